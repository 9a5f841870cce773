/*
 * Click listener that closes its BloodEcgReprotActivity by calling finish on any click.
 */
package com.cb.wristband.activity;

import android.view.View;

class BloodEcgReportBackListener implements View.OnClickListener {

	final BloodEcgReprotActivity activity;

	BloodEcgReportBackListener(BloodEcgReprotActivity bear) {
		activity = bear;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Click handler that closes an InputDialog without reading its field or calling its callback.
 */
package com.cb.ecg.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final InputDialog dialog;
	
	DismissClickListener(InputDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}

/*
 * Click listener that closes its BloodPlaybackActivity by calling finish on any click.
 */
package com.cb.wristband.activity;

import android.view.View;

class PlaybackBackListener implements View.OnClickListener {

	final BloodPlaybackActivity activity;

	PlaybackBackListener(BloodPlaybackActivity bpa) {
		activity = bpa;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

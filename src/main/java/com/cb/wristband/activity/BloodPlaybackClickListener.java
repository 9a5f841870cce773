/*
 * Single click handler for playback controls: while the held BloodPlaybackActivity has not
 * started, a click starts playback, and once started each click toggles between pause and resume
 * based on its paused flag.
 */
package com.cb.wristband.activity;

import android.view.View;

class BloodPlaybackClickListener implements View.OnClickListener {
    final BloodPlaybackActivity activity;

    BloodPlaybackClickListener(BloodPlaybackActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.started) {
            if (this.activity.paused) {
                this.activity.resumePlayback();
            } else {
                this.activity.pausePlayback();
            }
        } else {
            this.activity.startPlayback();
        }
    }
}

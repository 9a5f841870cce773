/*
 * Single play button for ECG playback: the first click starts playback, and later clicks alternate
 * between pause and resume based on the activity's started and paused flags.
 */
package com.cb.wristband.activity;

import android.view.View;

class EcgPlaybackToggleListener implements android.view.View.OnClickListener
{
    final ECGplaybackActivity activity;

    EcgPlaybackToggleListener(ECGplaybackActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        if (activity.started)
        {
            if (activity.paused)
            {
                activity.resumePlayback();
            }
            else
            {
                activity.pausePlayback();
            }
        }
        else
        {
            activity.startPlayback();
        }
    }
}

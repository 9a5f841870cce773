/*
 * Sets PttTestActivity's measuring flag on each load-complete callback, whatever the sample id or
 * status value; nothing here ever clears it.
 */
package com.cb.wristband.activity;

import android.media.SoundPool;

/**
 * Marks the activity as measuring once a SoundPool sample load completes.
 */
class PttSoundLoadListener implements android.media.SoundPool.OnLoadCompleteListener {
    PttSoundLoadListener(PttTestActivity activity) {
        this.activity = activity;
    }

    public void onLoadComplete(SoundPool soundpool, int sampleId, int status) {
        activity.measuring = true;
    }

    final PttTestActivity activity;
}

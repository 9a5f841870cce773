package com.cb.wristband.activity;

import android.media.SoundPool;

/**
 * Marks the activity as measuring once a SoundPool sample load completes.
 */
class SoundLoadListener2 implements android.media.SoundPool.OnLoadCompleteListener {
    SoundLoadListener2(PttTestActivity activity) {
        this.activity = activity;
    }

    public void onLoadComplete(SoundPool soundpool, int sampleId, int status) {
        activity.measuring = true;
    }

    final PttTestActivity activity;
}

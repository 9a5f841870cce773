/*
 * Sets the fragment's measuring flag when SoundPool reports that a sample has finished loading.
 */
package com.cb.a16.bloodtest;

import android.media.SoundPool;

/**
 * Marks the fragment as measuring once a SoundPool sample load completes.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final BloodTestFragment fragment;

    SoundLoadListener(BloodTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Set for every completed load, whatever sampleId or status is reported.
        fragment.measuring = true;
    }
}

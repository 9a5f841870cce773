/*
 * Receives the stop-test broadcast registered by BloodTestFragment and removes its pending message
 * 2000, which halts the pre-measurement countdown.
 */
package com.cb.a16.bloodtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.Logger;

class FinishReceiver extends BroadcastReceiver {
    final BloodTestFragment fragment;
    FinishReceiver(BloodTestFragment btFragment) {
        fragment = btFragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("A16-finish", "receive the finish receiver");
        fragment.handler.removeMessages(2000);
    }
}

/*
 * Resets the stored device data through the application instance, then broadcasts an action from
 * the "me" screen so that other components can react to the reset.
 */
package com.cb.wristband.activity;

import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.ecg.view.CancelListener;

class ClearCacheListener implements CancelListener {
    ClearCacheListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        BaseApplication.getInstance().resetDeviceData();
        Intent intent = new Intent("com.norrifen.app.clear.step");
        activity.sendBroadcast(intent);
    }

    final MeActivity activity;
}

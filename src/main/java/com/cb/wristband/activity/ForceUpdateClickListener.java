/*
 * Opens DeviceUpdateActivity with the "force_update" extra set to true when the dialog button is
 * pressed.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ForceUpdateClickListener implements android.content.DialogInterface.OnClickListener {
    ForceUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(activity, DeviceUpdateActivity.class);
        intent.putExtra("force_update", true);
        activity.startActivity(intent);
    }

    final MainActivity activity;
}

/*
 * Sets sex to 1 and updates the gender label with the matching string, then closes the gender
 * dialog. SexFemaleListener uses 2.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;

class SexMaleListener implements android.content.DialogInterface.OnClickListener {
    SexMaleListener(SelfInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.genderView.setText(activity.getString(2131427840));
        activity.sex = 1;
        activity.genderDialog.dismiss();
    }

    final SelfInfoActivity activity;
}

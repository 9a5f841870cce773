/*
 * Sets sex to 2 and updates the gender label with the matching string, then closes the gender
 * dialog. This is the counterpart of SexMaleListener.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;

class SexFemaleListener implements android.content.DialogInterface.OnClickListener {
    SexFemaleListener(SelfInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.genderView.setText(activity.getString(2131427841));
        activity.sex = 2;
        activity.genderDialog.dismiss();
    }

    final SelfInfoActivity activity;
}

/*
 * Closes the activity's picker dialog when the bound view is clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    DismissClickListener(MeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.pickerDialog.dismiss();
    }

    final MeActivity activity;
}

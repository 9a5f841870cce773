/*
 * The dialog button does nothing, so no preference is written and the prompt is shown again next
 * time.
 */
package com.cb.a16.bloodtest;

import android.content.DialogInterface;

/**
 * Closes the test prompt and leaves it to show again next time.
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final BloodTestFragment fragment;

    NoOpDialogClickListener(BloodTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

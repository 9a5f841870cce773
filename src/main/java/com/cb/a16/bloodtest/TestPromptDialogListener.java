/*
 * Writes one preference flag when the dialog button is pressed, whichever button it was.
 */
package com.cb.a16.bloodtest;

import android.content.DialogInterface;

import com.cb.a16.base.BaseApplication;

/**
 * Stores "bp_test_prompt" so the test prompt is not shown again.
 */
class TestPromptDialogListener implements DialogInterface.OnClickListener {
    final BloodTestFragment fragment;

    TestPromptDialogListener(BloodTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value true is stored; checking this key before showing the prompt again is left to
        // other code.
        BaseApplication.dataStore.putBoolean("bp_test_prompt", true);
    }
}

/*
 * Checks the target step count typed in the input dialog before storing it on the self-info
 * screen.
 */
package com.cb.wristband.activity;

import android.text.TextUtils;

import com.cb.health.utils.ToastUtils;

class NumericInputListener implements com.cb.ecg.view.InputCallback {
    NumericInputListener(SelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String text) {
        // Seven digits at most means the value is no larger than 9,999,999, which fits in an int.
        if (text == null || TextUtils.isEmpty(text) || text.length() > 7) {
            ToastUtils.showShortToast(activity.getString(2131427641));
        } else {
            int step = Integer.parseInt(text);
            // Values of 100 or less are rejected with a toast. For example, "100" is refused and
            // "8000" sets targetStep to 8000.
            if (step <= 100) {
                ToastUtils.showShortToast(activity.getString(2131427640));
            } else {
                activity.targetStep = step;
                activity.targetStepView.setText((new StringBuilder(String.valueOf(activity.targetStep))).toString());
            }
        }
    }

    final SelfInfoActivity activity;
}

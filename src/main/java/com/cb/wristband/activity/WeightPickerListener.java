/*
 * Copies the weight chosen in a NumberPicker into the activity when the dialog button is pressed.
 * For example, 60 shows "60kg" and sets weight to 60.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class WeightPickerListener implements android.content.DialogInterface.OnClickListener {
    WeightPickerListener(SelfInfoActivity activity, NumberPicker numberpicker) {
        this.activity = activity;
        picker = numberpicker;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.weightView.setText((new StringBuilder(String.valueOf(picker.getValue()))).append("kg").toString());
        activity.weight = picker.getValue();
    }

    private final NumberPicker picker;
    final SelfInfoActivity activity;
}

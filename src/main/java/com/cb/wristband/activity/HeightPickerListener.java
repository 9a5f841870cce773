/*
 * Copies the height chosen in a NumberPicker into the activity when the dialog button is pressed.
 * For example, 175 shows "175cm" and sets height to 175.
 */
package com.cb.wristband.activity;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class HeightPickerListener implements android.content.DialogInterface.OnClickListener {
    HeightPickerListener(SelfInfoActivity activity, NumberPicker numberpicker) {
        this.activity = activity;
        picker = numberpicker;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.heightView.setText((new StringBuilder(String.valueOf(picker.getValue()))).append("cm").toString());
        activity.height = picker.getValue();
    }

    private final NumberPicker picker;
    final SelfInfoActivity activity;
}

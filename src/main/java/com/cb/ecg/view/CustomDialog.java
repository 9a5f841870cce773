/*
 * A Dialog built with the given context and the default dialog theme, adding nothing further.
 */
package com.cb.ecg.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The project's plain dialog type (DeviceUpdateActivity keeps a field of it).
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
	}
}

/*
 * Shows a message dialog, from a string resource or a plain string, whose confirm button dismisses
 * it.
 */
package com.cb.a16.dialog;

import android.content.Context;

public class DialogUtils {

	public static void showMessage(final Context context, final int resId) {		
		// Does nothing for a null context or a resource id of 0.
		if(null != context && resId != 0) {
			MessageDialog.createMessageDialog(context, context.getString(resId)).show();
		}
	}
	
	public static void showMessage(final Context context, final String str) {		
		MessageDialog.createMessageDialog(context, str).show();
	}
}

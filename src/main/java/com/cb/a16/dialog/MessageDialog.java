package com.cb.a16.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cb.a16.R;

/**
 * 系统信息弹窗
 *
 */
public class MessageDialog extends Dialog {

	/**
	 * Creates a message dialog whose confirm button dismisses it.
	 * 
	 * @param context The context to use.
	 * @param data The message to show.
	 */
	public static Dialog createMessageDialog(final Context context, final String data) {
		// A null listener makes the confirm button dismiss the dialog.
		return createMessageDialog(context, data, null);
	}
	
	/**
	 * Creates a message dialog.
	 * 
	 * @param context The context to use.
	 * @param data The message to show.
	 * @param listener Click listener for the confirm button, or null to dismiss the dialog.
	 */
	public static Dialog createMessageDialog(final Context context, final String data, View.OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		// The dialog is created before the button listener so that the default
		// DismissClickListener can hold a reference to it.
		Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
		// Inflated with no parent, so the root's own layout params are dropped and the params
		// passed to setContentView size it.
		View layout = inflater.inflate(R.layout.dialog_message, null);
		final TextView dataView = (TextView) layout.findViewById(R.id.txt_data);
		dataView.setText(data);
		if(listener != null) {
			layout.findViewById(R.id.btn_confirm).setOnClickListener(listener);
		} else {
			layout.findViewById(R.id.btn_confirm).setOnClickListener(new DismissClickListener(dialog));
		}
		// The width is 4/5 of the screen width; a 1080 px screen gives 864 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayMetrics.widthPixels*4/5, LinearLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(layout, params);
		return dialog;
	}

	/**
	 * Hide constructor
	 */
	protected MessageDialog() { super(null); }
}

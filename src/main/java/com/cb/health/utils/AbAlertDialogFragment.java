/*
 * Builds an AlertDialog in the light Holo theme from an icon, title and message carried in the
 * fragment's argument Bundle. The callback and custom view sit in static fields shared by every
 * instance. newInstance must be used to create it, and onCreateDialog then reads the arguments
 * back and adds only the parts that are set.
 */
package com.cb.health.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.cb.a16.R;

public class  AbAlertDialogFragment extends DialogFragment {

	/**
	 * Both fields are static, so each newInstance call replaces the callback and view for every
	 * instance, including one the system recreates later.
	 */
	static DialogCallback listener;
	static View customView;
	int iconRes;
	String title;
	String message;

	public AbAlertDialogFragment() {

	}

	public static AbAlertDialogFragment newInstance(int icon, String title, String message, View customView,
			DialogCallback listener) {
		AbAlertDialogFragment fragment = new AbAlertDialogFragment();
		AbAlertDialogFragment.listener = listener;
		AbAlertDialogFragment.customView = customView;
		Bundle args = new Bundle();
		args.putInt("icon", icon);
		args.putString("title", title);
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments returns null when the fragment was built with the bare constructor instead
		// of newInstance, and this line then throws.
		iconRes = getArguments().getInt("icon");
		title = getArguments().getString("title");
		message = getArguments().getString("message");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		// An icon value of 0 or below means the dialog has no icon.
		if (iconRes > 0)
			builder.setIcon(iconRes);
		if (title != null)
			builder.setTitle(title);
		if (message != null)
			builder.setMessage(message);
		if (customView != null)
			builder.setView(customView);
		// With no callback the dialog has no buttons at all.
		if (listener != null) {
			builder.setPositiveButton(getString(R.string.OK_btn), new ConfirmClickListener(this));
			builder.setNegativeButton(R.string.cancel, new DialogClickListener(this));
		}
		return builder.create();
	}

}

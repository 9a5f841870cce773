package com.cb.health.utils;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Helper class to easily show alert dialogs.
 */
public class DialogUtils {
	private static String TAG = "dialog";

	/**
	 * Shows an {@link AbAlertDialogFragment} in the given activity context and returns it.
	 */
	public static AbAlertDialogFragment showAlertDialog(Context context, int iconId, String title, String message, DialogCallback listener) {
		// context must be a FragmentActivity, otherwise this cast throws ClassCastException.
		FragmentActivity activity = (FragmentActivity) context;
		AbAlertDialogFragment fragment = AbAlertDialogFragment.newInstance(iconId, title, message, null, listener);

		// Uses the framework FragmentManager, not the support one. The fragment is added there
		// under the tag "dialog".
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		fragment.show(ft, TAG);
		return fragment;
	}

}

/*
 * Shows short or long toasts through one shared Toast, so a new message replaces the text on
 * screen instead of queuing another. The instance is created on first use with the application.
 * The duration is set on every call because short and long calls share it.
 */
package com.cb.health.utils;

import android.widget.Toast;

import com.cb.a16.base.BaseApplication;

public class ToastUtils {

	private static Toast toast;

	/**
	 * Toast 显示极短的文字提示
	 * @param resId
	 */
	public static void showShortToast(int resId) {
		// Resolves the string from the application's resources first.
		showShortToast(BaseApplication.appContext.getResources().getString(resId));
	}
	
	/**
	 * Toast 显示极短的文字提示
	 * @param s
	 */
	public static void showShortToast(String s) {
		if (toast == null) {
			toast = Toast.makeText(BaseApplication.getInstance(), s, Toast.LENGTH_SHORT);
		}

		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(s);
		toast.show();
	}
	
	/**
	 * Toast 显示较长时间的文字提示
	 * @param resId
	 */
	public static void showLongToast(int resId) {
		showLongToast(BaseApplication.appContext.getResources().getString(resId));
	}

	/**
	 * Toast 显示较长时间的文字提示
	 * @param s
	 */
	public static void showLongToast(String s) {
		if (toast == null) {
			toast = Toast.makeText(BaseApplication.getInstance(), s, Toast.LENGTH_LONG);
		}
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setText(s);
		toast.show();
	}

}

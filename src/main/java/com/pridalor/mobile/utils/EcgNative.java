/*
 * JNI bindings to the ecgalgo native library, which is loaded once in the static initialiser.
 */
package com.pridalor.mobile.utils;

import android.util.Log;

public class EcgNative {

	public static native void breath_init(int status);

	public static native int breath_data_input(byte ecg_data, int[] status);

	public static native int get_breath_quality();

	// ecg
	public static native int EcgIni(int sWndSize);

	public static native float HRV_des(String HB, int[] status, int[] sdata);

	static {
		try {
			System.loadLibrary("ecgalgo");
		} catch (Throwable err) {
			Log.e("EcgNative", "ecgalgo", err);
		}
	}
}

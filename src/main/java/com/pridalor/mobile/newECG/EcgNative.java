/*
 * Native method declarations; the library is loaded in the static block.
 */
package com.pridalor.mobile.newECG;

import android.util.Log;

/**
 * Native entry points of lib_ecg_new: beat detection and the scrolling ECG window.
 */
public class EcgNative {

	public static native int EcgIni(int sWndSize);

	public static native void EcgMapping_init(int len, int step);

	public static native int ecg_hbs(byte[] hr, short ecg_data, short[] filtered);

	public static native int Mapping(int hr, int ecg_data, double[] out);

	static {
		// A load failure is only logged, so the class still initializes and the error appears when
		// a native method is first called.
		try {
			System.loadLibrary("_ecg_new");
		} catch (Throwable err) {
			Log.e("EcgNative", "_ecg_new", err);
		}
	}
}

/* Stand-in for the firmware-transfer (DFU) library the app names: keeps the registered progress listeners;
 * DfuBaseService reports to them on the main thread. */
package com.cb.ble.dfu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DfuServiceListenerHelper {
	private static final List<DfuProgressListener> listeners = new ArrayList<>();

	public static synchronized void registerProgressListener(Context context, DfuProgressListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregisterProgressListener(Context context, DfuProgressListener listener) {
		listeners.remove(listener);
	}

	static synchronized List<DfuProgressListener> snapshot() {
		return new ArrayList<>(listeners);
	}
}

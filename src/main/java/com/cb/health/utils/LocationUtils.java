/*
 * Starts network-provider location requests, one that yields a city name and one that yields raw
 * coordinates. Each checks the provider first and reports an empty result at once if it is off.
 * Otherwise it posts a 10-second timeout on the main looper and registers a listener that holds
 * the same handler and timeout task. The listener cancels the timeout when a fix arrives, and the
 * timeout unregisters the listener if it fires first.
 */
package com.cb.health.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Location manager utility.
 */
public class LocationUtils {

	/**
	 * 获取当前位置，成功则使用回调函数
	 */
	public static void requestNetworkAddress(Context context,
			final StringCallback callback) {

		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// A disabled provider gets "" at once, and no handler or listener is created.
		if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			callback.onResult("");
			return;
		}
		// New a handler. handler是用于超时设定
		Handler handler = new Handler(Looper.getMainLooper());
		AddressTimeoutTask timeoutTask = new AddressTimeoutTask(callback, manager);
		// With no fix after 10 * 1000 ms, the timeout stops the listener and reports "". The
		// listener cancels this task when a location arrives.
		handler.postDelayed(timeoutTask, 10 * 1000L);
		// The assignment inside the call stores the listener on the timeout task before
		// registration, so the timeout can unregister it. Registering without a Looper argument
		// delivers updates on the calling thread's Looper, so this must run on a thread that has
		// one.
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
				timeoutTask.listener = new AddressLocationListener(handler, timeoutTask, callback,
						manager, context));

	}

	/**
	 * 只要能取到经纬度即可
	 */
	public static void requestNetworkLocation(Context context,
			final LocationCallback callback) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Reports a null location at once, the same value LocationTimeoutTask reports on timeout.
		if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			callback.onLocation(null);
			return;
		}
		// New a handler.注意设计一个handler如何控制超时
		Handler handler = new Handler(Looper.getMainLooper());
		LocationTimeoutTask timeoutTask = new LocationTimeoutTask(callback, manager);
		// Uses the same 10 000 ms limit as the address request; when it fires, the listener is
		// removed and onLocation gets null.
		handler.postDelayed(timeoutTask, 10 * 1000L);
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
				timeoutTask.listener = new LocationUpdateListener(handler, timeoutTask, callback,
						manager));

	}

}

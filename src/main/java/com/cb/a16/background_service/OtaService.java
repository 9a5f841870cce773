/*
 * A started service that cannot be bound; its only work is logging on creation and on each start
 * request before it returns the base class's default restart mode.
 */
package com.cb.a16.background_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cb.health.utils.Logger;

public class OtaService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("A16-bleota", "bleota Service is created");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("A16-bleota", "start down the ble rom file");
		return super.onStartCommand(intent, flags, startId);
	}

}

/*
 * A started service that cannot be bound: each start request logs, creates a fresh UpdateManager
 * on this service's context and calls its downloadRomFile, then returns the base class's default
 * restart mode.
 */
package com.cb.a16.background_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cb.a16.update.UpdateManager;
import com.cb.health.utils.Logger;

public class BleOtaService extends Service {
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
		UpdateManager manager = new UpdateManager(this);
		manager.downloadRomFile();
		return super.onStartCommand(intent, flags, startId);
	}

}

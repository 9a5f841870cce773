/*
 * A started service that cannot be bound; it logs when it is created and destroyed, and on each
 * start request it fetches the BoundDevice singleton and reads its address before returning the
 * base class's default restart mode.
 */
package com.cb.a16.background_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cb.a16.bean.BoundDevice;
import com.cb.health.utils.Logger;

//创建连接的service
public class ConnectWirstService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("A16-auto" , "the connect ble Service is created");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("A16-auto" , "the Connect  Service is destory");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		BoundDevice info = BoundDevice.getInstance();
		info.getAddress();
		return super.onStartCommand(intent, flags, startId);
	}
}

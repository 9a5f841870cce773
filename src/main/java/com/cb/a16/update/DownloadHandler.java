/*
 * Copies the code of each download message it handles into the updater's downloadState, and on
 * code 2 also starts parsing the downloaded XML file for the current update type. Codes 1, 2, 4
 * and 8 are handled, and any other code leaves the state unchanged.
 */
package com.cb.a16.update;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cb.health.utils.Logger;

class DownloadHandler extends Handler {
	final UpdateManager updater;
	
	DownloadHandler(UpdateManager update) {
		updater = update;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.debug("A16-update", "mHandler: (DOWNLOAD)");
			updater.downloadState = 1;
			break;
		case 4:
			Logger.debug("A16-update", "mHandler: (DOWNLOAD_FAIL)");
			updater.downloadState = 4;
			break;
		case 2:
			Logger.debug("A16-update", "mHandler: (DOWNLOAD_SUCCESS)");
			Log.d("devtrace", "DOWNLOAD_SUCCESS parserBleXml");
			// The state is stored before parsing starts. An updateType other than 1 or 2 stores
			// the state but parses nothing.
			updater.downloadState = 2;
			// 1 = apk update, 2 = BLE firmware update
			if(updater.updateType == 1){
				Logger.debug("A16-apk", " download the apk xmlfile success! ");
				updater.parseApkXml();
			}else if(updater.updateType == 2){
				Logger.debug("A16-bleota", " download the ble rom file success! ");
				updater.parseBleXml();
			}
			break;
		case 8:
			Logger.debug("A16-update", "mHandler: (DOWNLOAD_END)");
			updater.downloadState = 8;
			break;
		}
	}
	
}

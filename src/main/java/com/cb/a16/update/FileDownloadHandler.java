/*
 * Runs on the handler's looper and turns download state codes into updater state: 1 marks start, 4
 * failure, 2 success, 8 end, and any other code is ignored. For firmware downloads, the fileName
 * flag in dataStore is cleared at start and set on success.
 */
package com.cb.a16.update;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Constants;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

/**
 * Handles the same state codes as DownloadHandler. On success it installs the APK or starts the
 * BLE firmware update, depending on updateType.
 */
class FileDownloadHandler extends Handler {
	final UpdateManager updater;

	FileDownloadHandler(UpdateManager update) {
		this.updater = update;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Each case mirrors msg.what into downloadState first, so the updater's state always shows
		// the last code handled.
		switch (msg.what) {
		case 1:
			updater.downloadState = 1;
			// 1 = apk update, 2 = BLE firmware update
			if(updater.updateType == 2 && !TextUtils.isEmpty(updater.fileName)){
				BaseApplication.dataStore.putBoolean2(updater.fileName, false);
			}
			break;
		// Reports the failure only through a toast; the firmware flag stays false from the start
		// case.
		case 4:
			Logger.debug("A16-update", "updateHandler: (DOWNLOAD_FAIL)");
			updater.downloadState = 4;
			ToastUtils.showShortToast(updater.context.getString(R.string.apk_download_failed));
			break;
		case 2:
			Log.d("devtrace", "DOWNLOAD_SUCCESS");
			updater.downloadState = 2;
			// Any other updateType records success but starts nothing.
			if (updater.updateType == 1) {
				Logger.debug("A16-apk", " start install the apk file ");
				updater.installApk();
			} else if (updater.updateType == 2) {
				Logger.debug("A16-bleota", "down the file success ");

				
				updater.sendBroadcastAction(Constants.ACTION_BLE_DFU);
				// The flag is set after the DFU broadcast is sent, and only on success.
				BaseApplication.dataStore.putBoolean2(updater.fileName, true);
			}
			break;
		// Only records the state; installing or flashing is done in the success case.
		case 8:
			Logger.debug("A16-update", "updateHandler: (DOWNLOAD_END)");
			updater.downloadState = 8;
			break;
		}

	}

}

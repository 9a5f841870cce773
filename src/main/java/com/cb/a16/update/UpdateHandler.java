/*
 * Receives DownloadThread's messages on its Looper's thread and records each code in
 * manager.downloadState. On success it parses the just-downloaded config and shows a toast. It
 * parses app info when manager.updateType is 1, and firmware info when it is 2, stamping the
 * firmware fetch time first.
 */
package com.cb.a16.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Logger;

class UpdateHandler extends Handler {
	final UpdateManager manager;

	UpdateHandler(UpdateManager updatemanager) {
		super();
		manager = updatemanager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
			
		// DOWNLOAD
		case 1:
			Logger.debug("A16-update", "mHandler: (DOWNLOAD)");
			manager.downloadState = 1;
			break;
		// DOWNLOAD_SUCCESS
		case 2:
			Logger.debug("A16-update", "mHandler: (DOWNLOAD_SUCCESS)"
					+ " mUpdateType:" + manager.updateType);
			manager.downloadState = 2;
			// updateType holds whatever the latest checkUpdate, downloadApk or downloadRomFile
			// call set, so it must describe the file this download wrote.
			if (manager.updateType == 1) {
				manager.parseApkXml();
			} else if (manager.updateType == 2) {
				BaseApplication.dataStore.put("download_ble_updateinfo_time",
						System.currentTimeMillis());
				manager.parseBleXml();
			}
			Toast.makeText(manager.context,
					manager.context.getString(R.string.updatemanager_successdownload_tip),
					Toast.LENGTH_SHORT).show();
			break;
		// DOWNLOAD_FAIL
		case 4:
			Logger.debug("A16-update", "mHandler: (DOWNLOAD_FAIL)");
			manager.downloadState = 4;
			break;
		// DOWNLOAD_END
		case 8:
			Logger.debug("A16-update", "mHandler: (DOWNLOAD_END)");
			manager.downloadState = 8;
			break;
		}
	}
}

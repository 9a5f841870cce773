/*
 * Worker that fetches service.down_url over HTTP into file_path/file_name in 1 KB chunks, updating
 * the service's progress and notifying its handler. The fetch runs only when external storage is
 * mounted; otherwise the thread goes straight to the end step. Whatever the outcome, it dismisses
 * the dialog and sends the end message last.
 */
package com.cb.a16.update;

import android.os.Environment;

import com.cb.health.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
	final DownloadService service;

	DownloadThread(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	@Override
	public void run() {
		try {
			Logger.debug("A16-update", "DownloadThread: BEGIN");
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				URL url = new URL(service.down_url);
				// Sent before connecting, so UpdateHandler marks the manager busy and a new
				// checkUpdate returns early.
				if (service.mHandler != null) {
					// DOWNLOAD
					service.mHandler.sendEmptyMessage(1);
				}
				HttpURLConnection httpurlconnection = (HttpURLConnection) url
						.openConnection();
				httpurlconnection.setUseCaches(false);
				httpurlconnection.connect();
				int length = httpurlconnection.getContentLength();
				InputStream inputstream = httpurlconnection.getInputStream();
				int total = 0;
				byte buffer[] = new byte[1024];
				Logger.debug("A16-update", "DownloadThread: FILE length:" + length);

				File file = new File(service.file_path);
				if (!file.exists()) {
					Logger.debug("A16-update", "DownloadThread: FILE PATH:"
							+ service.file_path + " NOT EXIST");
					// Creates the whole directory chain so that the output file can be opened.
					file.mkdirs();
				}

				file = new File(service.file_path, service.file_name);
				FileOutputStream fileoutputstream = new FileOutputStream(file);
				
				do {
					int count = inputstream.read(buffer);
					total += Math.max(count, 0);
					// Percent is bytes read over Content-Length; for example, 512 of 2048 bytes
					// gives 25. It is also computed on the final read, where count is -1 and adds
					// nothing to total.
					service.percent = (int) (((float) total / (float) length) * 100F);
					if (service.mPercentView != null) {
						service.mPercentView.setPercent(service.percent);
					}
					// A non-positive count marks end of stream and is the only success path. A
					// cancel ends the loop through the while condition instead, sending no success
					// message and leaving a partial file.
					if (count <= 0) {
						if (service.mHandler != null) {
							// DOWNLOAD_SUCCESS
							service.mHandler.sendEmptyMessage(2);
						}
						break;
					}
					fileoutputstream.write(buffer, 0, count);
				} while (!service.cancelDownload);
				fileoutputstream.close();
				inputstream.close();
			}
		} catch (MalformedURLException e) {
			// Malformed URLs and network or file errors both report failure, and the end step
			// below still runs.
			if (service.mHandler != null) {
				// DOWNLOAD_FAIL
				service.mHandler.sendEmptyMessage(4);
			}
			Logger.info("A16-update", "DownloadThread: MalformedURLException e:"
					+ e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			if (service.mHandler != null) {
				// DOWNLOAD_FAIL
				service.mHandler.sendEmptyMessage(4);
			}
			Logger.info("A16-update", "DownloadThread: IOException e:"
					+ e.toString());
			e.printStackTrace();
		}
		
		Logger.debug("A16-update", "DownloadThread: END");
		// Dismissing here closes the dialog after success, cancel and failure alike.
		if (service.mDownloadDialog != null) {
			service.mDownloadDialog.dismiss();
		}
		if (service.mHandler != null) {
			// DOWNLOAD_END
			service.mHandler.sendEmptyMessage(8);
		}
	}
}

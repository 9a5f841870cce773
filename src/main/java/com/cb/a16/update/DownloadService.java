/*
 * Runs one HTTP file download on its own DownloadThread, optionally with a progress dialog. The
 * download calls store the target directory, file name, URL and handler in package-private fields
 * that the thread reads. The thread writes percent back and reports to the handler with messages
 * 1, 2, 4 and 8. cancelDownload is the shared stop flag, set by cancel, the dialog button and the
 * Back key.
 */
package com.cb.a16.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.cb.a16.R;
import com.cb.a16.bean.BoundDevice;
import com.cb.health.utils.Logger;
import com.cb.ecg.view.PercentView;
import com.common.dialog.utils.DialogUtils;

public class DownloadService {
	private static final String LOG_TAG = "A16-update";

	String down_url = null;
	String file_name = null;
	String file_path = null;

	/**
	 * Last computed progress, normally 0 to 100, written by DownloadThread on every read.
	 */
	int percent;

	PercentView mPercentView = null;
	Dialog mDownloadDialog = null;

	private Context mContext = null;

	/**
	 * DownloadThread and UpdateHandler use these values as literals, so editing them here changes
	 * nothing there.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_SUCCESS = 2;
	private static final int DOWNLOAD_FAIL = 4;
	private static final int DOWNLOAD_END = 8;
	Handler mHandler = null;

	private DownloadThread downloadThread = null;

	/**
	 * Only this constructor stores a context. Without one, the first two download overloads never
	 * show a dialog.
	 */
	public DownloadService(Context context) {
		super();
		this.mContext = context;
		downloadThread = new DownloadThread(this);

	}

	public DownloadService() {
		super();
		downloadThread = new DownloadThread(this);
	}

	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		Logger.info(LOG_TAG, "showDownloadDialog");
		View dview = LayoutInflater.from(mContext).inflate(
				R.layout.percent_layout, null);
		mPercentView = (PercentView) dview
				.findViewById(R.id.pview);
		mDownloadDialog = DialogUtils
				.showViewKeepAlways(dview, mContext,
						R.string.dialog_downloadService_title,
						new DismissClickListener(this));
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		mDownloadDialog.setOnKeyListener(new BackKeyListener(this));
	}

	/**
	 * Read by the worker thread after each chunk and reset to false by every download call.
	 */
	boolean cancelDownload = false;

	public void cancel() {
		Logger.info(LOG_TAG, "cancel");
		cancelDownload = true;
	}

	/**
	 * Each DownloadService can download only once: its thread is created in the constructor, and a
	 * second start throws IllegalThreadStateException. The dialog is shown before the thread
	 * starts, so the thread finds mPercentView already set.
	 */
	public void download(String file_path, String file_name, String down_url) {
		this.down_url = down_url;
		this.file_path = file_path;
		this.file_name = file_name;
		this.cancelDownload = false;
		Logger.debug(LOG_TAG, "download: file_path = " + this.file_path
				+ "; file_name = " + this.file_name + "; down_url = "
				+ this.down_url);
		if (mContext != null)
			showDownloadDialog();
		downloadThread.start();
	}

	public void download(String file_path, String file_name, String down_url,
			Handler handler) {
		this.down_url = down_url;
		this.file_path = file_path;
		this.file_name = file_name;
		this.mHandler = handler;
		this.cancelDownload = false;
		Logger.debug(LOG_TAG, "download: file_path = " + this.file_path
				+ "; file_name = " + this.file_name + "; down_url = "
				+ this.down_url + "; handler = " + handler);
		if (mContext != null)
			showDownloadDialog();
		downloadThread.start();
	}
	/**
	 * With type 1 the dialog appears when a context exists. In every other case it appears only
	 * when the bound device has no address.
	 */
	public void download(String file_path, String file_name, String down_url,
			Handler handler,int type) {
		this.down_url = down_url;
		this.file_path = file_path;
		this.file_name = file_name;
		this.mHandler = handler;
		this.cancelDownload = false;
		Logger.debug("A16-apk", "download: file_path = " + this.file_path
				+ "; file_name = " + this.file_name + "; down_url = "
				+ this.down_url + "; handler = " + handler + "  type: " + type);
		if (mContext != null&&type == 1)
			showDownloadDialog();
		else
		{
		    if(TextUtils.isEmpty(BoundDevice.getInstance().getAddress())){
			Log.d("update-debug","特殊情况升级手环，弹框");
				showDownloadDialog();
			}
		}
		downloadThread.start();
	}
}

/*
 * Handles the download dialog's button: it closes the dialog and sets the cancel flag that
 * DownloadThread polls between chunks.
 */
package com.cb.a16.update;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final DownloadService service;

	DismissClickListener(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	@Override
	public void onClick(View view) {
		service.mDownloadDialog.dismiss();
		service.cancel();
	}
}

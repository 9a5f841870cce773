/*
 * Sets the owning DownloadService's cancel flag when Back is pressed on its progress dialog, so
 * the download loop stops after its current chunk.
 */
package com.cb.a16.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cb.health.utils.Logger;

class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
	final DownloadService service;

	BackKeyListener(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	@Override
	public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent event) {
		// A repeat count of zero skips the auto-repeat events of a held key. Returning false lets
		// the dialog still handle Back normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Logger.info("A16-update", "showDownloadDialog: BACK(CANCEL)");
			service.cancelDownload = true;
		}
		
		return false;
	}
}

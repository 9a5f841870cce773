/* Stand-in for the firmware-transfer (DFU) library the app names: collects the target device and the
 * firmware zip and starts the app's DfuBaseService subclass with them. */
package com.cb.ble.dfu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DfuServiceInitiator {
	private final String address;
	private String deviceName;
	private boolean keepBond;
	private Uri zipUri;
	private String zipPath;

	public DfuServiceInitiator(String deviceAddress) {
		this.address = deviceAddress;
	}

	public DfuServiceInitiator setDeviceName(String name) {
		this.deviceName = name;
		return this;
	}

	public DfuServiceInitiator setKeepBond(boolean keepBond) {
		this.keepBond = keepBond;
		return this;
	}

	public DfuServiceInitiator setZip(Uri uri, String path) {
		this.zipUri = uri;
		this.zipPath = path;
		return this;
	}

	public void start(Context context, Class<? extends DfuBaseService> service) {
		Intent intent = new Intent(context, service);
		intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address);
		intent.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, deviceName);
		intent.putExtra(DfuBaseService.EXTRA_KEEP_BOND, keepBond);
		intent.putExtra(DfuBaseService.EXTRA_FILE_URI, zipUri);
		intent.putExtra(DfuBaseService.EXTRA_FILE_PATH, zipPath);
		context.startService(intent);
	}
}

/* Stand-in for the firmware-transfer (DFU) library the app names (no registry serves a build of it for the
 * support library): the callbacks DfuBaseService reports on the main thread, only those the app uses. */
package com.cb.ble.dfu;

public interface DfuProgressListener {
	void onDeviceConnecting(String deviceAddress);

	void onDfuProcessStarting(String deviceAddress);

	void onEnablingDfuMode(String deviceAddress);

	void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

	void onFirmwareValidating(String deviceAddress);

	void onDeviceDisconnecting(String deviceAddress);

	void onDeviceDisconnected(String deviceAddress);

	void onDfuCompleted(String deviceAddress);

	void onDfuAborted(String deviceAddress);

	void onError(String deviceAddress, int error, int errorType, String message);
}

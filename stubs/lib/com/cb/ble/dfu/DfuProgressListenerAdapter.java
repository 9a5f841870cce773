/* Stand-in for the firmware-transfer (DFU) library the app names: a DfuProgressListener that does nothing,
 * for listeners that override only some callbacks. */
package com.cb.ble.dfu;

public class DfuProgressListenerAdapter implements DfuProgressListener {
	public void onDeviceConnecting(String deviceAddress) {
	}

	public void onDfuProcessStarting(String deviceAddress) {
	}

	public void onEnablingDfuMode(String deviceAddress) {
	}

	public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
	}

	public void onFirmwareValidating(String deviceAddress) {
	}

	public void onDeviceDisconnecting(String deviceAddress) {
	}

	public void onDeviceDisconnected(String deviceAddress) {
	}

	public void onDfuCompleted(String deviceAddress) {
	}

	public void onDfuAborted(String deviceAddress) {
	}

	public void onError(String deviceAddress, int error, int errorType, String message) {
	}
}

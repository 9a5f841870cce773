/*
 * Orders scan results strongest RSSI first: -50 comes before -70 because -70 - (-50) is negative.
 * Equal RSSI returns 0 only for the same device and 1 otherwise, so both results stay in a
 * TreeSet.
 */
package com.cb.wristband.activity;

import com.cb.a16.bean.BleScanResult;

import java.util.Comparator;

class RssiComparator implements Comparator {

	final DeviceListAdapter adapter;

	RssiComparator(DeviceListAdapter dla) {
		adapter = dla;
	}

	public int compareDevices(BleScanResult scanResult,
			BleScanResult objectToCompare) {
		int rssidb = scanResult.getRssi();
		int rssida = objectToCompare.getRssi();
		if (rssidb != rssida)
			return rssida - rssidb;
		return (scanResult.getDevice().equals(objectToCompare.getDevice()) ? 0
				: 1);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		BleScanResult scanResult = (BleScanResult) lhs;
		BleScanResult objectToCompare = (BleScanResult) rhs;
		return compareDevices(scanResult, objectToCompare);
	}

}

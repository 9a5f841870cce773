/*
 * Backs the list of BLE scan results. Each result is kept both in a list used for duplicate checks
 * and in a TreeSet ordered strongest signal first, and the rows are drawn from the set. Rows are
 * found by walking the set, results for the currently bound address can be dropped, and only
 * devices named Constants.APP_NAME get an enabled connect button.
 */
package com.cb.wristband.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.bean.BleScanResult;
import com.cb.a16.bean.BoundDevice;
import com.cb.health.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

class DeviceListAdapter extends BaseAdapter {

	/**
	 * Holds each added result once, judged by equals; this list and the sorted set must always
	 * change together so that counts and rows stay in step.
	 */
	private List devices = new ArrayList();
	private LayoutInflater inflater;
	private TreeSet sortedDevices = new TreeSet(new RssiComparator(this));
	final BandingDeviceActivity activity;

	public DeviceListAdapter(BandingDeviceActivity bandingDeviceActivity) {
		super();
		activity = bandingDeviceActivity;
		inflater = bandingDeviceActivity.getLayoutInflater();
	}

	/**
	 * Get the device at index
	 * 
	 * @param index
	 *            Index of selected device
	 * @return Select device or null
	 */
	public BleScanResult getDeviceAt(int index) {
		if (!sortedDevices.isEmpty()) {
			BleScanResult result = null;
			int i = 0;
			// Walks the set up to the index, so index 2 skips two results and returns the third;
			// an index at or beyond the size returns null.
			for (Iterator iter = sortedDevices.iterator(); iter.hasNext(); i++) {
				if (i == index) {
					result = (BleScanResult) iter.next();
					break;
				}
				iter.next();
			}

			return result;
		} else {
			return null;
		}
	}

	/**
	 * Remove all available devices
	 */
	public void clear() {
		sortedDevices.clear();
		devices.clear();
	}

	/**
	 * Add a new device
	 * 
	 * @param result
	 *            New device
	 */
	public void addDevice(BleScanResult result) {
		if (!devices.contains(result)) {
			devices.add(result);
			sortedDevices.add(result);
		}
	}

	/**
	 * Drop the rows of the device that is now bound
	 */
	public void refreshData() {
		// A null bound address matches no result, so nothing is removed.
		String boundAddress = BoundDevice.getInstance().getAddress();
		// Removing through the iterator lets the list change while it is being walked.
		for (Iterator iter = devices.iterator(); iter.hasNext();) {
			BleScanResult result = (BleScanResult) iter.next();
			if (result.getDevice().getAddress().equals(boundAddress)) {
				iter.remove();
				sortedDevices.remove(result);
			}
		}
	}

	/**
	 * Get the amount of items in the listview
	 */
	@Override
	public int getCount() {
		if (sortedDevices == null) {
			return 0;
		}
		return sortedDevices.size();
	}

	/**
	 * Get the corresponding object item
	 */
	@Override
	public Object getItem(int index) {
		return getDeviceAt(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int index, View convertView, ViewGroup group) {
		DeviceViewHolder view = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_device, null);
			view = new DeviceViewHolder();
			view.addressView = (TextView) convertView
					.findViewById(R.id.text_device_address);
			view.nameView = (TextView) convertView
					.findViewById(R.id.text_device_name);
			view.connectButton = (ImageButton) convertView
					.findViewById(R.id.btn_connect);
			view.rssiView = (TextView) convertView
					.findViewById(R.id.text_dbm);
			convertView.setTag(view);
		} else {
			view = (DeviceViewHolder) convertView.getTag();
		}
		// Reset first, because a recycled row can still carry the enabled state of the device it
		// showed before.
		view.connectButton.setEnabled(false);
		BleScanResult result = getDeviceAt(index);
		BluetoothDevice device = result.getDevice();
		int rssi = result.getRssi();
		String deviceName = device.getName();
		String deviceAddr = device.getAddress();
		// 设备名称不为空 使自己的设备可以连接，别人的设备为灰色
		if ((deviceName != null) && (deviceName.length() > 0)) {
			if (deviceName.equals(Constants.APP_NAME)) {
				view.connectButton.setEnabled(true);
			}
			// Names containing A16 are shown under a fixed display name, with an OTA variant when
			// the name also contains OTA.
			if (deviceName.contains("A16")){
				if(deviceName.contains("OTA")){
					view.nameView.setText("OneBand-OTA");
				}else{
					view.nameView.setText("OneBand");
				}
			}else{
				view.nameView.setText(deviceName);
			}
		} else {
			view.nameView.setText(R.string.unknown_device);
		}
		view.addressView.setText(deviceAddr);
		// Example: an RSSI of -60 is shown as "-60dBm".
		view.rssiView.setText(rssi + "dBm");
		return convertView;
	}
}

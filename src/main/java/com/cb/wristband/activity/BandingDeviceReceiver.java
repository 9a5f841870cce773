/*
 * Receives BLE broadcasts for the device-binding screen and updates the BandingDeviceActivity it
 * holds. Connection-state changes drive the progress dialog, toasts, the device list and the
 * stored boundDevice, and each state change ends with refreshBindingState. Bind results arrive as
 * data updates of type 211. While boundFlag is set, device-info reads fill in the bound device's
 * model number and version, so boundDevice must already exist from state 2 before those reads
 * arrive.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.ble.BleManager;
import com.cb.a16.bean.BoundDevice;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

class BandingDeviceReceiver extends BroadcastReceiver
{
	final BandingDeviceActivity activity;
	
	BandingDeviceReceiver(BandingDeviceActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.cb.ble.ACTION_STATE_CHANGED"))
		{		
			// A missing state extra reads as 0, so it takes the failure branch below.
			int state = intent.getIntExtra("state", 0);
			Logger.debug("A16-device", "device_connect_state_changed state: " + state);

			switch (state)
			{
			// State 104 shows success and sends user info to the band; checkBoundDevice runs only
			// while boundFlag is set.
			case 104:
				  ToastUtils.showShortToast(activity.getString(R.string.ble_connect_success));
		          activity.progressDialog.dismiss();
		          activity.bleManager.sendUserInfo();
		          if (activity.boundFlag)
		          {
		            Logger.debug("A16-device", " mIsBindDevice state_channel_opened  ");
		            activity.checkBoundDevice();
		            Log.d("jdoe", "连接成功，保存绑定手环");
		          }
		          if (activity.deviceListAdapter != null)
		          {
		        	  activity.deviceListAdapter.refreshData();
		        	  activity.deviceListAdapter.notifyDataSetChanged();
		          }
		          activity.replaceFlag = true;
				break;
			// boundDevice is cleared only when a progress dialog exists; without one, state 0
			// changes nothing here.
			case 0:
				if (activity.progressDialog != null)
				{
			          activity.progressDialog.dismiss();
			          ToastUtils.showShortToast(R.string.ble_connect_failed);
			          activity.boundDevice = null;
				}
				break;
			case 2:
				// boundDevice is rebuilt from the selected device's address and name, while
				// auto_reconnect is stored as true even when no device is selected.
				if (activity.bluetoothDevice != null)
				{
		            activity.boundDevice = new BoundDevice(activity.bluetoothDevice.getAddress(), activity.bluetoothDevice.getName());
		            Logger.debug("A16-firm", "mBoundDevcie: " + activity.boundDevice.getVersion());
				}
				BaseApplication.dataStore.putBoolean("auto_reconnect",true);
				break;
			default:
				break;
			}
			// Runs after every state, including values not listed in the switch.
			activity.refreshBindingState();
		}
		else if (action.equals("com.cb.ble.ACTION_DATA_UPDATE"))
		{
			byte[] data = intent.getByteArrayExtra("data");
			int data_type = intent.getIntExtra("data_type", 0);
			if (211 == data_type)
			{
				String subAddress;
				// The payload is rendered as hex; a result containing FFFFFFFF counts as a failed
				// bind, and any other value leads to checkBoundDevice.
				String address = BleManager.bytesToHex(data);
				subAddress = address.substring(1);
				Logger.debug("BandingDeviceActivity", "onReceiverBoundResult address = " + address + ",sub =" + subAddress);

				if (address.contains("FFFFFFFF"))
					activity.onBoundFailed();
				else
				{
					Logger.debug("A16-device", "action_device_data_updated");
					activity.checkBoundDevice();
				}
			}
		}
		else if (action.equals("com.cb.ble.ACTION_READ_DEVICE_INFO"))
		{
			Log.d("jdoe", "ACTION_DEVICE_READ_DEVICE_INFO");
			// Device info is recorded only while boundFlag is set; otherwise the broadcast is only
			// logged.
			if (activity.boundFlag)
			{
				Logger.debug("A16-device", "bounddevice--device-version: " + activity.boundFlag);
				int type = intent.getIntExtra("info_type", 0);
				byte[] data = intent.getByteArrayExtra("data");

				switch (type)
				{
				case 1:
					// Type 1 is saved under "model" in dataStore and on boundDevice; type 2 is
					// kept on boundDevice only. Both decode the bytes with the platform default
					// charset.
					String modelNumber = new String(data);
					Logger.debug("A16-device", "modelNumber: " + modelNumber);
					BaseApplication.dataStore.putString("model", modelNumber);
					activity.boundDevice.setModelNumber(modelNumber);
					break;
				case 2:
					String version = new String(data);
					Logger.debug("A16-device", "version: " + version);
					activity.boundDevice.setVersion(version);
					break;
				default:
					break;
				}
			}
		}
	}
}

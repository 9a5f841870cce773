package com.cb.wristband.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Logger;

class MainOtaScanCallback implements BluetoothAdapter.LeScanCallback
{
	final MainActivity activity;
	
	MainOtaScanCallback(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int RSSI, byte[] scanRecord)
	{
		String name = device.getName();
		// Devices with no name are skipped, because the OTA check needs a name.
		if (name != null)
		{
			String address = device.getAddress();
			// a band in OTA mode with the bound band's address opens the update screen
			if (name.contains("OTA"))
			{
				// The stored MAC goes through shiftMacAddress before being compared with the
				// scanned address. An empty result means no screen is launched.
				activity.otaAddress = activity.shiftMacAddress(BaseApplication.dataStore.getString("mac", ""));
				Logger.debug("test", "ota_address =" + activity.otaAddress);
				if (activity.otaAddress != null && !activity.otaAddress.isEmpty())
				{
					if (address.equals(activity.otaAddress))
					{
						// One launch per match: the scan stops before the update screen opens.
						activity.stopLeScan();
						Intent intent = new Intent(activity, DeviceUpdateActivity.class);
						intent.putExtra("address", activity.otaAddress);
						intent.putExtra("ota", true);
						activity.startActivity(intent);
					}
				}
			}
		}				
	}
}

/*
 * Listens for BLE data-update broadcasts and logs the received bytes as hex. A first byte of 19
 * acts as a remote shutter press, with the same memory and in-progress checks as the capture
 * button.
 */
package com.cb.a16.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cb.health.utils.ByteUtils;

class DataUpdateReceiver extends BroadcastReceiver
{
	final CameraActivity activity;
	DataUpdateReceiver(CameraActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	String action = intent.getAction();
        // Any other action reaching this receiver is ignored.
        if (action.equals("com.cb.ble.ACTION_DATA_UPDATE"))
        {
        	byte[] data = intent.getByteArrayExtra("data");
        	Log.d("camdebug", "camera receive data = "+ByteUtils.bytesToHex(data));
        	// command byte 19 from the device triggers a capture
        	if(data[0]==19){
        		if (activity.hasEnoughMemory() && !activity.capturing) {
		            Log.d("camdebug", "start capture");
		            // Marked before takePhoto so a second trigger arriving while the picture is
		            // saved does not start another capture.
		            activity.capturing = true;
		            activity.takePhoto();
		        }
        	}
        }
    }
}

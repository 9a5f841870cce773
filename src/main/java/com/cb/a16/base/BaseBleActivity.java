/*
 * Base class for screens that talk to the band. While the activity is resumed, it registers an
 * ActivityBleReceiver that turns BLE broadcasts into calls on the three abstract callbacks. It
 * unregisters in onPause, so subclasses get callbacks only between onResume and onPause.
 */
package com.cb.a16.base;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cb.health.utils.Logger;

public abstract class BaseBleActivity extends BaseActivity {
    public Context activityContext2;
    /**
     * One receiver is made per activity instance and reused across every resume and pause cycle.
     */
    protected BroadcastReceiver dataReceiver = new ActivityBleReceiver(this);

    public abstract void onDataReceived(byte[] data);

    /**
     * The connection is made and a data channel is initiated
     */
    public abstract void onChannelOpened();

    /**
     * Connection state has changed
     *
     * @param state The new connection state.
     */
    public abstract void onConnectStateChanged(int state);


    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext2 = this;
    }

    @Override
    public void onDestroy() {
        Logger.debug("test", " Base onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(dataReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug("test", " Base onResume ");
        IntentFilter filter = new IntentFilter("com.cb.ble.ACTION_DATA_UPDATE");

        filter.addAction("com.cb.ble.ACTION_CHANNEL_OPENED");
        filter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
        // The device-found and pairing-request actions are in the filter, but the receiver acts on
        // neither of them.
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        registerReceiver(dataReceiver, filter);
        super.onResume();
    }
}

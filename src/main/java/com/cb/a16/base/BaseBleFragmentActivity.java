/*
 * Base class for fragment-hosting screens that talk to the band. It mirrors BaseBleActivity but
 * uses a FragmentBleReceiver. That receiver is registered in onResume and removed in onPause, so
 * the abstract data, channel and connection callbacks fire only while the activity is resumed.
 */
package com.cb.a16.base;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cb.health.utils.Logger;

public abstract class BaseBleFragmentActivity extends BaseActivity {
    /**
     * One receiver per activity instance, reused across every resume and pause cycle.
     */
    protected BroadcastReceiver dataReceiver = new FragmentBleReceiver(this);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Logger.info("test", " Base onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Kept paired with onResume; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(dataReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {

        Logger.info("test", " Base onResume ");
        IntentFilter filter = new IntentFilter("com.cb.ble.ACTION_DATA_UPDATE");

        filter.addAction("com.cb.ble.ACTION_CHANNEL_OPENED");
        filter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
        // These two Bluetooth actions are delivered to FragmentBleReceiver, which ignores both of
        // them.
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        registerReceiver(dataReceiver, filter);
        super.onResume();
    }
}

/*
 * Reacts to screen broadcasts: screen off starts the service's media player if it is not playing,
 * and screen on runs checkNotificationService. After any action, if the service is not ready and
 * auto-reconnect is on, startTask is rescheduled for one second later.
 */
package com.cb.a16.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.health.utils.Logger;

class ScreenReceiver extends BroadcastReceiver {
    final BluetoothLeService service;

    ScreenReceiver(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("A16", "ACTION =" + action);
        if("android.intent.action.SCREEN_OFF".equals(action)) {
            if(this.service == null) {
                throw new RuntimeException("Service is NULL!!!!!!!!!!!!!!!");
            }

            if(!this.service.mediaPlayer.isPlaying()) {
                this.service.mediaPlayer.start();
            }
        } else if("android.intent.action.SCREEN_ON".equals(action)) {
            this.service.checkNotificationService();
        }

        if(!this.service.isReady() && this.service.isAutoReconnect()) {
            // Removing any pending startTask first means repeated broadcasts leave at most one
            // queued run.
            this.service.handler.removeCallbacks(this.service.startTask);
            this.service.handler.postDelayed(this.service.startTask, 1000L);
        }

    }
}

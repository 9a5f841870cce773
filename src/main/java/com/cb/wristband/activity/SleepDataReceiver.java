/*
 * Broadcast receiver for SleepingActivity that handles four actions. Data-update broadcasts pass
 * their data_type to onEvent. State-change broadcasts post message 4444 or 5555 to the activity
 * handler and pass the state to onCommand. The sleep_values and sleep_oneday broadcasts carry a
 * SleepEntity whose minute counts are split into hours and minutes for the text views and drawn
 * with showSleepStats. Only the one-day form also shows awake time and the start and end clock
 * times.
 */
package com.cb.wristband.activity;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.SleepEntity;
import com.cb.health.utils.Logger;

import java.util.Calendar;

class SleepDataReceiver extends BroadcastReceiver {
    final SleepingActivity activity;

    SleepDataReceiver(SleepingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
            // A missing data_type extra arrives as 0.
            int type = intent.getIntExtra("data_type", 0);
            Logger.debug("sleepA16", "sleep: " + type);
            activity.onEvent(type);
        } else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            int state = intent.getIntExtra("state", 0);
            Logger.debug("sleepA16", "" + state);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                // auto_reconnect is written only on connect; other states leave the stored flag as
                // it was.
                BaseApplication.dataStore.putBoolean("auto_reconnect", true);
                activity.handler.sendEmptyMessage(4444);
            } else {
                activity.handler.sendEmptyMessage(5555);
            }
            activity.onCommand(state);
        } else if (action.equals("com.norrifen.app.sleep_values")) {

            SleepEntity sleepEntity = intent.getParcelableExtra("sleep_values");
            int total, deep, light;
            // A missing SleepEntity shows zeros everywhere instead of stopping the update.
            if (sleepEntity != null) {
                total = sleepEntity.getTotalMinutes();
                deep = sleepEntity.getDeepMinutes();
                light = sleepEntity.getLightMinutes();
            } else {
                total = 0;
                deep = 0;
                light = 0;
            }
            // Minutes are split with integer division and remainder: 135 total minutes shows 2 and
            // 15.
            activity.totalHours.setText(total / 60 + "");
            activity.totalMinutes.setText(total % 60 + "");
            activity.deepHours.setText(deep / 60 + "");
            activity.deepMinutes.setText(deep % 60 + "");
            activity.lightHours.setText(light / 60 + "");
            activity.lightMinutes.setText(light % 60 + "");

            // This summary form hides all four stat rows, which the one-day form makes visible
            // again.
            activity.stat3Layout.setVisibility(View.GONE);
            activity.stat4Layout.setVisibility(View.GONE);
            activity.stat2Layout.setVisibility(View.GONE);
            activity.stat1Layout.setVisibility(View.GONE);

            // The third argument is awake minutes, total minus deep and light. For example, 480,
            // 120 and 300 give 60.
            activity.showSleepStats(deep, light, total - deep - light);

        } else if (action.equals("com.norrifen.app.sleep_oneday")) {

            SleepEntity sleepEntity = intent.getParcelableExtra("_day");
            int total = sleepEntity.getTotalMinutes();
            int deep = sleepEntity.getDeepMinutes();
            int light = sleepEntity.getLightMinutes();

            activity.totalHours.setText(total / 60 + "");
            activity.totalMinutes.setText(total % 60 + "");
            activity.deepHours.setText(deep / 60 + "");
            activity.deepMinutes.setText(deep % 60 + "");
            activity.lightHours.setText(light / 60 + "");
            activity.lightMinutes.setText(light % 60 + "");
            // Awake time is split the same way: 70 awake minutes shows 1 and 10.
            activity.wakeupHours.setText((total - deep - light) / 60 + "");
            activity.wakeupMinutes.setText((total - deep - light) % 60 + "");

            activity.stat3Layout.setVisibility(View.VISIBLE);
            activity.stat4Layout.setVisibility(View.VISIBLE);
            activity.stat2Layout.setVisibility(View.VISIBLE);
            activity.stat1Layout.setVisibility(View.VISIBLE);

            // Start and end are epoch milliseconds. A missing or non-positive value shows 00 for
            // that clock.
            long start = intent.getLongExtra("startTime", 0);
            long end = intent.getLongExtra("endTime", 0);
            // Calendar.getInstance uses the default time zone, so the hours and minutes shown are
            // local clock time.
            Calendar calendar = Calendar.getInstance();
            if (start > 0) {
                calendar.setTimeInMillis(start);
                int sleepHour = calendar.get(Calendar.HOUR_OF_DAY);
                int sleepMinute = calendar.get(Calendar.MINUTE);

                // %02d pads single digits, so a start at 7:05 shows 07 and 05.
                String hour = String.format("%02d", sleepHour);
                String minute = String.format("%02d", sleepMinute);
                activity.stat1Text.setText(hour);
                activity.stat2Text.setText(minute);
            } else {
                activity.stat1Text.setText("00");
                activity.stat2Text.setText("00");
            }

            if (end > 0) {
                // The same Calendar is reused, and setTimeInMillis fully replaces the start time
                // read above.
                calendar.setTimeInMillis(end);
                int wakeHour = calendar.get(Calendar.HOUR_OF_DAY);
                int wakeMinute = calendar.get(Calendar.MINUTE);

                String hour = String.format("%02d", wakeHour);
                String minute = String.format("%02d", wakeMinute);
                activity.stat3Text.setText(hour);
                activity.stat4Text.setText(minute);
            } else {
                activity.stat3Text.setText("00");
                activity.stat4Text.setText("00");
            }

            activity.showSleepStats(deep, light, total - deep - light);
        }
    }
}

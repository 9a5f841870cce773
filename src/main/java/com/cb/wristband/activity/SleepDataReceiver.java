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
            int type = intent.getIntExtra("data_type", 0);
            Logger.debug("sleepA16", "sleep: " + type);
            activity.handleUpdateResult(type);
        } else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            int state = intent.getIntExtra("state", 0);
            Logger.debug("sleepA16", "" + state);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                BaseApplication.dataStore.putBoolean("auto_reconnect", true);
                activity.handler.sendEmptyMessage(4444);
            } else {
                activity.handler.sendEmptyMessage(5555);
            }
            activity.handleStateChanged(state);
        } else if (action.equals("com.norrifen.app.sleep_values")) {

            SleepEntity sleepEntity = intent.getParcelableExtra("sleep_values");
            int total, deep, light;
            if (sleepEntity != null) {
                total = sleepEntity.getTotalMinutes();
                deep = sleepEntity.getDeepMinutes();
                light = sleepEntity.getLightMinutes();
            } else {
                total = 0;
                deep = 0;
                light = 0;
            }
            activity.totalHourText.setText(total / 60 + "");
            activity.totalMinuteText.setText(total % 60 + "");
            activity.deepHourText.setText(deep / 60 + "");
            activity.deepMinuteText.setText(deep % 60 + "");
            activity.lightHourText.setText(light / 60 + "");
            activity.lightMinuteText.setText(light % 60 + "");

            activity.deepLayout.setVisibility(View.GONE);
            activity.lightLayout.setVisibility(View.GONE);
            activity.endLayout.setVisibility(View.GONE);
            activity.startLayout.setVisibility(View.GONE);

            activity.showSummary(total, deep, light);

        } else if (action.equals("com.norrifen.app.sleep_oneday")) {

            SleepEntity sleepEntity = intent.getParcelableExtra("_day");
            int total = sleepEntity.getTotalMinutes();
            int deep = sleepEntity.getDeepMinutes();
            int light = sleepEntity.getLightMinutes();

            activity.totalHourText.setText(total / 60 + "");
            activity.totalMinuteText.setText(total % 60 + "");
            activity.deepHourText.setText(deep / 60 + "");
            activity.deepMinuteText.setText(deep % 60 + "");
            activity.lightHourText.setText(light / 60 + "");
            activity.lightMinuteText.setText(light % 60 + "");

            activity.deepLayout.setVisibility(View.VISIBLE);
            activity.lightLayout.setVisibility(View.VISIBLE);
            activity.endLayout.setVisibility(View.VISIBLE);
            activity.startLayout.setVisibility(View.VISIBLE);

            long start = intent.getLongExtra("startTime", 0);
            long end = intent.getLongExtra("endTime", 0);
            Calendar calendar = Calendar.getInstance();
            if (start > 0) {
                calendar.setTimeInMillis(start);
                int sleepHour = calendar.get(Calendar.HOUR_OF_DAY);
                int sleepMinute = calendar.get(Calendar.MINUTE);

                String hour = String.format("%02d", sleepHour);
                String minute = String.format("%02d", sleepMinute);
                activity.startHourText.setText(hour);
                activity.startMinuteText.setText(minute);
            } else {
                activity.startHourText.setText("00");
                activity.startMinuteText.setText("00");
            }

            if (end > 0) {
                calendar.setTimeInMillis(end);
                int wakeHour = calendar.get(Calendar.HOUR_OF_DAY);
                int wakeMinute = calendar.get(Calendar.MINUTE);

                String hour = String.format("%02d", wakeHour);
                String minute = String.format("%02d", wakeMinute);
                activity.endHourText.setText(hour);
                activity.endMinuteText.setText(minute);
            } else {
                activity.endHourText.setText("00");
                activity.endMinuteText.setText("00");
            }

            activity.showSummary(total, deep, light);
        }
    }
}

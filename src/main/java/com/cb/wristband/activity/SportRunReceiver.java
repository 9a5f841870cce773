/*
 * Broadcast receiver for SportRunActivity. Data-update broadcasts pass data_type to
 * handleUpdateResult. State-change broadcasts post 3333 for state 104, or 4444 otherwise, to the
 * activity handler, and forward the state to onDeviceStateChanged. Step broadcasts set the period
 * labels and hint from choose and average. They then fill in steps, calories and distance from the
 * SportStepBean, or from the application's DeviceInfo when the bean is absent.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.SportStepBean;
import com.cb.health.utils.Logger;

class SportRunReceiver extends BroadcastReceiver {
    final SportRunActivity activity;

    SportRunReceiver(SportRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.cb.ble.ACTION_DATA_UPDATE")) {
            int type = intent.getIntExtra("data_type", 0);
            Logger.debug("A16-sport", "action_device_data_updated---数据有跟新--type:  " + type);
            activity.handleUpdateResult(type);
        } else if (action.equals("com.cb.ble.ACTION_STATE_CHANGED")) {
            int state = intent.getIntExtra("state", 0);
            Logger.debug("A16-sport", "action_device_connect_state_changed----连接状态发生了变化--state: " + state);
            // Only state 104 writes auto_reconnect; other states leave the stored flag unchanged.
            if (state == 104) {
                activity.handler.sendEmptyMessage(3333);
                BaseApplication.dataStore.putBoolean("auto_reconnect", true);
            } else {
                activity.handler.sendEmptyMessage(4444);
            }
            activity.onDeviceStateChanged(state);
        } else if (action.equals("com.norrifen.app.step")) {
            // choose and average default to 0 when missing, and a choose of 0 matches no case
            // below.
            int choose = intent.getIntExtra("choose", 0);
            int maxSteps = intent.getIntExtra("average", 0);
            SportStepBean stepEntity = intent.getParcelableExtra("step");
            activity.setTimeLabels(choose);

            // choose 1000 hides the hint, while 2000 and 3000 show the week or month hint text
            // followed by the average. Any other value leaves the hint as it was.
            switch (choose) {
                case 1000:
                    activity.hintText.setVisibility(View.INVISIBLE);
                    break;
                case 2000:
                    activity.hintText.setVisibility(View.VISIBLE);
                    activity.hintText.setText(activity.getString(R.string.sport_detail_week_hint) + maxSteps);
                    break;
                case 3000:
                    activity.hintText.setVisibility(View.VISIBLE);
                    activity.hintText.setText(activity.getString(R.string.sport_detail_month_hint) + maxSteps);
                    break;
            }


            if (stepEntity != null) {
                int steps = stepEntity.getSteps();
                int caloric = stepEntity.getCalories();
                double distance = stepEntity.getDistance();
                Log.d("devtrace", "---2 = " + steps);
                activity.stepText.setText(new StringBuilder(String.valueOf(steps)).toString());
                activity.calorieText.setText(caloric + "");
                // The distance is divided by 1000 before formatting, so 2500 reaches decimalFormat
                // as 2.5.
                activity.distanceText.setText("" + activity.decimalFormat.format(distance / 1000));
            } else {
                DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo();
                activity.stepText.setText(deviceInfo.getStepCount() + "");
                // Dividing by 1000.0 keeps the fraction even if getStepDistance returns an integer
                // type: 2500 gives 2.5, where integer division would give 2.
                activity.distanceText.setText("" + activity.decimalFormat.format(deviceInfo.getStepDistance() / 1000.0));
                activity.calorieText.setText(deviceInfo.getCaloric() + "");
            }

        }
    }
}

/*
 * Click listener that sends the heart-rate interval to the band over BLE. It converts the stored
 * timeheart setting with intervalMinutes, and adds the warning limits only when the alarm is on.
 */
package com.cb.wristband.activity;

import android.view.View;

class HeartRateSendClickListener implements android.view.View.OnClickListener
{
    final HeartRateMonitorActivity activity;

    HeartRateSendClickListener(HeartRateMonitorActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        int fence = activity.settings.getTimeheart();
        int timeHeart = activity.intervalMinutes(fence);
        if (activity.alarmEnabled)
        {
            int upper = activity.settings.getHeartWarningValueHight();
            int lower = activity.settings.getHeartWarningValueLow();
            // Limits go out only when upper is above lower, so upper 100 with lower 120 sends
            // nothing. Each value is cast to a byte, which keeps its low eight bits, so 180 is
            // written as 0xB4.
            if (upper > lower)
            {
                // command 75 carrying the interval and the lower and upper limits
                activity.bleManager.writeDataToBle(
                    new byte[]
                    {
                        75
                        , 0, (byte)timeHeart, (byte)lower, (byte)upper
                    });
            }
            return;
        }
        else
        {
            // With the alarm off, the interval goes out through writeToBle with both limits set to
            // 0.
            activity.bleManager.writeToBle(timeHeart, 0, 0);
            return;
        }
    }
}

/*
 * Input callback for the two heart-rate limit fields. It parses the submitted text and shows a
 * toast instead when the text is not an integer or exceeds 220. An accepted value is stored in the
 * activity's limit field, shown in the matching label and set on the settings object; the settings
 * are not saved here.
 */
package com.cb.wristband.activity;

import android.text.TextUtils;
import android.view.View;

import com.cb.a16.R;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.InputCallback;

class HeartRateValueInputListener implements InputCallback
{
    final HeartRateMonitorActivity activity;
    /**
     * The edited field; its id decides whether the upper or the lower limit is set.
     */
    private final View view;

    HeartRateValueInputListener(HeartRateMonitorActivity activity, View view)
    {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSubmit(String result)
    {
        // Null or empty input is ignored without a toast.
        if (result != null && !TextUtils.isEmpty(result))
        {
            int value;

            try
            {
                value = Integer.parseInt(result);
            }
            catch (Exception exception)
            {
                ToastUtils.showShortToast(R.string.input_increase_tips);
                return;
            }
            // For example, 221 is refused with a toast, while 220 is accepted.
            if (value > 220)
            {
                ToastUtils.showShortToast(R.string.input_increase_tips);
                return;
            }
            else if (view.getId() == R.id.alarm_level_top_edit)
            {
                activity.upperLimit = value;
                activity.upperLimitText.setText((new StringBuilder()).append(activity.upperLimit).toString());
                activity.settings.setHeartWarningValueHight(value);
            }
            else
            {
                activity.lowerLimit = value;
                activity.lowerLimitText.setText((new StringBuilder()).append(activity.lowerLimit).toString());
                activity.settings.setHeartWarningValueLow(value);
            }
        }
    }
}

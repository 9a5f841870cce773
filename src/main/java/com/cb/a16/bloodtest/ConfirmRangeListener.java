/*
 * Checks a low/high blood pressure pair typed into BloodAdjustFragment's range dialog and stores
 * it. On success it opens PttTestActivity with the pair and closes the dialog.
 */
package com.cb.a16.bloodtest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cb.a16.R;
import com.cb.wristband.activity.PttTestActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.RangeInputCallback;

class ConfirmRangeListener implements RangeInputCallback
{
    final BloodAdjustFragment owner;
    
    ConfirmRangeListener(BloodAdjustFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onInput(String low, String high)
    {
        
        
        // If either field is empty, the callback returns silently and shows no toast.
        if (!TextUtils.isEmpty(high) && !TextUtils.isEmpty(low))
        {
            // Input that is not a whole number in int range gets the same error toast.
            int iLow;
            int iHigh;
            try
            {
                iLow = Integer.parseInt(low);
                iHigh = Integer.parseInt(high);
            }
            catch (NumberFormatException e)
            {
                ToastUtils.showShortToast(owner.getString(R.string.input_error));
                return;
            }
            
            // Only a strictly rising pair with both values below 220 is accepted. For example 80
            // and 120 pass, while 120/80, 80/80 and 80/220 get the error toast.
            if (iLow < iHigh && iLow < 220 && iHigh < 220)
            {
                // The pair is saved under "low" and "high" before the activity starts. It is also
                // passed to that activity as the "dia" and "sys" extras.
                BaseApplication.dataStore.putInt("low", iLow);
                BaseApplication.dataStore.putInt("high", iHigh);
                
                Intent intent = new Intent(owner.context, PttTestActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("dia", iLow);
                bundle.putInt("sys", iHigh);
                intent.putExtras(bundle);
                
                owner.context.startActivity(intent);
                
                owner.inputDialog.dismiss();
            }
            else
            {
                ToastUtils.showShortToast(owner.getString(R.string.input_error));
            }
        }
    }
    
}

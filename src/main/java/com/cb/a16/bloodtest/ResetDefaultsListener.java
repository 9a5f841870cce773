/*
 * Reset callback for BloodAdjustFragment that restores default blood pressure values in storage
 * and on screen.
 */
package com.cb.a16.bloodtest;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.ecg.view.ResetCallback;

class ResetDefaultsListener implements ResetCallback
{
    final BloodAdjustFragment owner;
    
    ResetDefaultsListener(BloodAdjustFragment owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onReset()
    {
        
        // Writes 70 and 120 to both the "low"/"high" keys and the "ad_dia"/"ad_sys" keys.
        BaseApplication.dataStore.putInt("low", 70);
        BaseApplication.dataStore.putInt("high", 120);
        BaseApplication.dataStore.putInt("ad_dia", 70);
        BaseApplication.dataStore.putInt("ad_sys", 120);
        
        // Both views show the same normal_blood_pressure text rather than the numbers 70 and 120.
        owner.diastolicView.setText(owner.getString(R.string.normal_blood_pressure));
        owner.systolicView.setText(owner.getString(R.string.normal_blood_pressure));
    }
    
}

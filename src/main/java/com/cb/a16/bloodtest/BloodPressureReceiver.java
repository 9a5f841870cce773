package com.cb.a16.bloodtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cb.a16.base.BaseApplication;

/**
 * This is a broadcast receiver for blood pressure data
 *
 */
class BloodPressureReceiver extends BroadcastReceiver

{
    final BloodAdjustFragment owner;
    
    BloodPressureReceiver(BloodAdjustFragment owner)
    {
        super();
        this.owner = owner;
    }
    
    /**
     * The intent's contents are ignored; the latest ad_dia and ad_sys are read from dataStore, 0
     * if absent. It writes to owner's views, so it must only receive while those views exist.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // update the current systolic and diastolic values from the stored data
        owner.diastolicView.setText(new StringBuilder(String.valueOf(BaseApplication.dataStore
                
                .getInt("ad_dia", 0))).toString());
        owner.systolicView.setText(new StringBuilder(String.valueOf(BaseApplication.dataStore
                
                .getInt("ad_sys", 0))).toString());
    }
    
}

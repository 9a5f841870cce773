package com.cb.wristband.activity;

import android.os.AsyncTask;

import com.cb.a16.R;

class MainStatisticsLoadTask extends AsyncTask
{
    final MainActivity activity;

    MainStatisticsLoadTask(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Expects at least six values. Indexes 4 and 5 are shown with a bpm suffix and colored by
     * value.
     */
    protected void showStatistics(int data[])
    {
    	// Removes itself from the tracked tasks before touching any views.
    	activity.asyncTasks.remove(this);
    	activity.bloodSysText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.card_statistics_sbp)).append(data[0]).toString());
    	activity.bloodDiaText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.card_statistics_dbp)).append(data[1]).toString());
    	activity.heartRateText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.card_statistics_sbp)).append(data[2]).toString());
    	activity.heartUnitText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.card_statistics_dbp)).append(data[3]).toString());
    	activity.bloodSysValueText.setText((new StringBuilder()).append(data[4]).append("bpm").toString());
    	activity.bloodDiaValueText.setText((new StringBuilder()).append(data[5]).append("bpm").toString());
    	activity.setHeartRateColor(data[4], activity.bloodSysValueText);
    	activity.setHeartRateColor(data[5], activity.bloodDiaValueText);
    }
    
    /**
     * Runs off the UI thread; the parameters are ignored.
     */
    protected int[] loadStatistics(String ... params)
    {
    	return activity.dbHelper.queryStatistics();
    }

    
    protected Object doInBackground(Object[] params)
    {
        return loadStatistics((String[])params);
    }
    
	@Override
    protected void onPostExecute(Object result)
    {
        showStatistics((int[]) result);
    }

}

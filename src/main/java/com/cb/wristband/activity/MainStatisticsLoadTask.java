/*
 * Loads the week's vital statistics array from the database on a worker thread. The values are
 * then written into six main-screen text views on the UI thread. The two heart-rate values are
 * coloured with setHeartRateColor.
 */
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
     * Needs an array of at least six ints; entries 4 and 5 are the heart-rate values shown in bpm.
     */
    protected void showStatistics(int data[])
    {
    	// Drops itself from the activity's task list before touching the views.
    	activity.asyncTasks.remove(this);
    	// data: [0] max dia, [1] min dia, [2] max sys, [3] min sys (highs on the first row, lows on the second)
    	activity.bloodSysText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.card_statistics_sbp)).append(data[2]).toString());
    	activity.bloodDiaText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.card_statistics_dbp)).append(data[0]).toString());
    	// For example, [3] = 110 and [1] = 70 show as the sbp label followed by 110 and the dbp
    	// label followed by 70.
    	activity.heartCountText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.card_statistics_sbp)).append(data[3]).toString());
    	activity.heartUnitText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.card_statistics_dbp)).append(data[1]).toString());
    	// Heart-rate values get a bpm suffix, so 72 is shown as 72bpm.
    	activity.heartSubText.setText((new StringBuilder()).append(data[4]).append("bpm").toString());
    	activity.heartTipText.setText((new StringBuilder()).append(data[5]).append("bpm").toString());
    	activity.setHeartRateColor(data[4], activity.heartSubText);
    	activity.setHeartRateColor(data[5], activity.heartTipText);
    }
    
    /**
     * The String arguments are unused; the weekly query takes no input.
     */
    protected int[] loadStatistics(String ... params)
    {
    	return activity.dbHelper.getWeekVitalStats();
    }

    
    protected Object doInBackground(Object[] params)
    {
        return loadStatistics();
    }
    
	@Override
    protected void onPostExecute(Object result)
    {
        showStatistics((int[]) result);
    }

}

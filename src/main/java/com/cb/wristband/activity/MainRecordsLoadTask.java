/*
 * Loads one night's sleep records from the database off the UI thread, for the date in the given
 * calendar. It then passes them to the activity's sleep data, views and chart.
 */
package com.cb.wristband.activity;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

class MainRecordsLoadTask extends AsyncTask
{
    final MainActivity activity;
    /**
     * Date used both for the database query and for the chart.
     */
    private final GregorianCalendar calendar;

    MainRecordsLoadTask(MainActivity activity, GregorianCalendar calendar)
    {
        super();
        this.activity = activity;
        this.calendar = calendar;
    }

    
    /**
     * Ignores its arguments; only the calendar fields select the night.
     */
    protected List loadRecordsForDate(String ... strings)
    {
        // MONTH is zero-based, so March gives 2.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day  = calendar.get(Calendar.DAY_OF_MONTH);
        return activity.dbHelper.findOneNightSleep(year, month, day);
    }

    protected void showRecords(List records)
    {
    	// Removes itself from the activity's task list before updating any views.
    	activity.asyncTasks.remove(this);
        activity.updateSleepData(records);
        activity.refreshSleepViews();
        activity.sleepChart.setRecords(records, calendar);
        // The chart is redrawn only after setRecords has given it the new data.
        activity.sleepChart.setDrawSegments(true);
        activity.sleepChart.invalidate();
        Log.d("jdoe","----");
    }
    
    /**
     * Runs on a worker thread, while onPostExecute runs on the UI thread, which is why all view
     * updates are in showRecords.
     */
    protected Object doInBackground(Object[] params)
    {
        return loadRecordsForDate();
    }
    
	@Override
    protected void onPostExecute(Object result)
    {
        showRecords((List)result);
    }
}

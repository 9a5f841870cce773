/*
 * Shows one night of sleep. loadData reads the records for the calendar's date and draws them as a
 * curve. It sums minutes per stage, broadcasts the totals and the night's time span, and reports
 * the date to the host with type 1.
 */
package com.norrifen.sleep.fragment;

import android.content.Intent;
import android.view.View;

import com.cb.a16.R;
import com.cb.a16.bean.SleepEntity;
import com.cb.a16.bean.SleepRecordBean;
import com.cb.health.utils.Logger;
import com.cb.ecg.view.DrawingWithBezier;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 某天的睡眠数据
 */
public class SleepDayFragment extends BaseSleepFragment{
	private DrawingWithBezier sleepView;
	/**
	 * Public so a caller can set the date before the view is built; ensureCalendar only fills it
	 * when still null.
	 */
	public GregorianCalendar calendar;
	private List sleepList;
	
	@Override
	public void loadData() {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		sleepList = dataManager.findOneNightSleep(year, month, day);
		Logger.debug("A16-sleep", "sleeptimelist.size(): " + sleepList.size());
		// The view gets the same calendar so it can place the night's records; invalidate forces a
		// redraw with the new data.
		sleepView.setRecords(sleepList, calendar);
		sleepView.setDrawSegments(true);
		sleepView.invalidate();
		
		
		int deep = 0;
		int light = 0;
		int wake = 0;
		// Code 0 adds to wake, codes 2 and 3 both add to deep, and 1 adds to light; any other code
		// is skipped.
		for (Object object : sleepList) {
			SleepRecordBean record = (SleepRecordBean) object;
			if(record.getType() == 0){
				wake += record.getSleepTime();
			} else if(record.getType() == 2 || record.getType() == 3){
				deep += record.getSleepTime();
			}else if (record.getType() == 1){
				light += record.getSleepTime();
			}
		}
		
		SleepEntity sleepEntity = new SleepEntity(deep, light, wake);
		
		Intent dayIntent = new Intent("com.norrifen.app.sleep_oneday");
		dayIntent.putExtra("_day", sleepEntity);
		// The span extras are only added when there is at least one record; on an empty night the
		// broadcast carries only the zero totals.
		if (sleepList != null && sleepList.size() > 0) {
			long startTime = ((SleepRecordBean)sleepList.get(0)).getStartTime();
			SleepRecordBean lastRecord = (SleepRecordBean)sleepList.get(sleepList.size()-1);
			// End is the last record's start plus its length converted from minutes to ms, e.g. a
			// start of 1,000,000 and a length of 30 give 1,000,000 + 1,800,000 = 2,800,000.
			long endTime = lastRecord.getStartTime() + lastRecord.getSleepTime() * 60 * 1000;
			dayIntent.putExtra("startTime", startTime);
			dayIntent.putExtra("endTime", endTime);
		}
		context.sendBroadcast(dayIntent);
		
		notifyParentDate(calendar, 1);
	}
	
	@Override
	public View createView() {
		View view  = View.inflate(context, R.layout.fragment_day, null);
		sleepView = (DrawingWithBezier) view.findViewById(R.id.sleep_bazier);
		ensureCalendar();
		return view;
	}
	
	private void ensureCalendar(){
		if(calendar == null){
			calendar = (GregorianCalendar) Calendar.getInstance();
		}
	}
}

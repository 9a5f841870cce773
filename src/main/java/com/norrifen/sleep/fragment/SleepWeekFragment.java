/*
 * Shows one week of sleep as a three-set bar chart and broadcasts rounded per-entry averages.
 * loadData gets the week's list for the calendar time and turns each SportRecordBean into a bar in
 * each of three sets using its type, duration and count. It labels columns with getLabel,
 * configures and fills the chart, and reports the date to the host with type 2. Unlike the month
 * screen, it never rescales the viewport.
 */
package com.norrifen.sleep.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.cb.a16.R;
import com.cb.a16.bean.SleepEntity;
import com.cb.a16.bean.SportRecordBean;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 某周的睡眠数据
 */
public class SleepWeekFragment extends BaseSleepFragment implements OnChartGestureListener {
	private BarChart barChart;
	/**
	 * Public so a caller can pick the week before the view is built; ensureCalendar defaults it to
	 * now otherwise.
	 */
	public GregorianCalendar calendar;
	private ArrayList sleepList; // 睡眠数据list

	public void loadData() {
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
		ArrayList<String> xVals = new ArrayList<String>();
		Logger.debug("A16-sleep", "week choose_time: "+DateUtils.formatTime("yyyy-MM-dd HH:mm", calendar.getTimeInMillis()));
		sleepList = dataManager.getSleepDataWeek(calendar.getTimeInMillis());
		int listsize = sleepList.size();
		int deep = 0;
		int light = 0;
		int wake = 0;
		// Bar i of every set and label i share x position i; the sums feed the averages broadcast
		// below.
		for (int i = 0; i < listsize; i++) {
			yVals1.add(new BarEntry(((SportRecordBean) sleepList.get(i)).getType(), i));
			yVals2.add(new BarEntry(((SportRecordBean) sleepList.get(i)).getDuration(), i));
			yVals3.add(new BarEntry(((SportRecordBean) sleepList.get(i)).getCount(), i));
			// Each column label comes from the record's own getLabel text.
			xVals.add(((SportRecordBean) sleepList.get(i)).getLabel());
			deep += ((SportRecordBean) sleepList.get(i)).getType();
			light += ((SportRecordBean) sleepList.get(i)).getDuration();
			wake += ((SportRecordBean) sleepList.get(i)).getCount();
		}
		
		SleepEntity sleepEntity = null;
		// The averages are guarded by a non-empty check against division by zero, and a null
		// entity is sent when the week has no entries. The + 0.5 before truncation rounds: a sum
		// of 45 over 7 gives 6.43 + 0.5, so 6.
		if (listsize > 0) {
			sleepEntity = new SleepEntity((int)((float)deep/(float)listsize + 0.5),
					(int)((float)light/(float)listsize + 0.5), (int)((float)wake/(float)listsize + 0.5));
			Logger.debug("A16-sleep", "week_deep : " + (int)((float)deep/(float)listsize + 0.5) +
					"week_light: " + (int)((float)light/(float)listsize + 0.5) +
					"week_wake: " + (int)((float)wake/(float)listsize + 0.5));
		}
		// Sent on every load, even when the entity is null, so listeners are told about an empty
		// week as well.
		Intent sleepintent = new Intent("com.norrifen.app.sleep_values");
		sleepintent.putExtra("sleep_values", sleepEntity);
		context.sendBroadcast(sleepintent);
		Logger.debug("A16-sleep", "xVals.size(): " + xVals.size()
				+ " xVals.toString(): " + xVals.toString());
		Logger.debug("A16-sleep", "yVals1.size(): " + yVals1.size());
		Logger.debug("A16-sleep", "yVals2.size(): " + yVals2.size());
		Logger.debug("A16-sleep", "yVals3.size(): " + yVals3.size());
		// The sets pair deep with type, light with duration and sober with count, matching the
		// loop's field use.
		BarDataSet set1 = new BarDataSet(yVals1, getString(R.string.sleep_deep));
		set1.setColor(getResources().getColor(R.color.bar_color1));
		BarDataSet set2 = new BarDataSet(yVals2,
				getString(R.string.light_sleep));
		set2.setColor(getResources().getColor(R.color.bar_color2));
		BarDataSet set3 = new BarDataSet(yVals3, getString(R.string.sober));
		set3.setColor(getResources().getColor(R.color.bar_color3));
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		
		set1.setDrawValues(false);
		set2.setDrawValues(false);
		set3.setDrawValues(false);
		
		dataSets.add(set1);
		dataSets.add(set2);
		dataSets.add(set3);
		BarData data = new BarData(xVals, dataSets);
		barChart.getLegend().setPosition(LegendPosition.ABOVE_CHART_LEFT);
		barChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
		barChart.getAxisRight().setEnabled(false);
		barChart.getXAxis().setDrawGridLines(false);
		// The left axis is pinned at zero so bar heights compare from one base; the legend and
		// right axis are hidden.
		barChart.getAxisLeft().setAxisMinValue(0);
		barChart.getAxisLeft().setDrawGridLines(false);
		barChart.getLegend().setEnabled(false);
		barChart.animateX(2000);
		barChart.setDescription("");
		// setData replaces any earlier data, so a reload with a new calendar refreshes the same
		// chart.
		barChart.setData(data);
		barChart.setOnChartGestureListener(this);

		// Reports the chosen calendar to the host with type 2, where the day screen passes 1 and
		// the month screen 3.
		notifyParentDate(calendar, 2);
	}

	@Override
	public View createView() {
		// Uses the same layout and chart id as the month screen.
		View view  = View.inflate(context, R.layout.fragment_week, null);
		barChart = (BarChart) view.findViewById(R.id.sleep_bar_chart);
		ensureCalendar();
		return view;
	}
	
	private void ensureCalendar(){
		if(calendar == null){
			// Only applies when no week was set before createView.
			calendar = (GregorianCalendar) Calendar.getInstance();
		}
	}

	/**
	 * Callbacks required by OnChartGestureListener; each body is empty, so gestures trigger
	 * nothing beyond the chart's own handling.
	 */
	@Override
	public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {     
	}
	@Override
	public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
	}
	@Override
	public void onChartLongPressed(MotionEvent me) {      
	}
	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}
	@Override
	public void onChartSingleTapped(MotionEvent me) {    
	}
	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
	}
	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {        
	}
	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
	}
}

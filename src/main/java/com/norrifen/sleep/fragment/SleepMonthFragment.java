/*
 * Shows a month of sleep as a three-set bar chart and broadcasts rounded per-entry averages.
 * loadData fetches the month's list for the calendar time and turns each SportRecordBean into one
 * bar per set from its type, duration and count. It widens the viewport when there are many bars,
 * fills the chart, and reports the date to the host with type 3. createView inflates the same
 * layout as the week screen and defaults the calendar to now.
 */
package com.norrifen.sleep.fragment;

import android.content.Intent;
import android.graphics.Matrix;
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
import java.util.GregorianCalendar;

/**
 * 某月的睡眠数据
 */
public class SleepMonthFragment extends BaseSleepFragment implements OnChartGestureListener {
	private BarChart barChart;
	/**
	 * Public so a caller can choose the month before the view is built; if left null it becomes
	 * the current time.
	 */
	public GregorianCalendar calendar;
	private ArrayList sleepList; // 睡眠数据list

	public void loadData() {
		Logger.debug("A16-sleep", "month choose_time: "+DateUtils.formatTime("yyyy-MM-dd HH:mm", calendar.getTimeInMillis()));
		sleepList = dataManager.getSleepDataMonth(calendar.getTimeInMillis());
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
		ArrayList<String> xVals = new ArrayList<String>();
		int listsize = sleepList.size();
		int deep = 0;
		int light = 0;
		int wake = 0;
		// Index i is the x position for all three entries and the label, so bar i of each set and
		// label i share one column.
		for (int i = 0; i < listsize; i++) {
			yVals1.add(new BarEntry(((SportRecordBean) sleepList.get(i)).getType(), i));
			yVals2.add(new BarEntry(((SportRecordBean) sleepList.get(i)).getDuration(), i));
			yVals3.add(new BarEntry(((SportRecordBean) sleepList.get(i)).getCount(), i));
			// Column labels are each record's index turned into a string, unlike the week screen,
			// which uses getLabel.
			xVals.add(((SportRecordBean) sleepList.get(i)).getIndex() + "");
			// Running sums use the same three fields as the bars, so the broadcast averages match
			// what the chart shows.
			deep += ((SportRecordBean) sleepList.get(i)).getType();
			light += ((SportRecordBean) sleepList.get(i)).getDuration();
			wake += ((SportRecordBean) sleepList.get(i)).getCount();
		}
		
		SleepEntity sleepEntity = null;
		// Averages are only computed for a non-empty list, which also avoids dividing by zero;
		// with no data a null entity is broadcast. Adding 0.5 before the int cast rounds to the
		// nearest value: a sum of 100 over 3 entries gives 33.33 + 0.5, so 33, and 101 over 2
		// gives 50.5 + 0.5, so 51.
		if (listsize > 0) {
			sleepEntity = new SleepEntity((int)((float)deep/(float)listsize + 0.5),
					(int)((float)light/(float)listsize + 0.5), (int)((float)wake/(float)listsize + 0.5));
			Logger.debug("A16-sleep", "week_deep : " + (int)((float)deep/(float)listsize + 0.5) +
					"week_light: " + (int)((float)light/(float)listsize + 0.5) +
					"week_wake: " + (int)((float)wake/(float)listsize + 0.5));
		}
		Intent sleepintent = new Intent("com.norrifen.app.sleep_values");
		sleepintent.putExtra("sleep_values", sleepEntity);
		context.sendBroadcast(sleepintent);

		Logger.debug("A16-sleep", "xVals.size(): " + xVals.size()
				+ " xVals.toString(): " + xVals.toString());
		Logger.debug("A16-sleep", "yVals1.size(): " + yVals1.size()
				+ " yVals1.toString(): " + yVals1.toString());
		Logger.debug("A16-sleep", "yVals2.size(): " + yVals2.size()
				+ " yVals2.toString(): " + yVals2.toString());
		Logger.debug("A16-sleep", "yVals3.size(): " + yVals3.size()
				+ " yVals3.toString(): " + yVals3.toString());
		// Set order and colors pair deep with type, light with duration and sober with count,
		// following the loop above.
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
		
		// Widen the chart horizontally when there are many bars
		Matrix matrix = new Matrix();
		// Steps: 11 to 20 bars doubles the width, 21 to 30 triples it, and more than 30 quadruples
		// it. With 10 or fewer, refresh is not called, so the chart keeps whatever viewport matrix
		// it already has.
		if (yVals1.size() > 10 && yVals1.size() <= 20) {
			matrix.postScale(2f, 1f);
			barChart.getViewPortHandler().refresh(matrix, barChart, false);
		} else if (yVals1.size() > 20 && yVals1.size() <= 30) {
			matrix.postScale(3f, 1f);
			barChart.getViewPortHandler().refresh(matrix, barChart, false);
		} else if (yVals1.size() > 30) {
			matrix.postScale(4f, 1f);
			barChart.getViewPortHandler().refresh(matrix, barChart, false);
		}

		BarData data = new BarData(xVals, dataSets);
		barChart.getLegend().setPosition(LegendPosition.ABOVE_CHART_LEFT);
		barChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
		barChart.getAxisRight().setEnabled(false);
		barChart.getXAxis().setDrawGridLines(false);
		// The left axis starts at zero so every bar is measured from a common base; grid lines,
		// the right axis and the legend are turned off.
		barChart.getAxisLeft().setAxisMinValue(0);
		barChart.getAxisLeft().setDrawGridLines(false);
		barChart.getLegend().setEnabled(false);
		barChart.animateX(2000);
		// The chart data is replaced on every load, so calling loadData again with a new calendar
		// redraws the chart in place.
		barChart.setData(data);
		barChart.setDescription("");
		barChart.setOnChartGestureListener(this);

		// Reports the chosen calendar to the host with type 3; the day and week screens pass 1 and
		// 2.
		notifyParentDate(calendar, 3);

	}
	
	@Override
	public View createView() {
		View view  = View.inflate(context, R.layout.fragment_week, null);
		barChart = (BarChart) view.findViewById(R.id.sleep_bar_chart);
		ensureCalendar();
		return view;
	}
	
	private void ensureCalendar(){
		if(calendar == null){
			// Only runs when no caller set the calendar before createView, so a preset month is
			// kept.
			calendar = (GregorianCalendar) GregorianCalendar.getInstance();
		}
	}

	/**
	 * Callbacks required by OnChartGestureListener; each body is empty, so this fragment takes no
	 * action of its own on chart gestures.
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

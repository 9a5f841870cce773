/*
 * Draws stored heart-rate readings as a line chart for a day, a week or a month, and uses
 * pull-to-refresh to ask the band for new data. loadChart is the single drawing path: it queries
 * HealthDataManager, builds x labels and entries, sets the zoom, and calls updateDateLabel.
 * updateDateLabel records viewMode and the calendar for that mode. The segmented control, the date
 * picker, the arrows and the BLE receiver all end in loadChart. RefreshHandler messages drive
 * connectAndFetchData and the pull-label text. context2 is set in onCreate and must exist before
 * createView and onResume.
 */
package com.cb.a16.bloodtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.base.LazyBaseFragment;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.TimeheartBean;
import com.cb.a16.ble.BleManager;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.CalendarUtils;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.ecg.view.SegmentedGroup;
import com.cb.a16.view.pickerview.DatePickerBuilder;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.listener.DatePickerCallback;
import com.cb.a16.view.pickerview.data.Type;
import com.norrifen.common.navigation.PeriodNavigationListener;
import com.norrifen.common.navigation.RunDataController;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Set;

/**
 * Heart-rate chart with day, week and month views. viewMode holds the current period as 1 (day), 2
 * (week) or 3 (month). The same numbers are used by updateDateLabel, onDateSet and the arrow
 * navigation.
 */
public class HeartRateFragment extends LazyBaseFragment implements
		View.OnClickListener, PeriodNavigationListener,
		DatePickerCallback, OnChartGestureListener {
	/**
	 * Package-visible so DataBroadcastReceiver can read the connect state. It is set in
	 * createView.
	 */
	BleManager bleManager;
	/**
	 * The host activity, taken in onCreate. It is used for inflating, for the managers and for
	 * registering the receiver.
	 */
	private Context context2;
	private HealthDataManager dataStore;
	/**
	 * A RefreshHandler. refreshData and DataBroadcastReceiver post messages 300, 10000 and 20000
	 * to it.
	 */
	Handler handler;
	private RunDataController dataController;
	/**
	 * Package-visible so RefreshListener can end the refresh animation directly.
	 */
	PullToRefreshScrollView refreshView;
	LineChart lineChart;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private TextView dateText;
	/**
	 * The last date drawn in day mode. It and the two calendars below are assigned only by
	 * updateDateLabel, and they are the starting points for the arrows and for reloadChart.
	 */
	private Calendar dayCalendar;
	/**
	 * Null until week mode is first drawn. viewMode becomes 2 only in the same call that sets this
	 * field, so reloadChart never sees it null.
	 */
	private Calendar weekCalendar;
	/**
	 * Null until month mode is first drawn. It is set together with viewMode 3.
	 */
	private Calendar monthCalendar;
	private DatePickerDialog datePicker;
	private SegmentedGroup periodGroup;
	private BroadcastReceiver dataReceiver;
	/**
	 * Set in onResume and cleared in onPause, so the receiver is only unregistered while it is
	 * registered.
	 */
	private boolean receiverRegistered;
	private int viewMode;
	private RadioGroup.OnCheckedChangeListener periodListener;

	/**
	 * Helpers are created here so they exist before any lifecycle callback uses them. viewMode
	 * starts in day mode.
	 */
	public HeartRateFragment() {
		handler = new RefreshHandler(this);
		dataReceiver = new DataBroadcastReceiver(this);
		receiverRegistered = false;
		viewMode = 1;
		periodListener = new PeriodCheckListener(this);
	}

	/**
	 * INVISIBLE keeps the arrows' layout space, so the date text does not shift when they are
	 * hidden.
	 */
	private void setArrowsVisible(boolean visible) {
		if (visible) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		}
	}

	void updateHeartRate(int rate) {
	}

	/**
	 * Redraws the period shown last from the stored readings, e.g. after the band sent its history.
	 */
	void reloadChart() {
		switch (viewMode) {
		case 2:
			loadChart(R.id.heart_week_rb, weekCalendar);
			break;
		case 3:
			loadChart(R.id.heart_month_rb, monthCalendar);
			break;
		// Covers viewMode 1 and any unexpected value.
		default:
			loadChart(R.id.heart_day_rb, dayCalendar);
			break;
		}
	}

	/**
	 * Runs when RefreshHandler handles message 300, that is, after the refreshData timeout or a
	 * data update. If the device is not ready, it shows the waiting labels and disconnects when a
	 * bound address exists. It always ends the pull refresh.
	 */
	void connectAndFetchData() {

		Logger.debug("A16",
				"connectAndGetData .isDeviceReady() ="
						+ bleManager.isDeviceReady());
		if (!bleManager.isDeviceReady()) {
			setWaitingLabels();

			if (!BoundDevice.getInstance().getAddress().isEmpty())
				bleManager.disconnect();
		} else {
			setReadyLabels();
		}
		refreshView.onRefreshComplete();
	}

	/**
	 * Built once in createView. The picker starts at the current time with cyclic wheels and empty
	 * unit and title texts, and it reports the chosen millis to onDateSet.
	 */
	private void initDatePicker() {
		datePicker = new DatePickerBuilder().setYearText("").setMonthText("").setDayText("")
				.setCurrentMillis(GregorianCalendar.getInstance().getTimeInMillis()).setCyclic(true)
				.setTitleText("").setThemeColor(getResources().getColor(R.color.colorPrimary))
				.setType(Type.YEAR_MONTH_DAY).setCallback(this).setTextSize(16)
				.setCancelText(getResources().getString(R.string.cancel))
				.setConfirmText(getResources().getString(R.string.ok)).build();
	}

	/**
	 * Used while the band is not ready. These labels carry no update time.
	 */
	void setWaitingLabels() {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.pull_refresh_last_updated_never));
		refreshView.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.pull_refresh_pull));
		refreshView.getLoadingLayoutProxy().setRefreshingLabel(
				getString(R.string.pull_refresh_refreshing));
	}

	void setReadyLabels() {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.pull_refresh_last_updated));
		refreshView.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.pull_refresh_all_pull));
		// The refreshing label joins two strings with the stored UpdateTime. UpdateTime becomes an
		// empty string when it was never saved.
		refreshView
				.getLoadingLayoutProxy()
				.setRefreshingLabel(
						(new StringBuilder()).append(
								getString(R.string.pull_refresh_all_refreshing))
								.append(getString(R.string.pull_refresh_start_connect))
								.append(BaseApplication.dataStore
										.getString("UpdateTime", "")).toString());
	}

	@Override
	public View createView() {
		// Uses context2, so onCreate must have run before this method.
		View view = View.inflate(context2, R.layout.fragment_heart_rate, null);
		bleManager = BleManager.getInstance(context2);
		dataStore = HealthDataManager.getInstance(context2);
		dataController = new RunDataController(this);

		leftArrow = (ImageView) view.findViewById(R.id.left_arrow_iv);
		rightArrow = (ImageView) view.findViewById(R.id.right_arrow_iv);
		view.findViewById(R.id.left_arrow_btn).setOnClickListener(this);
		view.findViewById(R.id.right_arrow_btn).setOnClickListener(this);
		setArrowsVisible(false);
		dateText = (TextView) view.findViewById(R.id.rate_date_tv);
		dateText.setOnClickListener(this);

		refreshView = ((PullToRefreshScrollView) view
				.findViewById(R.id.refresh_sv));

		lineChart = (LineChart) view.findViewById(R.id.day_chart);
		periodGroup = (SegmentedGroup) view.findViewById(R.id.heart_period_rg);
		periodGroup.setOnCheckedChangeListener(periodListener);
		// The first draw shows today in day mode. It needs lineChart, dateText and dataStore,
		// which is why it follows the lookups above. It also sets dayCalendar and viewMode through
		// updateDateLabel.
		loadChart(R.id.heart_day_rb, Calendar.getInstance());
		setArrowsVisible(true);
		dateText.setEnabled(true);
		dateText.setVisibility(View.VISIBLE);
		refreshView
				.setOnRefreshListener(new RefreshListener(this));

		initDatePicker();
		return view;
	}

	/**
	 * Only state 104 triggers a request. Every other state is left to the label messages posted by
	 * the receiver.
	 */
	protected void handleConnectionState(int state) {
		if (state == 104)
			bleManager.requestRealtimeHeart();
	}

	/**
	 * viewId selects the period, and selectedDate is passed to both the store query and
	 * updateDateLabel. The labels and the entries are built one per reading, so every entry index
	 * has a matching x label. An empty result draws an empty data set without zoom.
	 */
	public void loadChart(int viewId, Calendar selectedDate) {
		ArrayList x_labels = new ArrayList();
		ArrayList y_values = new ArrayList();
		lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getXAxis().setDrawGridLines(false);
		lineChart.getAxisLeft().setAxisMinValue(0f);

		ArrayList dataOneDay = null;
		Map dataWeekOrMonth = null;

		switch (viewId) {
		case R.id.heart_day_rb:
			dataOneDay = dataStore.getTimeHeartDay(selectedDate);
			// Each day reading becomes an entry at index i with an HH:mm label of its time.
			for (int i = 0; i < dataOneDay.size(); i++) {
				float yValue = ((TimeheartBean) dataOneDay.get(i)).getRate();
				y_values.add(new Entry(yValue, i));
				String labelValue = DateUtils
						.formatTime("HH:mm",
								((TimeheartBean) dataOneDay.get(i)).getTime());
				x_labels.add(labelValue);
			}
			updateDateLabel(selectedDate,1);
            Logger.debug("A16-timeheart","当前天的实时心率数据 dataOneDay: " +dataOneDay.size());
			break;
		case R.id.heart_week_rb:
			dataWeekOrMonth = dataStore.getTimeHeartWeek(selectedDate);
			updateDateLabel(selectedDate,2);
			break;

		case R.id.heart_month_rb:
			dataWeekOrMonth = dataStore.getTimeHeartMonth(selectedDate);
			updateDateLabel(selectedDate,3);
			break;
		default:
			break;
		}

		// 每周或每月：每个键（日期）作为其最后一条数据的X轴标签，值里每条数据的 rate 作为Y轴的值
		if (dataWeekOrMonth != null) {
			ArrayList yValsWeeksOrMonth = new ArrayList();
			// Points follow the iteration order of the map returned by the store. For example, a
			// key with 3 readings adds labels " ", " " and the key, and adds 3 consecutive
			// entries.
			for (Map.Entry entry : (Set<Map.Entry>) dataWeekOrMonth.entrySet()) {
				ArrayList valueSingleDate = (ArrayList) entry.getValue();

				String key = (String) entry.getKey();
				Logger.debug("A16-timeheart", "每周或每月的数据：键---getkey(): " + key
						+ "  值---getValue(): " + valueSingleDate.toString());

				for (int i = 0; i < valueSingleDate.size(); i++) {
					yValsWeeksOrMonth
							.add((TimeheartBean) valueSingleDate.get(i));

					if (i == valueSingleDate.size() - 1) {
						x_labels.add(key);

					} else {
						x_labels.add(" ");
					}

				}
			}
			Logger.debug("A16-timeheart","---x轴的数据集---"+Arrays.toString(x_labels.toArray()));

			// Entries are numbered across all dates, so j continues past each date's readings.
			for (int j = 0; j < yValsWeeksOrMonth.size(); j++) {
				float yValue = ((TimeheartBean) yValsWeeksOrMonth.get(j))
						.getRate();
				y_values.add(new Entry(yValue, j));
			}
		}
		float scaleX = 1f;
		// A fresh identity matrix is scaled only along x, so the zoom depends on the point count
		// alone. For example, 25 points give 2.5 and 31 give 3.5. With 10 or fewer points no zoom
		// is applied.
		Matrix matrix1 = new Matrix();
		if (y_values.size() > 10 && y_values.size() <= 20) {
			scaleX = 1.5f;
			matrix1.postScale(scaleX, 1.0f);
			lineChart.getViewPortHandler().refresh(matrix1, lineChart, false);
		} else if (y_values.size() > 20 && y_values.size() <= 30) {
			scaleX = 2.5f;
			matrix1.postScale(scaleX, 1.0f);
			lineChart.getViewPortHandler().refresh(matrix1, lineChart, false);
		} else if (y_values.size() > 30) {
			scaleX = 3.5f;
			matrix1.postScale(scaleX, 1.0f);
			lineChart.getViewPortHandler().refresh(matrix1, lineChart, false);
		}

		LineDataSet set1 = new LineDataSet(y_values, getString(R.string.line_chart_y_axis_label));
		set1.setLineWidth(2.5f);
		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.1f);
		set1.setFillAlpha(128);
		set1.setDrawCircleHole(false);
		set1.setDrawValues(false);
		set1.setCircleColor(Color.RED);
		set1.setColor(Color.RED);

		// Uses the label-list LineData constructor. The x labels and the entry indices line up one
		// to one.
		LineData data = new LineData(x_labels, set1);
		lineChart.setData(data);
		// The X animation replays on every redraw, including redraws triggered by broadcasts.
		lineChart.animateX(2000);
		lineChart.setDescription("");
		lineChart.setOnChartGestureListener(this);
		
	       lineChart.setOnChartValueSelectedListener(new ChartValueListener(this));

	}

	@Override
	public void onDateSet(DatePickerDialog datepickerdialog, long millis) {
		switch (viewMode) {
		case 1:
			Calendar daily = GregorianCalendar.getInstance();
			daily.setTimeInMillis(millis);
			// Day mode keeps the picked millis, including the time of day.
			loadChart(R.id.heart_day_rb, daily);
			break;
		case 2:
			// 取所选日期所在这一周的最后一天（周六）
			Calendar weekly = GregorianCalendar.getInstance();
			weekly.setTimeInMillis(millis);
			// With Sunday as 1, day + 7 - weekday lands on Saturday: Wednesday the 10th gives
			// 10 + 7 - 4 = 13. GregorianCalendar is lenient, so a sum past the month's end rolls
			// over into the next month.
			int weekday = weekly.get(Calendar.DAY_OF_WEEK);
			int day = weekly.get(Calendar.DAY_OF_MONTH);
			int pickedYear = weekly.get(Calendar.YEAR);
			int pickedMonth = weekly.get(Calendar.MONTH);
			weekly = new GregorianCalendar(pickedYear, pickedMonth, day + 7 - weekday);
			loadChart(R.id.heart_week_rb, weekly);
			break;
		case 3:
			Calendar monthly = GregorianCalendar.getInstance();
			monthly.setTimeInMillis(millis);

			int year = monthly.get(Calendar.YEAR);
			int month = monthly.get(Calendar.MONTH);
			// The month's length, for example 29 for a leap-year February.
			int maxDays = monthly.getActualMaximum(Calendar.DAY_OF_MONTH);
			// For example, any day in a 30-day month becomes day 30 of that month, at midnight.
			monthly = new GregorianCalendar(year, month, maxDays);
			loadChart(R.id.heart_month_rb, monthly);
			break;
		default:
			break;
		}
	}

	/**
	 * An empty address ends the refresh at once. Otherwise the method requests data or reconnects,
	 * then schedules message 300 after 3 × 15000 = 45000 ms. Pending 300 messages are removed
	 * first, so repeated pulls leave a single timeout.
	 */
	protected void refreshData(String address) {
		if (!TextUtils.isEmpty(address)) {
			if (bleManager.isDeviceReady()) {
				bleManager.requestRealtimeHeart();
			} else {
				bleManager.connectSavedDevice();
			}
			handler.removeMessages(300);
			handler.sendEmptyMessageDelayed(300, 3*15000L);
		}

		else {
			refreshView.onRefreshComplete();
		}
	}

	/**
	 * 更新上下箭头时间标签
	 */
	public void updateDateLabel(Calendar selectedDate, int model) {
		// Every loadChart call with a known id passes through here, so viewMode always matches the
		// period drawn last.
		viewMode = model;
		int year = selectedDate.get(Calendar.YEAR);

		int month = selectedDate.get(Calendar.MONTH);

		int weeksOfYear = selectedDate.get(Calendar.WEEK_OF_YEAR);

		int day = selectedDate.get(Calendar.DAY_OF_MONTH);

		switch (model) {
		case 1:
			dayCalendar = selectedDate;
			// Calendar.MONTH is zero-based, hence + 1. March shows as month 3, without zero
			// padding.
			dateText.setText(year + "-" + (month + 1) + "-" + day);
			break;
		case 2:
			weekCalendar = selectedDate;
			// WEEK_OF_YEAR follows the calendar's locale rules for the first day of the week and
			// the first week.
			dateText.setText(year + "-" + weeksOfYear);
			break;

		case 3:
			monthCalendar = selectedDate;
			dateText.setText(year + "-" + (month + 1));
			break;

		default:
			break;
		}

	}

	@Override
	public void loadData() {

	}

	/**
	 * periodType uses the viewMode numbers. The method steps from the stored calendar of that mode
	 * through CalendarUtils, and loadChart then stores the result as the new calendar for that
	 * mode.
	 */
	@Override
	public void onPrevious(int periodType) {
		switch (periodType) {
		case 1:
			Calendar preDay = CalendarUtils.previousDay(dayCalendar);
			loadChart(R.id.heart_day_rb, preDay);
			break;
		case 2:
			Calendar prevWeek = CalendarUtils.startOfWeek(weekCalendar);
			loadChart(R.id.heart_week_rb, prevWeek);
			break;

		case 3:
			Calendar prevMonth =CalendarUtils.lastDayOfPreviousMonth(monthCalendar);
			loadChart(R.id.heart_month_rb, prevMonth);
			break;
		default:
			break;
		}
	}

	/**
	 * Mirrors onPrevious, but with the forward CalendarUtils helpers.
	 */
	@Override
	public void onNext(int periodType) {
		switch (periodType) {
		case 1:

			Calendar nextDay = CalendarUtils.nextDay(dayCalendar);
			loadChart(R.id.heart_day_rb, nextDay);
			break;
		case 2:

			Calendar nextWeek = CalendarUtils.endOfWeek(weekCalendar);
			loadChart(R.id.heart_week_rb, nextWeek);

			break;

		case 3:
			Calendar nextMonth = CalendarUtils
					.lastDayOfNextMonth(monthCalendar);
			loadChart(R.id.heart_month_rb, nextMonth);
			break;
		default:
			break;
		}

	}
  /**
   * The gesture callbacks are empty, so registering the fragment as gesture listener in loadChart
   * changes no behavior.
   */
  @Override
	public void onChartGestureStart(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
		
	}

	@Override
	public void onChartGestureEnd(MotionEvent me,
			ChartTouchListener.ChartGesture lastPerformedGesture) {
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
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
			float velocityY) {
		
	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
		
	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rate_date_tv:
			// isAdded prevents showing the same DialogFragment instance twice.
			if (datePicker != null) {
				if (!datePicker.isAdded())
					datePicker.show(getChildFragmentManager(), "datepicker");
			}

			break;
		case R.id.left_arrow_btn:
			// Arrow taps pass the current viewMode, so navigation acts on the period shown last.
			dataController.previous(viewMode);
			break;

		case R.id.right_arrow_btn:
			dataController.next(viewMode);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken here so createView and onResume have a context even before the view exists.
		context2 = getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (receiverRegistered) {
			// Paired with the registration in onResume, so broadcasts reach this fragment only
			// while it is resumed.
			context2.unregisterReceiver(dataReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops a pending 45-second timeout, so connectAndFetchData does not run against a
		// destroyed refreshView.
		handler.removeMessages(300);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cb.ble.ACTION_DATA_UPDATE");
		intentFilter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
		// Both BLE actions go to DataBroadcastReceiver while the fragment is resumed.
		context2.registerReceiver(dataReceiver, intentFilter);
	     receiverRegistered = true;
		updateHeartRate(BaseApplication.getInstance().getDeviceInfo().getHeart());
		// Redraws the period shown last, keeping the label, viewMode and chart in step.
		reloadChart();
		// The pull labels are set to match the current readiness when the fragment returns.
		if (bleManager.isDeviceReady()) {
			setReadyLabels();
		} else {
			setWaitingLabels();
		}
	}

}

/*
 * Shows step, distance and calorie totals with a step line chart for a chosen day, week or month.
 * onCreate builds the views and fills today's totals from the device info; onResume registers
 * updateReceiver and loads today's day chart. loadChart reads per-slot rows from healthDataStore,
 * sums and plots them, records the period through updateDateLabel and broadcasts the totals. The
 * prev/next buttons go through runDataController with chooseType, and the date picker reloads the
 * current period through onDateSet. Refresh requests ask the band for sport data and queue handler
 * message 400 forty-five seconds later.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.SportStepBean;
import com.cb.a16.ble.BleManager;
import com.cb.a16.database.HealthDataManager;
import com.cb.ecg.view.SegmentedGroup;
import com.cb.a16.view.pickerview.DatePickerBuilder;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.listener.DatePickerCallback;
import com.cb.a16.view.pickerview.data.Type;
import com.cb.health.utils.CalendarUtils;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.norrifen.common.navigation.PeriodNavigationListener;
import com.norrifen.common.navigation.RunDataController;
import com.norrifen.user.UserManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SportRunActivity extends BaseActivity implements View.OnClickListener, DatePickerCallback,
        PeriodNavigationListener {
    /**
     * Column headings, switched between day wording and week/month wording by setTimeLabels.
     */
    private TextView firstLabel, secondLabel, thirdLabel;
    /**
     * Assigned in onCreate before initViews, which calls isDeviceReady on it.
     */
    private BleManager bleManager;
    private LineChart lineChart;
    private SegmentedGroup chartTypeGroup;
    /**
     * Built once in initDatePicker; onClick shows it only when it is not already added.
     */
    private DatePickerDialog datePicker;
    /**
     * Current period: 1 = day, 2 = week, 3 = month, set by updateDateLabel. It is 0 until the
     * first chart loads, and onDateSet matches no case for 0.
     */
    private int chooseType = 0;


    TextView calorieText;
    TextView stepText;
    TextView distanceText;
    private TextView dateText;
    PullToRefreshScrollView refreshLayout;
    TextView hintText;

    private HealthDataManager healthDataStore;
    /**
     * Two fixed decimals for kilometres, e.g. 1.234 is shown as "1.23".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Receives message 400, which handleUpdateResult sends at once and requestRunData sends after
     * a delay.
     */
    Handler handler = new SportRunHandler(this);

    private ImageView nextButton, prevButton;
    /**
     * Built in onCreate with this activity, which implements PeriodNavigationListener; onClick
     * passes it the current chooseType.
     */
    private RunDataController runDataController;

    /**
     * Registered in onResume and unregistered in onPause; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    protected BroadcastReceiver updateReceiver = new SportRunReceiver(this);

    /**
     * Sent on "com.norrifen.app.step", which onResume also adds to the receiver's filter, so
     * updateReceiver gets this too. period is 1000, 2000 or 3000 for day, week or month; average
     * is 0 for a day.
     */
    private void broadcastSportData(int average, SportStepBean steps, int period) {
        Intent intent = new Intent("com.norrifen.app.step");
        intent.putExtra("choose", period);
        intent.putExtra("average", average);
        intent.putExtra("step", steps);
        sendBroadcast(intent);
    }

    /**
     * Last calendar shown for each period, stored by updateDateLabel. Each is null until its
     * period has been loaded, and onPrevious/onNext read them.
     */
    private Calendar dayCalendar;
    private Calendar weekCalendar;
    private Calendar monthCalendar;

    /**
     * Labels for a connected device; the refreshing label appends the stored "UpdateTime" string,
     * written as yyyy-MM-dd by handleUpdateResult.
     */
    final void setUpdatedRefreshLabels() {
        this.refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_updated));
        this.refreshLayout.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
        this.refreshLayout.getLoadingLayoutProxy().setRefreshingLabel(
                getString(R.string.refreshing) + getString(R.string.last_sync_time)
                        + BaseApplication.dataStore.getString("UpdateTime", ""));
    }

    /**
     * Labels shown when no device is ready, prompting a connection instead of showing a sync time.
     */
    final void setNotUpdatedRefreshLabels() {
        this.refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.no_device));
        this.refreshLayout.getLoadingLayoutProxy().setPullLabel(getString(R.string.connect_device));
        this.refreshLayout.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.connecting));
    }

    /**
     * Needs bleManager set first. Chart and text views are looked up here, so loadChart and
     * showStepData must run after it.
     */
    private void initViews() {
        firstLabel = (TextView) findViewById(R.id.first_label);
        secondLabel = (TextView) findViewById(R.id.second_label);
        thirdLabel = (TextView) findViewById(R.id.third_label);
        dateText = (TextView) findViewById(R.id.date);
        calorieText = (TextView) findViewById(R.id.calorie);
        stepText = (TextView) findViewById(R.id.step);
        distanceText = (TextView) findViewById(R.id.distance);
        dateText.setOnClickListener(this);

        chartTypeGroup = (SegmentedGroup) findViewById(R.id.chart_type_group);
        lineChart = (LineChart) findViewById(R.id.chart);
        chartTypeGroup.setOnCheckedChangeListener(checkedChangeListener);
        this.refreshLayout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        // Picks the same label sets as setUpdatedRefreshLabels and setNotUpdatedRefreshLabels,
        // based on the device state when the screen is created.
        if (bleManager.isDeviceReady()) {
            this.refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_updated));
            this.refreshLayout.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh));
            this.refreshLayout.getLoadingLayoutProxy().setRefreshingLabel(
                    getString(R.string.refreshing) + getString(R.string.last_sync_time)
                            + BaseApplication.dataStore.getString("UpdateTime", ""));
        } else {
            this.refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.no_device));
            this.refreshLayout.getLoadingLayoutProxy().setPullLabel(getString(R.string.connect_device));
            this.refreshLayout.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.connecting));
        }
        this.refreshLayout.setOnRefreshListener(new SportRefreshListener(this));
        this.hintText = (TextView) findViewById(R.id.go_run);
        // INVISIBLE keeps the hint's layout space, so showing it later does not shift the content.
        this.hintText.setVisibility(View.INVISIBLE);
        this.prevButton = (ImageView) findViewById(R.id.prev_icon);
        this.nextButton = (ImageView) findViewById(R.id.next_icon);
        // Clicks go to the prev/next containers; the icon views are only looked up here.
        findViewById(R.id.prev).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    /**
     * Result codes: 204 stores today's date, sends message 400 at once, then refreshes; 201
     * refreshes and then stores the date; 203 only refreshes; any other code is ignored. Because
     * showStepData copies "UpdateTime" into the date label, 204 shows today's date while 201 shows
     * the value stored before this call.
     */
    final void handleUpdateResult(int type) {
        Logger.debug("A16-sport", "------type----:" + type);
        if (type == 204) {
            BaseApplication.dataStore.putString("UpdateTime", DateUtils.formatNow("yyyy-MM-dd"));
            this.handler.sendEmptyMessage(400);
            showStepData();
        } else if (type == 201) {
            showStepData();
            BaseApplication.dataStore.putString("UpdateTime", DateUtils.formatNow("yyyy-MM-dd"));
        } else if (type == 203) {
            showStepData();
        }
    }

    /**
     * On refresh data
     */
    final void onRefreshData() {
        // Without a ready device the labels switch to connect wording, and a stored bound address
        // leads to a disconnect. An empty address skips that call.
        if (bleManager.isDeviceReady() == false) {
            setNotUpdatedRefreshLabels();
            if (BoundDevice.getInstance().getAddress().isEmpty() == false) {
                bleManager.disconnect();
            }
        } else {
            setUpdatedRefreshLabels();
        }
        // Runs on both branches, so the pull-to-refresh spinner always stops here.
        this.refreshLayout.onRefreshComplete();
    }

    /**
     * Set time period labels
     */
    final void setTimeLabels(int timePeriod) {
        if (timePeriod == 1000) {
            this.firstLabel.setText(R.string.column_heart_time);
            this.secondLabel.setText(R.string.column_running_time_hour_minute);
            this.thirdLabel.setText(R.string.column_km);
        } else {
            this.firstLabel.setText(R.string.column_heart_date);
            this.secondLabel.setText(R.string.column_running_time);
            this.thirdLabel.setText(R.string.column_heart_rate);
        }
    }

    /**
     * The day chart gets "1" to "24" and the week chart seven weekday names. Any other id,
     * including the month chart, gets an empty list, so loadChart builds month labels itself.
     */
    private ArrayList getChooseOptions(int type) {
        ArrayList options = new ArrayList();

        switch (type) {
            case R.id.chart_oneday:
                for (int i = 1; i <= 24; i++) {
                    options.add("" + i);
                }
                break;
            case R.id.chart_week:
                options.add(getString(R.string.day_of_week_1));
                options.add(getString(R.string.day_of_week_2));
                options.add(getString(R.string.day_of_week_3));
                options.add(getString(R.string.day_of_week_4));
                options.add(getString(R.string.day_of_week_5));
                options.add(getString(R.string.day_of_week_6));
                options.add(getString(R.string.day_of_week_7));

            // The week case has no break and falls into default, which only breaks, so the result
            // is unchanged.
            default:
                break;
        }

        return options;
    }

    // 当日0点计步数据
    private void showStepData() {
        UserManager.getInstance().loadUser();
        // getOffset includes daylight saving. Example: at 10:00 UTC with a +8 h offset, local time
        // is 18:00, and local midnight is 16:00 UTC the day before.
        long now = System.currentTimeMillis();
        long offset = TimeZone.getDefault().getOffset(now);
        // Integer division floors the local time to a whole day count; subtracting the offset
        // again turns local midnight back into UTC milliseconds.
        long start_offset = (now + offset) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)
                - offset;

        // Both branches below read step, distance and calorie values from this object.
        DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo();
        long updateDate = BaseApplication.dataStore.getLong("update_success_time", 0L);
        // Stored "update_success_*" values are added only when the last successful update lies
        // strictly inside today's window from start_offset to start_offset + 86400000 - 1.
        // Example: device distance 2500 and stored 500, each divided by 1000, give 2.5 + 0.5,
        // shown as "3.00".
        if (updateDate < start_offset + 86400000 - 1 && updateDate > start_offset) {
            stepText.setText((deviceInfo.getStepCount() + BaseApplication.dataStore.getInt(
                    "update_success_step", 0)) + "");
            distanceText.setText(decimalFormat.format((deviceInfo.getStepDistance() / 1000.00)
                    + (BaseApplication.dataStore.getFloat("update_success_km", 0.0F) / 1000.0F)) + "");
            calorieText.setText((deviceInfo.getCaloric() +
                    BaseApplication.dataStore.getInt("update_success_caloric", 0)) + "");
        } else {
            stepText.setText(deviceInfo.getStepCount() + "");
            distanceText.setText(decimalFormat.format(deviceInfo.getStepDistance() / 1000.00) + "");
            calorieText.setText(deviceInfo.getCaloric() + "");
        }
        Log.d("jsmith", "--- = " + deviceInfo.getStepCount());
        String updateTime = BaseApplication.dataStore.getString("UpdateTime", "");
        // Shows the stored sync date, or an empty label when none has been saved.
        this.dateText.setText(updateTime);
        Logger.debug("A16-sport", "计步数据:" + deviceInfo.getStepCount() + "---" + deviceInfo.getStepDistance() + "---" + deviceInfo.getCaloric());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_run);
        runDataController = new RunDataController(this);
        initTitleBar();
        initDatePicker();
        // Reuses any existing manager; initViews below depends on it being set.
        if (bleManager == null)
            bleManager = BleManager.getInstance(this);
        healthDataStore = HealthDataManager.getInstance(this);
        initViews();
        showStepData();
    }

    /**
     * Starts at the current time with a cyclic year-month-day wheel; confirming calls onDateSet on
     * this activity.
     */
    private void initDatePicker() {
        datePicker = new DatePickerBuilder()
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCurrentMillis(GregorianCalendar.getInstance().getTimeInMillis())
                .setCyclic(true).setTitleText("").setThemeColor(getResources().getColor(R.color.primary)).setType(Type.YEAR_MONTH_DAY)
                .setCallback(this).setTextSize(16).setConfirmText(getResources().getString(R.string.action_agree))
                .setCancelText(getResources().getString(R.string.action_cancel)).build();
    }

    public void initTitleBar() {
        ImageView goback = (ImageView) findViewById(R.id.titlebar_goback);
        goback.setImageResource(R.drawable.back);
        findViewById(R.id.layout_title_bar_goback).setOnClickListener(new SportFinishClickListener(this));

        TextView title = (TextView) findViewById(R.id.titlebar_title);
        title.setText(getString(R.string.label_running));

        findViewById(R.id.layout_right_button).setVisibility(View.INVISIBLE);
    }

    /**
     * Only state 104 triggers a sport data request; every other state is just logged.
     */
    protected void onDeviceStateChanged(int newState) {
        Logger.debug("A16-sport", "onDeviceStateChanged---state---" + newState);

        switch (newState) {
            case 104:
                bleManager.requestSportData();
                break;
        }
    }

    /**
     * Load chart
     */
    public void loadChart(int period, long timeMillis) {
        DecimalFormat dateFormat = new DecimalFormat("0000");
        DecimalFormat timeFormat = new DecimalFormat("00");

        Date date = DateUtils.dateFromMillis(timeMillis);

        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();

        ArrayList labels = new ArrayList();
        ArrayList entries = new ArrayList();
        LineDataSet lineDataSet = null;

        // Axis settings are applied again on every load; the left axis always starts at 0.
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setAxisMinValue(0);

        switch (period) {
            case R.id.chart_oneday:

                labels = getChooseOptions(period);
                for (int i = 0; i < labels.size(); i++) {
                }
                // The lookup time is truncated to a multiple of 10000 ms, e.g. 1234567 becomes
                // 1230000. Each row holds steps, distance and calorie at indexes 0, 1 and 2, and
                // 24 rows are read.
                int steps[][] = healthDataStore.getHourlySportData(timeMillis / 10000 * 10000);

                int onedaySteps = 0, onedayDistance = 0, onedayHeats = 0;

                for (int i = 0; i < 24; i++) {
                    entries.add(new Entry(steps[i][0], i));
                    onedaySteps += steps[i][0];
                    onedayDistance += steps[i][1];
                    onedayHeats += steps[i][2];
                }
                lineDataSet = new LineDataSet(entries, getString(R.string.activity_sport));
                updateDateLabel(timeMillis, 1);
                // A day sends average 0; the bean takes steps, calories and distance in that
                // order.
                broadcastSportData(0, new SportStepBean(onedaySteps, onedayHeats, onedayDistance),
                        1000);
                break;
            case R.id.chart_week:
                labels = getChooseOptions(period);
                for (int i = 0; i < labels.size(); i++) {
                }

                // Seven rows are read, one per weekday, with the same column layout as the day
                // rows.
                int weeks[][] = healthDataStore.getWeekSportData(timeMillis);

                int week_step = 0, week_dis = 0, week_heat = 0;
                for (int i = 0; i < 7; i++) {
                    entries.add(new Entry(weeks[i][0], i));
                    week_step += weeks[i][0];
                    week_dis += weeks[i][1];
                    week_heat += weeks[i][2];
                }
                Logger.debug("A16-sport", "week_step: " + week_step + " week_dis: " + week_dis + " week_heat: " + week_heat);
                SportStepBean weekBean = new SportStepBean(week_step, week_heat, week_dis);
                lineDataSet = new LineDataSet(entries, getString(R.string.activity_week));

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(timeMillis);
                int week_of_year = c.get(Calendar.WEEK_OF_YEAR);
                // A day after day-of-year 358 that the calendar counts as an early week belongs to
                // the next year's first weeks, so the year moves forward by one.
                if (c.get(Calendar.DAY_OF_YEAR) > 358 && week_of_year < 50) {
                    year += 1;
                }
                updateDateLabel(timeMillis, 2);
                // week_step / 7 is integer division before 0.5f is added, so 7010 gives 1001, then
                // 1001.5, and the cast returns 1001.
                broadcastSportData((int) (week_step / 7 + 0.5f), weekBean, 2000);
                break;
            case R.id.chart_month:
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date);
                c1.set(Calendar.DAY_OF_MONTH, 1);
                // Rolling day 1 back by one wraps to the last day of the same month without
                // changing the month, so mont_day is the month length, e.g. 30 for a 30-day month.
                c1.roll(Calendar.DAY_OF_MONTH, -1);
                int max = c1.getActualMaximum(Calendar.DAY_OF_MONTH);
                int mont_day = c1.get(Calendar.DAY_OF_MONTH);

                int month_step = 0, month_dis = 0, month_heat = 0;
                int months[][] = healthDataStore.getMonthSportData(timeMillis);
                // months must hold at least mont_day rows; the x labels are "1" up to the month
                // length.
                for (int i = 0; i < mont_day; i++) {
                    entries.add(new Entry(months[i][0], i));
                    labels.add("" + (i + 1));

                    month_step += months[i][0];
                    month_dis += months[i][1];
                    month_heat += months[i][2];
                }
                Logger.debug("A16-sport", "month_step: " + month_step + " month_dis: " + month_dis + " month_heat: " + month_heat);
                SportStepBean monthBean = new SportStepBean(month_step, month_heat, month_dis);

                lineDataSet = new LineDataSet(entries, getString(R.string.activity_month));
                updateDateLabel(timeMillis, 3);
                // Average per day of the month, e.g. 31000 steps over 31 days gives 1000.
                broadcastSportData((int) (month_step / max + 0.5f), monthBean, 3000);
                break;
        }
        // Shared styling for every period: a smoothed 2.5-wide line without point values, drawn in
        // one fixed colour.
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setDrawCubic(true);
        lineDataSet.setCubicIntensity(0.1f);
        lineDataSet.setFillAlpha(128);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setColor(Color.parseColor("#00A0EA"));

        // Labels and entries line up one to one: 24 for a day, 7 for a week and one per day for a
        // month.
        LineData lineData = new LineData(labels, lineDataSet);
        lineChart.setData(lineData);
        lineChart.animateX(2000);
        lineChart.setDescription("");
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new SportModeCheckListener(this);

    /**
     * Update date label
     */
    public void updateDateLabel(long timeMillis, int daytype) {
        this.chooseType = daytype;
        Date date = new Date(timeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // WEEK_OF_YEAR follows the default locale's first day of the week and minimal days in the
        // first week.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Logger.debug("A16-sport", "year: " + year + " month: " + month + " week :" + week + " day: " + day);
        switch (daytype) {
            case 1:
                this.dayCalendar = calendar;
                String dateString = year + "-" + month + "-" + day; 
                this.dateText.setText(dateString);
                break;
            case 2:
                this.weekCalendar = calendar;
                String weekString = year + "-" + week;
                this.dateText.setText(weekString);
                break;
            case 3:
                this.monthCalendar = calendar;
                String monthString = year + "-" + month;
                this.dateText.setText(monthString);
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, long milliseconds) {
        Calendar gc = GregorianCalendar.getInstance();
        gc.setTimeInMillis(milliseconds);

        switch (chooseType) {
            case 1:
                loadChart(R.id.chart_oneday, gc.getTimeInMillis());
                break;
            case 2:
                loadChart(R.id.chart_week, gc.getTimeInMillis());
                break;
            case 3:
                loadChart(R.id.chart_month, gc.getTimeInMillis());
                break;
        }
    }

    /**
     *  获取当天立即同步
     */
    protected void requestRunData(String steppolicy) {
        if (TextUtils.isEmpty(steppolicy)) {
            refreshLayout.onRefreshComplete();
        } else {
            if (bleManager.isDeviceReady()) {
                Logger.debug("A16", " requestRunData isDeviceReady:  " + bleManager.isDeviceReady());
                bleManager.requestSportData();
            } else {
                // Connect device
                bleManager.connectSavedDevice();
            }
            // Removing any pending 400 first keeps at most one delayed message, counted from the
            // latest request.
            handler.removeMessages(400);
            handler.sendEmptyMessageDelayed(400, 45000);
        }
    }

    @Override
    public void onPrevious(int type) {
        switch (type) {
            case 1:
                loadChart(R.id.chart_oneday, CalendarUtils.previousDay(dayCalendar).getTimeInMillis());
                break;
            case 2:
                loadChart(R.id.chart_week, CalendarUtils.startOfWeek(weekCalendar).getTimeInMillis());
                break;
            case 3:
                loadChart(R.id.chart_month, CalendarUtils.lastDayOfPreviousMonth(monthCalendar).getTimeInMillis());
                break;

        }
    }

    @Override
    public void onNext(int type) {
        switch (type) {
            case 1:
                loadChart(R.id.chart_oneday, CalendarUtils.nextDay(dayCalendar).getTimeInMillis());
                break;
            case 2:
                loadChart(R.id.chart_week, CalendarUtils.endOfWeek(weekCalendar).getTimeInMillis());
                break;
            case 3:
                loadChart(R.id.chart_month, CalendarUtils.lastDayOfNextMonth(monthCalendar).getTimeInMillis());
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                // Showing a dialog fragment that is already added throws, so repeated taps are
                // ignored while it is open.
                if (datePicker != null && !datePicker.isAdded()) {
                    datePicker.show(getSupportFragmentManager(), "datepicker");
                }
                break;
            case R.id.prev:
                this.runDataController.previous(chooseType);
                break;
            case R.id.next:
                this.runDataController.next(chooseType);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registration done in onResume.
        this.unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onResume() {
        // Covers band data and state updates plus the step action that broadcastSportData sends
        // from this screen.
        IntentFilter dataFilter = new IntentFilter("com.cb.ble.ACTION_DATA_UPDATE");
        dataFilter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
        dataFilter.addAction("com.norrifen.app.step");
        // Registered before loadChart so the step broadcast it sends can reach updateReceiver.
        this.registerReceiver(updateReceiver, dataFilter);
        // Each resume goes back to today's day chart, whatever period was shown before.
        loadChart(R.id.chart_oneday, Calendar.getInstance().getTimeInMillis());
        super.onResume();
    }

}

/*
 * Draws a blood-pressure line chart for one day, week or month, with systolic and diastolic
 * readings as two series, and lets the user move between periods. Tab changes through
 * CheckedChangeListener, picks from the date picker in onDateSet, arrow taps routed through
 * RunDataController to onPrevious and onNext, and every onResume all end in updateChart.
 * updateChart queries HealthDataManager, rebuilds the chart and calls updateDateText.
 * updateDateText records the current mode (1 day, 2 week, 3 month) and keeps that calendar as the
 * base for later steps. createView must run before updateChart, since it assigns chart,
 * dataManager and dateText.
 */
package com.cb.a16.bloodtest;

import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.base.BaseFragment;
import com.cb.a16.bean.BloodRecordBean;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.CalendarUtils;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.ecg.view.SegmentedGroup;
import com.cb.a16.view.pickerview.DatePickerBuilder;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.data.Type;
import com.cb.a16.view.pickerview.listener.DatePickerCallback;
import com.norrifen.common.navigation.PeriodNavigationListener;
import com.norrifen.common.navigation.RunDataController;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChartFragment extends BaseFragment
        implements View.OnClickListener, DatePickerCallback, PeriodNavigationListener {
    private ImageView prevButton;
    private ImageView nextButton;
    private RunDataController presenter;
    private SegmentedGroup segmentedGroup;
    private LineChart chart;
    private TextView dateText;
    private DatePickerDialog datePicker;
    private RadioGroup.OnCheckedChangeListener checkedListener;
    /**
     * The last calendar drawn in each mode, stored by updateDateText and used as the starting
     * point for previous and next steps; each stays null until its mode has been drawn once.
     */
    private Calendar dayCalendar;
    private Calendar weekCalendar;
    private Calendar monthCalendar;
    /**
     * The current period: 1 day, 2 week, 3 month. It starts at 1, is rewritten by updateDateText,
     * and is read by onDateSet and by the arrow taps.
     */
    private int mode;
    private HealthDataManager dataManager;

    /**
     * The checked-change listener is created here, before any view exists, and is attached to the
     * segmented tabs in createView.
     */
    public ChartFragment() {
        mode = 1;
        checkedListener = new CheckedChangeListener(this);
    }

    /**
     * Builds a cyclic year-month-day picker that opens from the date text and returns its result
     * to onDateSet through setCallback(this); its starting time is the moment the picker is built.
     */
    private void initDatePicker() {
        DatePickerBuilder builder = new DatePickerBuilder()
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setCurrentMillis(GregorianCalendar.getInstance().getTimeInMillis())
                .setCyclic(true)
                .setTitleText("")
                .setThemeColor(getResources().getColor(R.color.dark_blue))
                .setType(Type.YEAR_MONTH_DAY)
                .setCallback(this)
                .setTextSize(16)
                .setConfirmText(getResources().getString(R.string.ok_key))
                .setCancelText(getResources().getString(R.string.cancel_key));
        datePicker = builder.build();
    }

    /**
     * Shows the string saved under "UpdateTime", or an empty text when none is saved; the next
     * updateChart call replaces this text.
     */
    private void loadUpdateTime() {
        DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo();
        deviceInfo.getBloodDia();
        deviceInfo.getBloodSys();
        String time = BaseApplication.dataStore.getString("UpdateTime", "");
        dateText.setText(time);
    }

    @Override
    public View createView() {
        // Views and the data manager are assigned here and the listeners attached; updateChart
        // relies on chart, dataManager and dateText, so it must not run before this method.
        View view = View.inflate(context, R.layout.fragment_chart, null);
        dataManager = HealthDataManager.getInstance(getActivity());

        prevButton = (ImageView) view.findViewById(R.id.img_previous);
        nextButton = (ImageView) view.findViewById(R.id.img_next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The controller gets this fragment as its PeriodNavigationListener, and the arrow taps
        // pass it the current mode.
        presenter = new RunDataController(this);

        dateText = (TextView) view.findViewById(R.id.text_time);
        dateText.setOnClickListener(this);

        segmentedGroup = (SegmentedGroup) view.findViewById(R.id.segmented);
        chart = (LineChart) view.findViewById(R.id.chart);

        segmentedGroup.setOnCheckedChangeListener(checkedListener);
        initDatePicker();
        loadUpdateTime();
        return view;
    }

    /**
     * Rebuilds both series for the period that contains calendar. checkId picks the query: the day
     * query returns a flat record list, and the week and month queries return a map from label to
     * records. Each record's x value is its position in the combined order. Any id other than the
     * three tabs draws an empty chart and leaves the date text and mode unchanged.
     */
    public void updateChart(int checkId, Calendar calendar) {
        ArrayList labels = new ArrayList();
        ArrayList highEntries = new ArrayList();
        ArrayList lowEntries = new ArrayList();
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        // Fixing the left axis at zero makes the y range always start from 0, whatever the lowest
        // reading is.
        chart.getAxisLeft().setAxisMinValue(0.0F);

        HashMap day;

        switch (checkId) {
            default:
                day = null;
                break;
            case R.id.button_day:
                ArrayList list2 = dataManager.getBloodDataDay(calendar);
                // Each record adds one point to each series and an HH:mm label from its time, so
                // labels and x indices line up one to one.
                for (int i = 0; i < list2.size(); ++i) {
                    highEntries.add(new Entry(((BloodRecordBean) list2.get(i)).getSysValue(), i));
                    lowEntries.add(new Entry(((BloodRecordBean) list2.get(i)).getDiaValue(), i));
                    labels.add(DateUtils.formatTime("HH:mm", ((BloodRecordBean) list2.get(i)).getTime()));
                }
                updateDateText(calendar, 1);
                day = null;
                break;
            case R.id.button_week:
                day = dataManager.getBloodDataWeek(calendar);
                updateDateText(calendar, 2);
                break;
            case R.id.button_month:
                day = dataManager.getBloodDataMonth(calendar);
                updateDateText(calendar, 3);
                break;
        }
        if (day != null) {
            ArrayList list = new ArrayList();
            // Flattens the map into one list and writes one label per record: the map key on its
            // last record and a blank on the others. For example, a key with three records gives "
            // ", " ", key. A key with an empty list adds nothing, and the order follows the
            // HashMap's iteration.
            for (Iterator iterator = day.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ArrayList values = (ArrayList) entry.getValue();
                String key = (String) entry.getKey();
                for (int i = 0; i < values.size(); ++i) {
                    list.add((BloodRecordBean) values.get(i));
                    if (i == values.size() - 1) {
                        labels.add(key);
                    } else {
                        labels.add(" ");
                    }
                }
            }
            // The x indices run across the flattened list, so they match the label positions
            // written above.
            for (int i = 0; i < list.size(); ++i) {
                highEntries.add(new Entry(((BloodRecordBean) list.get(i)).getSysValue(), i));
                lowEntries.add(new Entry(((BloodRecordBean) list.get(i)).getDiaValue(), i));
            }
        }

        // Widens the x axis by entry count so points don't crowd: 11–20 entries double it, 21–30
        // triple it, and more than 30 quadruple it. With 25 entries, about a third of the range
        // shows at once and the rest is reached by scrolling.
        Matrix matrix = new Matrix();
        if (highEntries.size() > 10 && highEntries.size() <= 20) {
            matrix.postScale(2.0F, 1.0F);
            chart.getViewPortHandler().refresh(matrix, chart, false);
        } else if (highEntries.size() > 20 && highEntries.size() <= 30) {
            matrix.postScale(3.0F, 1.0F);
            chart.getViewPortHandler().refresh(matrix, chart, false);
        } else if (highEntries.size() > 30) {
            matrix.postScale(4.0F, 1.0F);
            chart.getViewPortHandler().refresh(matrix, chart, false);
        }
        // The first set is systolic and the second diastolic. Both use cubic lines with solid
        // circles and no value text, and they differ only in color and cubic intensity.
        ArrayList dataSets = new ArrayList();
        LineDataSet highDataSet = new LineDataSet(highEntries, getString(R.string.blood_heigh));
        LineDataSet lowDataSet = new LineDataSet(lowEntries, getString(R.string.blood_low));
        dataSets.add(highDataSet);
        dataSets.add(lowDataSet);
        highDataSet.setDrawCubic(true);
        highDataSet.setCubicIntensity(0.1F);
        highDataSet.setFillAlpha(128);
        highDataSet.setDrawCircleHole(false);
        highDataSet.setDrawValues(false);
        highDataSet.setColor(Color.parseColor("#EF9C00"));
        highDataSet.setLineWidth(2.5F);
        highDataSet.setCircleColor(Color.parseColor("#EF9C00"));

        lowDataSet.setDrawCubic(true);
        lowDataSet.setCubicIntensity(0.2F);
        lowDataSet.setFillAlpha(128);
        lowDataSet.setDrawCircleHole(false);
        lowDataSet.setDrawValues(false);
        lowDataSet.setColor(Color.parseColor("#E00024"));
        lowDataSet.setLineWidth(2.5F);
        lowDataSet.setCircleColor(Color.parseColor("#E00024"));

        // The labels list holds one entry per x index built above, so every point gets its own x
        // label.
        LineData data = new LineData(labels, dataSets);

        chart.setData(data);
        chart.setDescription("");
        chart.animateX(2000);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, long millis) {
        switch (mode) {
            default:
                break;
            case 1:
                Calendar day = GregorianCalendar.getInstance();
                day.setTimeInMillis(millis);
                updateChart(R.id.button_day, day);
                break;
            case 2:
                Calendar weekCalendar = GregorianCalendar.getInstance();
                weekCalendar.setTimeInMillis(millis);

                int w = weekCalendar.get(Calendar.DAY_OF_WEEK);
                int dayOfMonth = weekCalendar.get(Calendar.DATE);
                int year = weekCalendar.get(Calendar.YEAR);
                int month = weekCalendar.get(Calendar.MONTH);
                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so adding 7 - w lands on Saturday.
                // For example, a Wednesday (4) on the 10th becomes the 13th, and the lenient
                // calendar rolls past the month end into the next month.
                weekCalendar = new GregorianCalendar(year, month, dayOfMonth + (7 - w));
                String endDay = DateUtils.formatTime("yyyy MM dd HH:mm", weekCalendar.getTimeInMillis());

                updateChart(R.id.button_week, weekCalendar);
                break;
            case 3:
                Calendar monthCalendar = GregorianCalendar.getInstance();
                monthCalendar.setTimeInMillis(millis);
                int monthYear = monthCalendar.get(Calendar.YEAR);
                int monthMonth = monthCalendar.get(Calendar.MONTH);

                // 得到本月最后一天 .
                int maxDate = monthCalendar.getActualMaximum(Calendar.DATE);
                // Building the calendar from year, month and day drops the time of day.
                monthCalendar = new GregorianCalendar(monthYear, monthMonth, maxDate);
                endDay = DateUtils.formatTime("yyyy MM dd HH:mm", monthCalendar.getTimeInMillis());

                updateChart(R.id.button_month, monthCalendar);
                break;
        }
    }

    /**
     * Saves the mode and calendar for later steps, then formats the date text: the day as
     * year-month-day, the week as year-weekOfYear, and the month as year-month. MONTH is
     * zero-based, so month 0 shows as 1. WEEK_OF_YEAR follows the default locale's week rules. Any
     * other mode value only changes the mode field.
     */
    public void updateDateText(Calendar calendar, int mode) {
        this.mode = mode;

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int day = calendar.get(Calendar.DATE);
        switch (mode) {
            default:
                break;
            case 1:
                dayCalendar = calendar;
                dateText.setText(year + "-" + (month + 1) + "-" + day);
                break;
            case 2:
                weekCalendar = calendar;
                dateText.setText(year + "-" + week);
                break;
            case 3:
                monthCalendar = calendar;
                dateText.setText(year + "-" + (month + 1));
                break;

        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onPrevious(int mode) {

        switch (mode) {
            default:
                break;
            case 1:
                Calendar lastDayValue = CalendarUtils.previousDay(dayCalendar);
                long lastDay = lastDayValue.getTimeInMillis();
                updateChart(R.id.button_day, lastDayValue);
                break;
            case 2:
                Calendar lastWeekValue = CalendarUtils.startOfWeek(weekCalendar);
                long lastWeek = lastWeekValue.getTimeInMillis();
                Logger.debug("A16-blood", "back week: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", lastWeek));
                updateChart(R.id.button_week, lastWeekValue);
                break;
            case 3:
                Calendar lastWeekMonth = CalendarUtils.lastDayOfPreviousMonth(monthCalendar);
                long monthLong = lastWeekMonth.getTimeInMillis();
                Logger.debug("A16-blood", "back month: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", monthLong));
                updateChart(R.id.button_month, lastWeekMonth);
                break;
        }
    }

    @Override
    public void onNext(int mode) {

        switch (mode) {
            default:
                break;
            case 1:
                Calendar nextDay = CalendarUtils.nextDay(dayCalendar);
                updateChart(R.id.button_day, nextDay);
                break;
            case 2:
                Calendar lastWeekValue = CalendarUtils.endOfWeek(weekCalendar);
                updateChart(R.id.button_week, lastWeekValue);
                break;
            case 3:
                Calendar lastWeekMonth = CalendarUtils.lastDayOfNextMonth(monthCalendar);
                updateChart(R.id.button_month, lastWeekMonth);
                break;
        }
    }

    /**
     * img_previous steps back and img_next steps forward, both through the controller with the
     * current mode.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_previous:
                presenter.previous(mode);
                break;
            case R.id.img_next:
                presenter.next(mode);
                break;
            // The date text opens the picker; the isAdded check stops a second tap from showing
            // the same dialog fragment while it is already open.
            case R.id.text_time:
                if (datePicker != null && !datePicker.isAdded()) {
                    datePicker.show(getChildFragmentManager(), "datepicker");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Each resume redraws the current day, which sets mode to 1 and stores dayCalendar; this
        // call does not change the checked tab.
        super.onResume();
        updateChart(R.id.button_day, Calendar.getInstance());
    }

}

/*
 * Edits the wristband's heart-rate measuring interval and alarm limits, held in the shared
 * DeviceSettingInfo. loadSettings fills the spinner, toggle and limit texts from the stored
 * values, and bindListeners attaches handlers that call back into this activity. applyInterval
 * sends the interval with its limits through BleManager.writeToBle, sets row visibility and stores
 * the interval. sendSettings packs a 5-byte command from the stored limits. A broadcast receiver
 * for data updates is registered only between onResume and onPause, and onDataReceived saves the
 * settings to file when a reply of that same command type comes back.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.InputDialog;

/**
 * 心率报警页面.
 */
public class HeartRateMonitorActivity extends BaseActivity {

  BleManager bleManager;
  DeviceSettingInfo settings;
  boolean alarmEnabled;
  int lowerLimit;
  int upperLimit;

  private Spinner intervalSpinner;
  private ArrayAdapter intervalAdapter;
  private LinearLayout alarmLayout;
  private LinearLayout intervalLayout;
  private ToggleButton alarmToggle;
  TextView upperLimitText, lowerLimitText;
  TextView warningText;
  /**
   * Registered in onResume and unregistered in onPause, so device replies are handled only while
   * this screen is visible.
   */
  private BroadcastReceiver dataReceiver = new HeartRateDataReceiver(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_heart_rate_monitor_layout);
    initViews();
    bleManager = BleManager.getInstance(activityContext);

    settings = DeviceSettingInfo.getInstance();
    loadSettings();
    bindListeners();
  }

  @Override
  protected void onPause() {
    super.onPause();

    unregisterReceiver(dataReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.cb.ble.ACTION_DATA_UPDATE");
    registerReceiver(dataReceiver, filter);
  }

  /**
   * Turns a spinner position into minutes: 1 gives 10, 2 gives 30, 3 gives 60, and 0 or any other
   * position gives 0.
   */
  int intervalMinutes(int interval) {
    int minute = 0;
    switch (interval) {
      case 0:
        break;
      case 1:
        minute = 10;
        break;
      case 2:
        minute = 30;
        break;
      case 3:
        minute = 60;
        break;
    }
    return minute;
  }

  /**
   * 初始化标题
   */
  private void initViews() {
    findViewById(R.id.base_title_save).setOnClickListener(new HeartRateFinishClickListener(this));

    ((ImageView) findViewById(R.id.base_title_back)).setImageResource(R.drawable.top_menu_back);
    ((TextView) findViewById(R.id.base_title_name)).setText(getString(R.string.ht_measurement));
  }

  /**
   * 设定告警区域可见性
   */
  void setAlarmVisible(boolean visible) {
    if (visible) {
      alarmLayout.setVisibility(View.VISIBLE);
    } else {
      alarmLayout.setVisibility(View.GONE);
    }
  }

  private void loadSettings() {
    int interval = settings.getTimeheart();
    boolean enableAlarm = settings.isHeartWarning();
    int above = settings.getHeartWarningValueHight();
    int blow = settings.getHeartWarningValueLow();
    intervalLayout = (LinearLayout) findViewById(R.id.heart_rate_interval);

    alarmLayout = (LinearLayout) findViewById(R.id.alarm_level_layout);
    intervalSpinner = (Spinner) findViewById(R.id.interval_spinner);

    intervalAdapter =
      new ArrayAdapter<String>(activityContext, R.layout.target_spinner_activated_item, intervalNames());
    intervalAdapter.setDropDownViewResource(R.layout.target_spinner_dropdown_item);
    intervalSpinner.setAdapter(intervalAdapter);
    // The stored interval value is used directly as the spinner position.
    intervalSpinner.setSelection(interval, true);
    // Before Lollipop, the dropdown is shifted up by the spinner-height dimension.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      float dropdownHeight = this.getResources().getDimension(R.dimen.spinner_style);
      intervalSpinner.setDropDownVerticalOffset((int) (-1 * dropdownHeight));
    }
    alarmToggle = (ToggleButton) findViewById(R.id.heart_rate_alarm_toggle);

    // 切换Alarm状态
    setAlarmVisible(enableAlarm);
    // Interval 0 hides the interval row but keeps its space.
    if (interval == 0) {
      intervalLayout.setVisibility(View.INVISIBLE);
    }
    alarmEnabled = enableAlarm;
    alarmToggle.setChecked(enableAlarm);

    upperLimitText = (TextView) findViewById(R.id.alarm_level_top);
    lowerLimitText = (TextView) findViewById(R.id.alarm_level_bottom);
    upperLimitText.setText(above + "");
    lowerLimitText.setText(blow + "");

    warningText = (TextView) findViewById(R.id.warn_text_description);
  }

  private void bindListeners() {
    intervalSpinner.setOnItemSelectedListener(new HeartRateItemSelectedListener(this));

    findViewById(R.id.heart_rate_interval_edit).setOnClickListener(new HeartRateFirstTipClickListener(this));

    findViewById(R.id.alarm_level_top_edit).setOnClickListener(new HeartRateSecondTipClickListener(this));

    alarmToggle.setOnCheckedChangeListener(new HeartRateAutoCheckListener(this));

    alarmToggle.setOnClickListener(new HeartRateSendClickListener(this));

    warningText.setOnClickListener(new HeartRateReportClickListener(this));
  }

  private String[] intervalNames() {
    return getResources().getStringArray(R.array.heart_interval);
  }

  final void sendSettings() {
    int top = settings.getHeartWarningValueHight();
    int listValue = settings.getHeartWarningValueLow();
    int inter = intervalMinutes(settings.getTimeheart());

    // The limits must satisfy lower < upper < 220: 120 over 60 passes, while 60 over 60 or 220
    // over 60 shows an error and sends nothing.
    if (top <= listValue || top >= 220) {
      // 出错提示
      ToastUtils.showShortToast(getString(R.string.ht_set_error));
      return;
    }
    // Bytes are laid out as [0] type, [1] left 0, [2] minutes, [3] lower, [4] upper. Casts keep
    // the low 8 bits, so an upper limit of 200 is stored as -56 (0xC8).
    byte[] mc = new byte[5];

    mc[0] = 0x4b;
    mc[2] = (byte) inter;
    mc[3] = (byte) listValue;
    mc[4] = (byte) top;

    bleManager.writeDataToBle(mc);
  }

  protected void applyInterval(int interval, int warningUpper, int warningLower) {
    // Interval 0 sends zero minutes and zero limits; positions outside 0 to 3 send nothing but are
    // still stored below.
    switch (interval) {
      case 0:
        bleManager.writeToBle(0, 0, 0);
        break;
      case 1:
        bleManager.writeToBle(10, warningUpper, warningLower);
        break;
      case 2:
        bleManager.writeToBle(30, warningUpper, warningLower);
        break;
      case 3:
        bleManager.writeToBle(60, warningUpper, warningLower);
        break;
      default:
        break;
    }
    if (interval == 0) {
      intervalLayout.setVisibility(View.INVISIBLE);
    } else {
      intervalLayout.setVisibility(View.VISIBLE);
      // A non-zero interval brings back the alarm area according to the current toggle state.
      setAlarmVisible(alarmEnabled);
    }
    // This only changes memory; the file is written in onDataReceived when a 0x4b reply arrives.
    settings.setTimeheart(interval);
  }

  /**
   * 弹出对话框设定上下告警
   */
  protected void showConfirmDialog(View v, String title) {
    String content = getResources().getString(R.string.ht_setting);

    InputDialog dialog = new InputDialog(this);
    dialog.setTitleText(title);
    dialog.setMessageText(content);

    // The listener gets the tapped view v along with this activity.
    dialog.setCallback(new HeartRateValueInputListener(this, v));
    dialog.show();
  }

  /**
   * 接受到数据后.
   *
   * @param data 原始数据
   */
  protected void onDataReceived(byte[] data) {
    byte type = data[0];
    // A leading 0x7f means the type is in the second byte, so such a packet needs at least two
    // bytes.
    if (type == (byte) 0x7f) {
      type = data[1];
    }
    switch (type) {
      // 0x4b is the same type byte that sendSettings writes first.
      case (byte) 0x4b:
        ToastUtils.showLongToast(R.string.set_success);
        warningText.setVisibility(View.INVISIBLE);
        settings.saveToFile();
        break;
      default:

        break;
    }
  }
}

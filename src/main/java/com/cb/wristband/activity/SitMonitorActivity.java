/*
 * Shows a spinner of sit-reminder intervals, preselected from the minutes stored in
 * DeviceSettingInfo. sendSitMonitorInterval writes the three-byte command {0x36, 0x00, interval}
 * to the band, then stores the interval and saves it to file. onCreate must run initViews before
 * setupSpinner and bindListeners, because both use the views that initViews finds.
 */
package com.cb.wristband.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.ble.BleManager;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.Logger;

public class SitMonitorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sit_monitor_layout);
		initViews();
		setupSpinner();
		bindListeners();
	}

	final void sendSitMonitorInterval(int interval) {
		byte[] bs = new byte[3];
		bs[0] = 0x36;
		bs[1] = 0x00;
		// The cast keeps the low eight bits, so 90 stays 90, but any interval above 127 is sent as
		// a negative byte with the same bits.
		bs[2] = (byte) interval;
		Logger.debug("A16-sit", "  久坐提醒的指令-->> " + ByteUtils.bytesToHex(bs));
		BleManager.getInstance(this).writeDataToBle(bs);
		DeviceSettingInfo.getInstance().setSitMonitorTime(interval);
		DeviceSettingInfo.getInstance().saveToFile();
	}

	private void initViews() {
		arrowView = (ImageView) findViewById(R.id.setting_titlebar_image);
		backRow = (RelativeLayout) findViewById(R.id.setting_titlebar_finish_layout);
		titleView = (TextView) findViewById(R.id.setting_titlebar_title);
		intervalSpinner = (Spinner) findViewById(R.id.setting_sit_monitor_spinner);
	      // Before Lollipop the dropdown is shifted up by the spinner_popup_dropdown dimension; a
	      // value of 48 px becomes an offset of -48.
	      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	          float density = getResources().getDimension(R.dimen.spinner_popup_dropdown);
	          int offset = (int) (-density);
	          intervalSpinner.setDropDownVerticalOffset(offset);
	        }
	}

	private void bindListeners() {
		backRow.setOnClickListener(new MonitorFinishClickListener(this));
		intervalSpinner.setOnItemSelectedListener(new MonitorIntervalSelectListener(this));
	}

	private void setupSpinner() {
		arrowView.setImageResource(R.drawable.setting_title_more_filling);
		titleView.setText(R.string.menu_setting_SitStillReminder);
		adapter = new ArrayAdapter<CharSequence>(this,
				R.layout.recent_history_tabsbar_textview,
				getResources().getStringArray(R.array.sit_duration));
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
		intervalSpinner.setAdapter(adapter);
		int selection;
		int oldTime = DeviceSettingInfo.getInstance().getSitMonitorTime();
		// Maps stored minutes to a spinner index: 30 gives 1, 45 gives 2, 60 gives 3, 90 gives 4,
		// and any other value falls back to index 0. These indices assume matching positions in
		// the sit_duration array.
		switch (oldTime) {
		case 30:
			selection = 1;
			break;
		case 45:
			selection = 2;
			break;
		case 60:
			selection = 3;
			break;
		case 90:
			selection = 4;
			break;
		default:
			selection = 0;
			break;
		}
		intervalSpinner.setSelection(selection, true);
	}

	private ArrayAdapter<CharSequence> adapter;
	private Spinner intervalSpinner;
	private TextView titleView;
	private ImageView arrowView;
	private RelativeLayout backRow;

}

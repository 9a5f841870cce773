/*
 * Drives the wristband settings screen: it shows the bound device's name, connection state and
 * bind time, and turns taps, spinner picks and toggles into short BLE commands sent through
 * BleManager. Band replies are decoded in onDataReceived, which shows a toast or saves settings
 * depending on the command byte. settingInfo is shared state: the send methods change it before
 * writing to the band, and it is saved only when the band answers with success. Camera, phone and
 * SMS permission requests go through EasyPermissions and come back by request code to the grant
 * and deny callbacks.
 */
package com.cb.wristband.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.ble.BleManager;
import com.cb.a16.camera.CameraActivity;
import com.cb.health.utils.ActivityUtils;
import com.cb.health.utils.BleUpdateUtils;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.FormatUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.PowerSaveUtils;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.ConfirmDialog;
import com.cb.ecg.view.MeasureDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DeviceActivity extends BaseActivity implements View.OnClickListener , EasyPermissions.PermissionCallbacks {

	/**
	 * Reused as a badge for a pending band update: onResume shows it when BleUpdateUtils reports
	 * one and hides it otherwise.
	 */
	ImageView heartIcon;

	BleManager bleMgr;
	private TextView resetText;
	private RelativeLayout cameraLayout;
	private RelativeLayout heartRateLayout;
	private RelativeLayout restLayout;
	private TextView deviceNameText;
	private TextView deviceIdText;
	private TextView bindTimeText;
	private TextView heartRateText;
	private ToggleButton callPhoneToggle;
	private ToggleButton messageToggle;
	private RelativeLayout remindLayout;
	private RelativeLayout smartLayout;

	private RelativeLayout updateLayout;
	private Spinner levelSpinner;
	private Spinner modeSpinner;
	private ImageView connectIcon;
	private MeasureDialog measureDialog;
	private RelativeLayout measureLayout;
	private RelativeLayout alarmLayout;
	private RelativeLayout sitLayout;
	private RelativeLayout optimizeLayout;
	private RelativeLayout silentLayout;
	private boolean callPhoneEnabled;
	private boolean messageEnabled;
	PopupWindow popupWindow;

	DeviceSettingInfo settingInfo;

	private byte[] addressBytes = new byte[6];

	/**
	 * The what value of the timeout message that startMeasure posts and stopMeasure removes.
	 */
	private static final int MSG_MEASURE_TIMEOUT = 10;

	/**
	 * Recomputed in onResume only while the band is ready, so it keeps its last value while
	 * disconnected; it is passed to DeviceUpdateActivity as an extra.
	 */
	boolean haveNewVersion = false;
	private Handler handler = new DeviceHandler(this) ;
	private BroadcastReceiver dataReceiver = new DeviceReceiver(this) ;
	/**
	 * Requested with code 125; onPermissionsGranted checks this group's size as the literal 3.
	 */
	private String[] cameraPermissions = {Manifest.permission.CAMERA,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_EXTERNAL_STORAGE };
	/**
	 * Requested with code 123.
	 */
	private String[] phonePermissions = { Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.PROCESS_OUTGOING_CALLS,
		Manifest.permission.READ_CONTACTS,};
	/**
	 * Requested with code 124.
	 */
	private String[] smsPermissions = {Manifest.permission.SEND_SMS,
		Manifest.permission.READ_SMS,
		Manifest.permission.RECEIVE_SMS};

	/**
	 * Wires the title bar and the sub-screen rows; it must run after setContentView, since every
	 * lookup goes through findViewById.
	 */
	public void initTitleAndLayouts(){
		((ImageView) findViewById(R.id.back_image)).setImageResource(R.drawable.icon_back);
		findViewById(R.id.back_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.back_title_text)).setText(getString(R.string.device_section));
		findViewById(R.id.back_finish_text).setVisibility(View.INVISIBLE);

		restLayout = (RelativeLayout) findViewById(R.id.rl_rest);
		smartLayout = (RelativeLayout) findViewById(R.id.rl_smart_remind);
		heartRateLayout = (RelativeLayout) findViewById(R.id.rl_check_history);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_band_update);

		smartLayout .setOnClickListener(this);
		restLayout.setOnClickListener(this);

		updateLayout .setOnClickListener(this);

		heartRateLayout.setOnClickListener(this);
		// The field named sitLayout holds rl_silent, which onClick routes to SilentActivity.
		sitLayout = (RelativeLayout) findViewById(R.id.rl_silent);
		sitLayout.setOnClickListener(this);



	}

	/**
	 * The command is the first byte, unless that byte is 0x7F, in which case the command sits in
	 * the second byte. Data must therefore hold at least one byte, and two when it starts with
	 * 0x7F. Example: {0x7F, 0x2C, ..., 0x00} is read as command 0x2C with result 0.
	 */
	public void onDataReceived(byte[] data) {

		Log.d("jsmith", "=== data = "+ByteUtils.bytesToHex(data));
		byte command ;
		if (data[0] == (byte)0x7F) {
			command = data[1];
		} else {
			command = data[0];
		}
		switch (command) {
			// 0x2C and 0x2D match the first bytes built in sendSettingLevel and sendSettingFlag (2
			// + 42 and 2 + 43).
			case (byte)0x2C:
			case (byte)0x2D:
				handleSettingResult(data[data.length -1]); // 结果在最后一个字节，0为成功
				break;
			case (byte)0x29:
				ToastUtils.showShortToast(getString(R.string.reset_finish));
				break;
			// Stores a fresh DeviceSettingInfo, clears the copy cached in BaseApplication, then
			// reads settingInfo back through getInstance and moves both spinners to its values.
			case (byte)0x2B:
				DeviceSettingInfo.saveSettings(new DeviceSettingInfo());
				BaseApplication.deviceSettings = null;
				ToastUtils.showShortToast(R.string.save_success);
				settingInfo = DeviceSettingInfo.getInstance();
				levelSpinner.setSelection(settingInfo.getScreenMode());
				modeSpinner.setSelection(settingInfo.getTimeFormat());
				break;
			case (byte)0x36:
				ToastUtils.showLongToast(R.string.save_success);
				break;
			case (byte) 0x26:
				ToastUtils.showShortToast(R.string.save_success);
				break;
			default:
				break;
		}
	}

	/**
	 * res is the last reply byte widened to int. Only 0 counts as success, and only then is the
	 * locally changed settingInfo saved, so a failed or unanswered write leaves the stored
	 * settings as they were.
	 */
	private void handleSettingResult(int res) {
		Logger.debug("A16-device", "onSettingResult res = " + res);
		if (res == 0 && settingInfo != null){
			DeviceSettingInfo.saveSettings(settingInfo);
			ToastUtils.showShortToast(getString(R.string.save_success));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);

		// settingInfo has to be loaded before initViews, which reads its screen mode and time
		// format to preset the spinners.
		bleMgr = BleManager.getInstance(this);
		if (settingInfo == null) {
			settingInfo = DeviceSettingInfo.getInstance();
		}
		initTitleAndLayouts();
		initViews();
		// refreshToggles needs the toggles that initViews creates, so it must come after it.
		refreshToggles();
		// Registered once for the screen's life, so band replies to the sub-screens (e.g. 0x36)
		// still reach it while they are on top.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cb.ble.ACTION_DATA_UPDATE");
		filter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
		filter.addAction("com.norrifen.i_band.ble");
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(dataReceiver, filter);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied on this activity with the same request code.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-read on every resume, so later edits by the send methods apply to a freshly loaded
		// instance rather than the one from onCreate.
		settingInfo = DeviceSettingInfo.getInstance();

		updateDeviceInfo();
		if (bleMgr.isDeviceReady()) {
			if (BleUpdateUtils.isBleUpdateNeeded()) {
				heartIcon.setVisibility(View.VISIBLE);
				haveNewVersion = true;
			} else {
				heartIcon.setVisibility(View.INVISIBLE);
				haveNewVersion = false;
			}
		}
		// Appending "" turns a null name into the string "null", so contains cannot throw. A name
		// containing A16 hides the camera row, and nothing here shows it again.
		String name = BoundDevice.getInstance().getName()+"";
		if(name.contains("A16")){
			cameraLayout .setVisibility(View.GONE);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The receiver is gone before stopMeasure runs, so any reply to the stop command is not
		// handled here.
		unregisterReceiver(dataReceiver);

		// Cancels the pending timeout and, if the band is ready, tells it to stop measuring.
		stopMeasure();
	}

	private void initViews() {
		heartIcon = (ImageView) findViewById(R.id.iv_heart_icon);
		connectIcon = (ImageView) findViewById(R.id.iv_connect);
		heartRateText = (TextView) findViewById(R.id.tv_heart_rate);
		findViewById(R.id.rl_check_history).setOnClickListener(this);
		findViewById(R.id.bt_logout).setOnClickListener(
			new DeviceLogoutClickListener(this));
		if (settingInfo == null) {
			settingInfo = DeviceSettingInfo.getInstance();
		}

		findViewById(R.id.rl_sit_monitor).setOnClickListener(this);
		callPhoneToggle = (ToggleButton) findViewById(R.id.tb_call_remind);
		callPhoneToggle.setOnClickListener(this);
		callPhoneToggle
			.setOnCheckedChangeListener(new CallNoticeCheckedListener(this));
		messageToggle = (ToggleButton) findViewById(R.id.tb_message_remind);
		messageToggle.setOnClickListener(this);
		messageToggle
			.setOnCheckedChangeListener(new MessageNoticeCheckedListener(this));
		// These take the layout's initial checked state, before refreshToggles loads the stored
		// values; toggle clicks and the enable methods update them later.
		callPhoneEnabled = callPhoneToggle.isChecked();
		messageEnabled = messageToggle.isChecked();

		deviceIdText = (TextView) findViewById(R.id.device_id);

		bindTimeText = (TextView) findViewById(R.id.bind_time);
		deviceNameText = (TextView) findViewById(R.id.device_name);
		measureLayout = (RelativeLayout) findViewById(R.id.rl_measure);
		alarmLayout = (RelativeLayout) findViewById(R.id.rl_alarm);
		remindLayout = (RelativeLayout) findViewById(R.id.remind_layout);
		levelSpinner = (Spinner) findViewById(R.id.spinner_level);
		levelAdapter = new ArrayAdapter(DeviceActivity.this,
			R.layout.spinner_item_simple, this.buildLevelOptions());

		levelAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		levelSpinner.setAdapter(levelAdapter);
		// The stored screen mode is used directly as the position, in buildLevelOptions order, so
		// it must be 0 or 1.
		levelSpinner.setSelection(settingInfo.getScreenMode());
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.LOLLIPOP ){
			// The offset is the negated dimen_72_px height, which moves the dropdown up on
			// releases before Lollipop.
			levelSpinner.setDropDownVerticalOffset((int) (getResources().getDimension(R.dimen.dimen_72_px) * -1));
		}
		levelSpinner
			.setOnItemSelectedListener(new DeviceModeItemSelectedListener(this));
		modeSpinner = (Spinner) findViewById(R.id.spinner_mode);
		modeAdapter = new ArrayAdapter(DeviceActivity.this,
			R.layout.spinner_item_simple, this.buildModeOptions());
		modeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		modeSpinner.setAdapter(modeAdapter);
		// Likewise the time format is the position in buildModeOptions: 0 is the 24h entry, 1 the
		// 12h entry.
		modeSpinner.setSelection(settingInfo.getTimeFormat());
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.LOLLIPOP ){
			modeSpinner.setDropDownVerticalOffset((int) (getResources().getDimension(R.dimen.dimen_72_px) * -1));
		}
		modeSpinner.setOnItemSelectedListener(new DeviceItemSelectedListener(this));
		measureLayout.setOnClickListener(this);
		silentLayout = (RelativeLayout) findViewById(R.id.rl_remove_bind);
		silentLayout.setOnClickListener(this);
		resetText = (TextView) findViewById(R.id.reset_text);
		resetText.setOnClickListener(this);
		optimizeLayout = (RelativeLayout) findViewById(R.id.rl_optimize_power);
		optimizeLayout.setOnClickListener(this);
		cameraLayout = (RelativeLayout) findViewById(R.id.rl_camera_set);
		cameraLayout.setOnClickListener(this);
	}

	/**
	 * Shows the real name in white while the band is ready, and a red not-connected label
	 * otherwise; the icon is refreshed with the same readiness check.
	 */
	final void updateDeviceInfo() {
		BoundDevice device = BoundDevice.getInstance();
		if (bleMgr.isDeviceReady()) {
			deviceNameText.setText(device.getName());
			deviceNameText.setTextColor(Color.WHITE);
		} else {
			deviceNameText.setTextColor(Color.RED);
			deviceNameText.setText(getString(R.string.unconnect_device));
		}
		deviceIdText.setText(getString(R.string.device_mac_section) + device.getVersion());
		bindTimeText.setText(getString(R.string.bind_time_section) + FormatUtils.getBindTime(activityContext));
		refreshConnectionIcon();
	}

	/**
	 * Loads both toggles from stored settings. setChecked fires the checked-change listeners set
	 * in initViews whenever the state actually changes.
	 */
	private void refreshToggles() {
		callPhoneToggle .setChecked(settingInfo.isComingCallNotice());
		messageToggle .setChecked(settingInfo.isMessageNotice());
		refreshConnectionIcon();
	}

	private void refreshConnectionIcon() {
		if (bleMgr.isDeviceReady()) {
			connectIcon.setImageResource(R.drawable.icon_connect);
		} else {
			connectIcon.setImageResource(R.drawable.icon_disconnect);
		}
	}

	private ArrayAdapter modeAdapter;

	private ArrayAdapter levelAdapter;


	/**
	 * What happens on confirmation is decided by the DeviceStartCommandSender set as the dialog's
	 * cancel listener.
	 */
	private void showResetDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessageText(getResources().getString(
			R.string.restore_default_message));
		dialog.setCancelListener(new DeviceStartCommandSender(this));
		dialog.show();
	}

	/**
	 * Changes the screen mode locally, then sends {45, flag + 1}: flag 1 becomes {0x2D, 0x02}. The
	 * band's 0x2D reply lets handleSettingResult save it. When the band is not ready, settingInfo
	 * is still changed but nothing is sent, so no reply will save it.
	 */
	final void sendSettingFlag(int flag) {
		settingInfo.setScreenMode(flag);
		if (bleMgr.isDeviceReady()) {
			byte[] cmd = { 2 + 43, (byte) (flag + 1) };
			bleMgr.writeDataToBle(cmd);
		} else {
			ToastUtils.showLongToast(R.string.not_bound);
		}
	}

	/**
	 * Same pattern for the time format with first byte 44: level 0 becomes {0x2C, 0x01}.
	 */
	final void sendSettingLevel(int level) {
		settingInfo.setTimeFormat(level);
		if (bleMgr.isDeviceReady()) {
			byte[] cmd = { 2 + 42, (byte) (level + 1) };
			bleMgr.writeDataToBle(cmd);
		}else{
			ToastUtils.showLongToast(R.string.not_bound);
		}
	}

	private List buildModeOptions() {
		List mList = new ArrayList();
		mList.add(getString(R.string.time_24h));
		mList.add(getString(R.string.time_12h));
		return mList;
	}

	private List buildLevelOptions() {
		List mList = new ArrayList();
		mList.add(getString(R.string.always_on));
		mList.add(getString(R.string.flash_present));
		return mList;
	}


	/**
	 * What happens on confirmation is decided by the DeviceStopCommandSender set as the dialog's
	 * cancel listener.
	 */
	private void showUnbindDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessageText(getResources().getString(
			R.string.remove_bind_message));
		dialog.setCancelListener(new DeviceStopCommandSender(this));
		dialog.show();
	}


	/**
	 * Works when nothing is running: removing an absent message does nothing, and the dialog check
	 * skips a null or hidden dialog. The dialog is released only if it was showing; a hidden one
	 * is kept for startMeasure to reuse. The stop command {61, 0} goes out only while the band is
	 * ready.
	 */
	final void stopMeasure() {
		handler.removeMessages(MSG_MEASURE_TIMEOUT);
		if (measureDialog != null && measureDialog.isShowing()) {
			measureDialog.dismiss();
			this.measureDialog = null;
		}
		if (bleMgr.isDeviceReady()) {
			byte[] data = new byte[] { 61, 0 };
			bleMgr.writeDataToBle(data);
		}
	}

	/**
	 * The dialog is created once and then reused. The start command {61, 1} and the timeout are
	 * sent only when the dialog is not already showing, so repeated taps neither resend the
	 * command nor stack timeouts.
	 */
	private void startMeasure() {
		if (bleMgr.isDeviceReady()) {
			if (this.measureDialog == null) {
				this.measureDialog = new MeasureDialog(DeviceActivity.this);
				this.measureDialog.setListener(new DeviceRefreshListener(this) );
			}
			if (!measureDialog.isShowing()){
				this.measureDialog.show();
				byte[] cmd = new byte[] { 61, 1 };
				bleMgr.writeDataToBle(cmd);
					Message timeOutMsg = handler .obtainMessage() ;
					timeOutMsg.what = MSG_MEASURE_TIMEOUT ;
					// 180000 ms is three minutes; stopMeasure removes this message if the
					// measurement ends sooner.
					handler .sendMessageDelayed(timeOutMsg, 180000);
				}
		} else {
			ToastUtils.showLongToast(R.string.not_bound);
		}
	}

	@Override
	public void onClick(View v) {

		// Any click first closes an open popup.
		if (popupWindow!=null&&popupWindow.isShowing()) {
			popupWindow .dismiss();
		}
		switch (v.getId()) {
			case R.id.rl_camera_set:
				if (hasCameraPermission()) {
					ActivityUtils .startActivity(activityContext, CameraActivity.class);
				} else {
					requestCameraPermission();
				}
				break;
			case R.id.rl_silent:
				startActivity(new Intent(this, SilentActivity.class));
				break;
			case R.id.reset_text:
				showResetDialog();
				break;
			case R.id.rl_remove_bind:
				showUnbindDialog();
				break;
			case R.id.back_layout:
				finish();
				break;
			case R.id.rl_measure:
				startMeasure();
				break;
			case R.id.rl_optimize_power:
				PowerSaveUtils .openPowerSaveSettings(this);

				Intent intent = new Intent();
				intent.setClassName("com.huawei.systemmanager/.optimize.process",
					"ProtectActivity");
				ResolveInfo info = this .getPackageManager().resolveActivity(intent, 0);
				Log.d("jsmith", "info = " + info);
				break;
			case R.id.cancel_test:
				stopMeasure();
				break;
			case R.id.rl_sit_monitor:
				// 久坐提醒
				ActivityUtils .startActivity(this, SitMonitorActivity.class);
				break;
			case R.id.rl_rest: // 休息计划
				ActivityUtils .startActivity(this, DeviceRestActivity.class);
				break;
			case R.id.rl_smart_remind: // 智能提醒
				ActivityUtils .startActivity(this, DeviceSmartActivity.class);
				break;
			case R.id.rl_check_history:
				// 心跳检测
				if (bleMgr.isDeviceReady()) {
					Intent monitorIntent = new Intent(this,
						HeartRateMonitorActivity.class);
					startActivity(monitorIntent);
				} else {
					ToastUtils.showShortToast(getString(R.string.not_bound_device));
				}
				break;
			case R.id.rl_band_update:

				Intent update = new Intent(this,
					DeviceUpdateActivity.class);
				update.putExtra("haveNewVersion", haveNewVersion);// 没有新版本传false
				startActivity(update);
				break;
			case R.id.tb_call_remind:

				// Without a bound address the toggle is set back to its last recorded state, which
				// undoes the tap.
				if (BleManager.getInstance(activityContext).getBoundAddress().isEmpty()) {
					ToastUtils.showLongToast(R.string.bind_device_first);
					callPhoneToggle.setChecked(callPhoneEnabled);
				} else {
					callPhoneEnabled = callPhoneToggle.isChecked();
					if (callPhoneEnabled) {
						// Turning the remind on without phone permission flips the toggle back off
						// and starts a request. callPhoneEnabled keeps the tapped value and is
						// stored below; the permission callbacks later overwrite it through
						// enableCallPhoneRemind.
						if (!hasPhonePermission()) {
							callPhoneToggle.setChecked(false);
							requestPhonePermission();
						}
					}
					Logger.debug("A16-device","callphone_checked ="+callPhoneEnabled);
					BaseApplication.dataStore .putBoolean("opencallphone_boolean", callPhoneEnabled);
				}

				break;
			case R.id.tb_message_remind:
				if (BleManager.getInstance(activityContext).getBoundAddress().isEmpty()) {
					ToastUtils.showLongToast(R.string.bind_device_first);
					messageToggle.setChecked(messageEnabled);
				} else {
					messageEnabled = messageToggle.isChecked();
					Log.w("A16-device","message_checked ="+messageEnabled);
					// Here the store is written only when no request is needed; after a request,
					// enableMessageRemind saves the value from the callbacks.
					if (messageEnabled && !hasSmsPermission()) {
						requestSmsPermission();
						messageToggle.setChecked(false);
					}else{
						BaseApplication.dataStore .putBoolean("openmessage_boolean", messageEnabled);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Code 123 must match the checks in onPermissionsGranted and onPermissionsDenied.
	 */
	private void requestPhonePermission() {
		if (!hasPhonePermission()) {
			EasyPermissions.requestPermissions(this, getResources() .getString(R.string.permission_info_phone), 123, phonePermissions);
		}
	}

	private void requestSmsPermission() {
		if (!hasSmsPermission()) {
			EasyPermissions.requestPermissions(this, getResources() .getString(R.string.permission_info_sms), 124, smsPermissions);
		}
	}

	private boolean hasSmsPermission() {
		return EasyPermissions.hasPermissions(this, smsPermissions);
	}

	private boolean hasCameraPermission() {
		return EasyPermissions.hasPermissions(this, cameraPermissions);
	}

	private void requestCameraPermission() {
		EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_info_camera),125, cameraPermissions);
	}

	private boolean hasPhonePermission() {
		return EasyPermissions.hasPermissions(this, phonePermissions);
	}

	/**
	 * Sets the remind from the permissions actually held, not from the request result, and stores
	 * the outcome on both paths, so a partial grant ends with the remind off.
	 */
	private void enableCallPhoneRemind() {
		if (hasPhonePermission()) {
			callPhoneEnabled = true;
			callPhoneToggle.setChecked(true);
		}else{
			callPhoneEnabled = false;
			callPhoneToggle.setChecked(false);
		}
		BaseApplication.dataStore.putBoolean("opencallphone_boolean", callPhoneEnabled);
	}

	/**
	 * Same rule for the SMS group and the message remind.
	 */
	private void enableMessageRemind() {
		if (hasSmsPermission()) {
			messageEnabled = true;
			messageToggle.setChecked(true);
		}else{
			messageEnabled = false;
			messageToggle.setChecked(false);
		}
		BaseApplication.dataStore.putBoolean("openmessage_boolean", messageEnabled);
	}

	// Permissions granted
	@Override
	public void onPermissionsGranted(int requestCode, List list) {
		// A group counts as granted only when every one of its permissions is in list. For
		// example, two of the three phone permissions does nothing here. For camera, the literal 3
		// equals cameraPermissions.length.
		if (requestCode == 123) {
			if (list.size() == phonePermissions.length) {
				enableCallPhoneRemind();
			}
		}else if(requestCode == 124){
			if (list.size() == smsPermissions.length) {
				enableMessageRemind();
			}
		}else if(requestCode == 125){
			if (list.size() == 3) {
				ActivityUtils .startActivity(this, CameraActivity.class);
			}
		}
	}

	// Permissions denied
	@Override
	public void onPermissionsDenied(int requestCode, List list) {
		// A permanent denial opens AppSettingsDialog. Otherwise enableCallPhoneRemind recomputes
		// from current permissions, which turns the toggle off because at least one is missing.
		if (requestCode == 123) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
				new AppSettingsDialog.Builder(this).setTitle(getResources() .getString(R.string.rationale_ask)).setRationale(getResources().getString(R.string.permission_info_phone))
					.build().show();
			}else{
				enableCallPhoneRemind();
			}
		}else if(requestCode == 124){
			if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
				new AppSettingsDialog.Builder(this).setTitle(getResources() .getString(R.string.rationale_ask)).setRationale(getResources().getString(R.string.permission_info_sms))
					.build().show();
			}else{
				enableMessageRemind();
			}
		}else if(requestCode == 125){
			if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
				new AppSettingsDialog.Builder(this).setTitle(getResources() .getString(R.string.rationale_ask)).setRationale(getResources().getString(R.string.permission_info_camera))
					.build().show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("jsmith", "arg0 = " + requestCode + " arg1 = " + resultCode);
		// 16061 is the request code EasyPermissions' AppSettingsDialog uses when returning from
		// system settings. Only reminds whose last recorded state was on are rechecked against the
		// permissions now held.
		if (requestCode == 16061) {// 获取权限
			if (messageEnabled) {
				enableMessageRemind();
			}
			if (callPhoneEnabled) {
				enableCallPhoneRemind();
			}
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close an open popup before normal handling.
		if (popupWindow!=null&&popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		return super.onTouchEvent(event);
	}

}

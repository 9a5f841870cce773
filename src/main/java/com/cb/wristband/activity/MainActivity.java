/*
 * Runs the wristband's main dashboard. Four data cards (heart, sport, sleep, blood pressure) sit
 * in a reorderable RecyclerView, with a sliding side menu beside them. onCreate binds the views,
 * fills the cards from the shared DeviceInfo and starts a connection to the saved device. onResume
 * registers the broadcast receivers, checks the notification service, checks for updates and
 * reloads data. Device sync runs as a chain in handleEvent: steps, then sleep, then real-time
 * heart rate, then language. State is shared with the rest of the app through
 * BaseApplication.dataStore and the DeviceInfo singleton, and the user can share a screenshot of
 * the cards they pick.
 */
package com.cb.wristband.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cb.a16.R;
import com.cb.a16.background_service.MyListenerService;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.PpgEcgBean;
import com.cb.a16.bean.SleepRecordBean;
import com.cb.a16.bean.UserInfoma;
import com.cb.a16.ble.BleManager;
import com.cb.a16.bloodtest.MainFragment;
import com.cb.a16.database.HealthDataManager;
import com.cb.a16.update.UpdateManager;
import com.cb.a16.upload.UserDataUploadHelper;
import com.cb.health.utils.ActivityStack;
import com.cb.health.utils.BleUpdateUtils;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.Constants;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.StatusBarUtils;
import com.cb.ecg.view.DrawingWithBezier;
import com.cb.ecg.view.SportProgressBar;
import com.norrifen.user.UserManager;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Also receives the EasyPermissions grant and denial callbacks, which onRequestPermissionsResult
 * forwards to.
 */
public class MainActivity extends SlidingFragmentActivity implements
		pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
	/**
	 * One of the broadcast actions that dataReceiver is registered for in onResume.
	 */
	private static final String ACTION_A16_FINISH = "com.norrifen.app.a16.finish";

	/**
	 * Formats kilometres with two decimals; for example, 1.234 becomes "1.23".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	private TextView stepCountText;
	private TextView distanceText;
	private TextView caloriesText;

	/**
	 * These two actions are combined with the others into the IntentFilter built in onResume.
	 */
	private static final String ACTION_STATE_CHANGED = "com.cb.ble.ACTION_STATE_CHANGED";
	private static final String ACTION_DATA_UPDATE = "com.cb.ble.ACTION_DATA_UPDATE";
	protected boolean shareMode;

	private LinearLayout sportCardLayout;
	private LinearLayout shareLayout;
	/**
	 * Holds the display order as indexes into cardViews: 0 heart, 1 sport, 2 sleep, 3 blood
	 * pressure, matching the order bindViews inflates them. It is restored in restoreCardOrder and
	 * saved in onDestroy.
	 */
	byte[] cardOrder = { 0, 1, 2, 3 };
	/**
	 * Share-mode selection flags, indexed by card index rather than by display position.
	 * cancelShare and shareScreenshot reset them by replacing the array.
	 */
	boolean[] cardSelected = new boolean[4];
	/**
	 * Holds the four inflated card root views in the fixed index order described for cardOrder.
	 */
	ArrayList cardViews = new ArrayList();
	private RelativeLayout sleepCard;
	private RelativeLayout heartCard;
	private RelativeLayout sportCard;
	private RelativeLayout bloodPressureCard;
	private BluetoothAdapter bluetoothAdapter;
	private View menuView;
	String selectedAddress = null;
	private ImageView batteryIcon;
	/**
	 * What the value 100 means: bindViews defines it as the message id for a 45-second connection
	 * timeout on handler; handleEvent also sends it at once after step sync.
	 */
	private static final int REQUEST_CONNECTING = 100;
	/**
	 * Request code for the system enable-Bluetooth dialog; onActivityResult checks for it.
	 */
	private static final int REQUEST_ENABLE_BT = 10;
	/**
	 * Message id that ensureNotificationService posts 1.5 seconds after starting the listener
	 * service.
	 */
	private static final int START_NOTIFICATIONSERVICE_DELAY = 101;
	BleManager bleManager;
	AlertDialog bleUpdateDialog;
	ItemAdapter cardAdapter;
	private TextView heartValueText;
	private TextView bloodValueText;
	TextView bloodSysText;
	TextView bloodDiaText;
	TextView heartCountText;
	TextView heartUnitText;
	private View heartBarView;
	private View heartBarTrack;
	private ImageView heartIcon;
	TextView heartRateText;
	TextView heartSubText;
	TextView heartTipText;
	private Typeface digitTypeface;
	private TextView shareButton;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutParams bloodPressureCardParams;
	private ItemTouchHelper touchHelper;
	ImageView heartCardIcon;
	ImageView bloodPressureIcon;
	ImageView sleepCardIcon;
	ImageView sportCardIcon;
	private TextView headerTitle;
	private View headerView;
	private LinearLayout heartCardLayout;
	private TextView sleepTotalText;
	private TextView sleepDeepText;
	private TextView sleepAwakeText;
	private LinearLayout sleepCardLayout;
	private SportProgressBar stepProgress;
	private TextView stepGoalText;
	private TextView targetStepText;
	private LinearLayout bloodPressureLayout;
	private View backView;
	/**
	 * Drives card dragging once initData attaches it to recyclerView through touchHelper.
	 */
	private ItemTouchHelper.Callback touchCallback = new MainItemTouchCallback(this);
	/**
	 * onPause removes this exact instance from handler. The instance posted in onResume is a
	 * separate object.
	 */
	Runnable refreshRunnable = new RefreshRunnable(this);

	Handler handler = new MainMessageHandler(this);
	PullToRefreshRecyclerView refreshLayout;
	private List pendingList = new ArrayList();

	/**
	 * A single callback instance is kept because stopLeScan must pass the same object that started
	 * the scan.
	 */
	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback leScanCallback = new MainOtaScanCallback(
			this);

	/**
	 * Registered in onResume and unregistered in onPause. It listens for the battery and language
	 * actions.
	 */
	private BroadcastReceiver batteryReceiver = new MainBatteryReceiver(this);

	/**
	 * Uses the BluetoothAdapter LE scan API directly, so bluetoothAdapter must be non-null.
	 * onCreate finishes the activity before this can run when it is null.
	 */
	@SuppressLint("NewApi")
	void startLeScan() {
		bluetoothAdapter.startLeScan(leScanCallback);
	}

	@SuppressLint("NewApi")
	void stopLeScan() {
		bluetoothAdapter.stopLeScan(leScanCallback);
	}

	/**
	 * Runs each time the activity becomes visible, so the location check and upload are attempted
	 * on every return to the screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		startLocationFlow();

	}

	/**
	 * Lists twelve permissions checked and requested together under request code 123. The
	 * rationale text for them is the R.string.locat resource.
	 */
	private String[] requiredPermissions = new String[] {
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
			Manifest.permission.WAKE_LOCK,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.PROCESS_OUTGOING_CALLS };

	/**
	 * Returns true only when every permission in requiredPermissions is already granted.
	 */
	private boolean hasPermissions() {
		return EasyPermissions.hasPermissions(this,
				requiredPermissions);
	}

	private boolean hasLocationPermission() {
		return EasyPermissions.hasPermissions(this,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * Shows the system prompt only if at least one of the twelve permissions is missing.
	 */
	private void requestPermissions() {
		if (!hasPermissions()) {
			EasyPermissions.requestPermissions(this,
					getResources().getString(R.string.locat), 123,
					requiredPermissions);
		}
	}

	/**
	 * Uses the same request code 123 as requestPermissions, so results from both requests reach
	 * the same EasyPermissions callbacks.
	 */
	private void requestLocationPermission() {
		EasyPermissions.requestPermissions(this,
				getResources().getString(R.string.locat), 123,
				new String[] { Manifest.permission.ACCESS_COARSE_LOCATION });
	}

	@Override
	public void onPermissionsGranted(int i, List<String> list) {
	}

	@Override
	public void onPermissionsDenied(int i, List<String> list) {
	}

	/**
	 * Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
	 * onPermissionsDenied on this activity.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode,
				permissions, grantResults, this);
	}

	String otaAddress;

	// Adds 0x11 to the last byte of the MAC address
	String shiftMacAddress(String macAddress) {
		String result = "";
		if (!TextUtils.isEmpty(macAddress)) {
			// Expects a colon-separated MAC, with the first 15 characters kept as they are. For
			// example, "AA:BB:CC:DD:EE:FF" keeps "AA:BB:CC:DD:EE:", and FF + 0x11 = 0x110 masked
			// to 0x10 gives "AA:BB:CC:DD:EE:10". A non-empty input shorter than 15 characters
			// throws StringIndexOutOfBoundsException, and a non-hex tail throws
			// NumberFormatException. An empty or null input returns "".
			String shiftaddress = macAddress.substring(0, 15);
			String lastaddress = macAddress.substring(15);
			lastaddress = String.format("%02X",
					(Integer.valueOf(lastaddress, 16).intValue() + 0x11) & 0xFF);
			result = shiftaddress + lastaddress;
		}
		return result;
	}

	/**
	 * Must run before bindViews and initData so the restored order is in place before the card
	 * adapter is built.
	 */
	private void restoreCardOrder() {
		// Unpacks the int that onDestroy stored with ByteUtils.readIntLittleEndian. Both ByteUtils
		// conversions must agree on byte order for a saved order to come back the same.
		byte[] savedOrder = ByteUtils.intToBytes(BaseApplication.dataStore
				.getInt("card_order", 0));
		// The saved order is only taken if it still contains every card
		for (int i = 0; i < cardOrder.length; i++) {
			boolean found = false;
			for (int j = 0; j < savedOrder.length; j++) {
				if (cardOrder[i] == savedOrder[j]) {
					found = true;
					break;
				}
			}
			if (!found) {
				return;
			}
		}
		// Replaces the default only after every card id 0 to 3 has been found somewhere in the
		// saved bytes. If any id is missing, the method returns early and the default order stays.
		cardOrder = savedOrder;
	}

	/**
	 * Totals minutes per sleep stage from the record list and stores them in the shared
	 * DeviceInfo. For example, records of (type 0, 10), (1, 120) and (2, 60) give a total of 190,
	 * light 120, deep 60 and awake 10. An empty list stores all zeros.
	 */
	void updateSleepData(List list) {
		DeviceInfo deviceInfo = BaseApplication.getInstance()
				.getDeviceInfo();
		boolean hasRecord = false;
		int awakeMinutes = 0;
		int lightMinutes = 0;
		int deepMinutes = 0;
		// Type 0 counts as awake, 1 as light and 2 as deep. Any other type is added to light but
		// does not set hasRecord, so a list holding only such types resets every value to 0.
		for (SleepRecordBean record : (List<SleepRecordBean>) list) {
			if (record.getType() == 0) {
				awakeMinutes = record.getSleepTime() + awakeMinutes;
				hasRecord = true;
				continue;
			}
			if (record.getType() == 1) {
				lightMinutes = record.getSleepTime() + lightMinutes;
				hasRecord = true;
				continue;
			}
			if (record.getType() == 2) {
				deepMinutes = record.getSleepTime() + deepMinutes;
				hasRecord = true;
				continue;
			}
			lightMinutes = record.getSleepTime() + lightMinutes;
		}
		// The total is the sum of all three stages, so awake time counts toward total sleep.
		if (hasRecord) {
			deviceInfo.setSleepTime(awakeMinutes + lightMinutes + deepMinutes);
			deviceInfo.setSleepLightTime(lightMinutes);
			deviceInfo.setSleepDeepTime(deepMinutes);
			deviceInfo.setSleepWakeupTime(awakeMinutes);
		} else {
			deviceInfo.setSleepTime(0);
			deviceInfo.setSleepLightTime(0);
			deviceInfo.setSleepDeepTime(0);
			deviceInfo.setSleepWakeupTime(0);
		}
		// Persists the values, so refreshSleepViews reads these totals on the next resume.
		BaseApplication.getInstance().saveDeviceInfo(deviceInfo);
	}

	/**
	 * Must run before initData and bindListeners, since both use the views looked up here.
	 */
	private void bindViews() {
		digitTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/dincondbold.ttf");
		this.headerView = findViewById(R.id.header_title);
		this.menuView = findViewById(R.id.btn_left);
		this.backView = findViewById(R.id.btn_back);
		this.headerTitle = (TextView) findViewById(R.id.tv_title);
		this.shareLayout = (LinearLayout) findViewById(R.id.btn_right);
		this.shareButton = (TextView) findViewById(R.id.tv_right);
		this.shareButton.setVisibility(View.VISIBLE);

		// The behind view is the activity_menu layout, and MainFragment is placed into its
		// menu_frame container.
		setSlidingActionBarEnabled(true);
		slidingMenu = getSlidingMenu();
		setBehindContentView(R.layout.activity_menu);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setBehindWidthRes(R.dimen.slidingmenu_behind_width);
		slidingMenu.setOffsetFadeDegree(0.5f);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MainFragment()).commit();

		refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.refresh);
		recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The insertion order fixes the card indexes used by cardOrder, cardSelected,
		// hideBloodPressureCard and shareScreenshot.
		cardViews.add(LayoutInflater.from(this).inflate(
				R.layout.card_heart_data, recyclerView, false));
		cardViews.add(LayoutInflater.from(this).inflate(
				R.layout.card_sport_data, recyclerView, false));
		cardViews.add(LayoutInflater.from(this).inflate(
				R.layout.card_sleep_data, recyclerView, false));
		cardViews.add(LayoutInflater.from(this).inflate(
				R.layout.card_bloodpressure_data, recyclerView, false));
		View heartCardView = (View) cardViews.get(0);
		View sportCardView = (View) cardViews.get(1);
		View sleepCardView = (View) cardViews.get(2);
		View bloodPressureCardView = (View) cardViews.get(3);

		// Captures the blood pressure card's original height and margins before any hide. This
		// lets showBloodPressureCard restore them after hideBloodPressureCard zeroes them.
		this.bloodPressureCardParams = (RecyclerView.LayoutParams) bloodPressureCardView
				.getLayoutParams();
		this.cardMargins[0] = this.bloodPressureCardParams.height;
		this.cardMargins[1] = this.bloodPressureCardParams.topMargin;
		this.cardMargins[2] = this.bloodPressureCardParams.rightMargin;
		this.cardMargins[3] = this.bloodPressureCardParams.bottomMargin;
		this.cardMargins[4] = this.bloodPressureCardParams.leftMargin;

		bloodPressureCard = (RelativeLayout) bloodPressureCardView
				.findViewById(R.id.bloodPressureCard);
		bloodPressureIcon = (ImageView) bloodPressureCardView
				.findViewById(R.id.bloodPressureIcon);
		bloodPressureLayout = (LinearLayout) bloodPressureCardView
				.findViewById(R.id.bloodPressureLayout);
		heartValueText = (TextView) bloodPressureCardView
				.findViewById(R.id.heartValueText);
		bloodValueText = (TextView) bloodPressureCardView
				.findViewById(R.id.bloodValueText);
		bloodSysText = (TextView) bloodPressureCardView
				.findViewById(R.id.bloodSysText);
		bloodDiaText = (TextView) bloodPressureCardView
				.findViewById(R.id.bloodDiaText);
		heartCountText = (TextView) bloodPressureCardView
				.findViewById(R.id.heartCountText);
		heartUnitText = (TextView) bloodPressureCardView
				.findViewById(R.id.heartUnitText);
		heartBarView = bloodPressureCardView.findViewById(R.id.heartBarView);
		heartBarTrack = bloodPressureCardView.findViewById(R.id.heartBarTrack);
		heartValueText.setTypeface(digitTypeface);
		bloodValueText.setTypeface(digitTypeface);

		heartCard = (RelativeLayout) heartCardView
				.findViewById(R.id.heartCard);
		heartCardIcon = (ImageView) heartCardView
				.findViewById(R.id.heartCardIcon);
		heartCardLayout = (LinearLayout) heartCardView
				.findViewById(R.id.heartCardLayout);
		heartIcon = (ImageView) heartCardView.findViewById(R.id.heartIcon);
		heartRateText = (TextView) heartCardView
				.findViewById(R.id.heartRateText);
		heartSubText = (TextView) heartCardView
				.findViewById(R.id.heartSubText);
		heartTipText = (TextView) heartCardView
				.findViewById(R.id.heartTipText);
		heartRateText.setTypeface(digitTypeface);
		heartSubText.setTypeface(digitTypeface);
		heartTipText.setTypeface(digitTypeface);

		sleepCard = (RelativeLayout) sleepCardView
				.findViewById(R.id.sleepCard);
		sleepCardIcon = (ImageView) sleepCardView
				.findViewById(R.id.sleepCardIcon);
		sleepCardLayout = (LinearLayout) sleepCardView
				.findViewById(R.id.sleepCardLayout);
		sleepTotalText = (TextView) sleepCardView
				.findViewById(R.id.sleepTotalText);
		sleepDeepText = (TextView) sleepCardView
				.findViewById(R.id.sleepDeepText);
		sleepAwakeText = (TextView) sleepCardView
				.findViewById(R.id.sleepAwakeText);
		sleepChart = (DrawingWithBezier) sleepCardView
				.findViewById(R.id.sleepChart);
		sleepTotalText.setTypeface(digitTypeface);
		sleepDeepText.setTypeface(digitTypeface);
		sleepAwakeText.setTypeface(digitTypeface);

		sportCard = (RelativeLayout) sportCardView.findViewById(R.id.sportCard);
		sportCardIcon = (ImageView) sportCardView.findViewById(R.id.sportCardIcon);
		sportCardLayout = (LinearLayout) sportCardView
				.findViewById(R.id.sportCardLayout);
		stepProgress = (SportProgressBar) sportCardView
				.findViewById(R.id.stepProgress);
		stepCountText = (TextView) sportCardView.findViewById(R.id.stepCountText);
		stepGoalText = (TextView) sportCardView.findViewById(R.id.stepGoalText);
		targetStepText = (TextView) sportCardView.findViewById(R.id.targetStepText);
		distanceText = (TextView) sportCardView.findViewById(R.id.distanceText);
		caloriesText = (TextView) sportCardView.findViewById(R.id.caloriesText);
		stepCountText.setTypeface(digitTypeface);
		targetStepText.setTypeface(digitTypeface);
		caloriesText.setTypeface(digitTypeface);
		distanceText.setTypeface(digitTypeface);
		batteryIcon = (ImageView) findViewById(R.id.menuIcon);
	}

	/**
	 * Index 0 holds the height; indexes 1 to 4 hold the top, right, bottom and left margins of the
	 * blood pressure card.
	 */
	private int[] cardMargins = new int[5];
	DrawingWithBezier sleepChart;
	HealthDataManager dbHelper;

	/**
	 * Every load task started here is added so onDestroy can cancel them. Entries are never
	 * removed.
	 */
	ArrayList asyncTasks = new ArrayList();
	SlidingMenu slidingMenu;

	/**
	 * Handles data, state, step-clear, ECG, finish, band and APK-info broadcasts. It is registered
	 * in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver dataReceiver = new MainStateReceiver(this);
	Runnable hideLoadingRunnable = new MainEmptyRunnable(this);

	/**
	 * Lazily creates the shared HealthDataManager, then starts an AsyncTask that loads statistics
	 * off the main thread.
	 */
	private void loadHeartData() {
		if (dbHelper == null) {
			dbHelper = HealthDataManager.getInstance(this);
		}
		GregorianCalendar currentDate = (GregorianCalendar) Calendar
				.getInstance();
		MainStatisticsLoadTask task = new MainStatisticsLoadTask(this);
		asyncTasks.add(task);
		task.execute("");
	}

	/**
	 * Passes today's calendar to the records task, so sleep records are loaded for the current
	 * date.
	 */
	private void loadSleepData() {
		if (dbHelper == null) {
			dbHelper = HealthDataManager.getInstance(this);
		}
		GregorianCalendar currentDate = (GregorianCalendar) Calendar
				.getInstance();
		MainRecordsLoadTask task = new MainRecordsLoadTask(this,
				currentDate);
		asyncTasks.add(task);
		task.execute("");
	}

	/**
	 * cancel(true) also interrupts a task whose background work is running. Tasks already
	 * cancelled are skipped.
	 */
	private void cancelTasks() {
		Iterator tasks = this.asyncTasks.iterator();
		while (tasks.hasNext()) {
			AsyncTask task = (AsyncTask) tasks.next();
			if ((task != null) && !task.isCancelled()) {
				task.cancel(true);
			}
		}
	}

	/**
	 * Asks BleManager to check for firmware updates at most once every three days (3 × 24 × 60 ×
	 * 60 × 1000 = 259,200,000 ms). A stored time of 0 means the check always runs the first time.
	 */
	private void checkBleUpdate() {
		Long lastUpdateTime = BaseApplication.dataStore
				.getLong("download_ble_updateinfo_time", 0L);
		Log.d("jsmith", "lastUpdateTime = " + lastUpdateTime);
		if (System.currentTimeMillis() - lastUpdateTime.longValue() > 3*24*60*60*1000L) {
			Log.d("jsmith", "System.currentTimeMillis() - lastUpdateTime = "
					+ (System.currentTimeMillis() - lastUpdateTime));
			BleManager.getInstance(this).checkBleUpdate();
		}
	}

	/**
	 * Checks for an app update at most once every 86,400,000 ms, which is one day.
	 */
	private void checkAppUpdate() {
		Long lastUpdateTime = BaseApplication.dataStore
				.getLong("download_app_updateinfo_time", 0L);
		Log.d("jsmith", "checkappupdate lastUpdateTime = " + lastUpdateTime);
		if (System.currentTimeMillis() - lastUpdateTime.longValue() > 86400000L) {
			new UpdateManager(this).checkUpdate(1);
		}

	}

	/**
	 * Prompts only when the device is ready, at least 259,200,000 ms (three days) have passed
	 * since the last prompt, and a firmware file has already been downloaded.
	 */
	private void checkBleUpdatePrompt() {
		if (bleManager.isDeviceReady()) {
			long lastCheckTime = BaseApplication.dataStore
					.getLong("promt_ble_update_time", 0L);
			if (System.currentTimeMillis()
					- lastCheckTime >= 259200000L) {
				if (BleUpdateUtils.isBleUpdateDownloaded()) {
					// The dialog is built once per activity instance, and the prompt time is
					// stored only then. Later calls while the dialog is hidden show it again
					// without moving the stored time.
					if (bleUpdateDialog == null) {
						bleUpdateDialog = new AlertDialog.Builder(this)
								.setTitle(R.string.new_ble_update_title)
								.setMessage(R.string.new_ble_update_message)
								.setPositiveButton(
										getResources().getString(
												R.string.new_ble_update_force),
										new ForceUpdateClickListener(this))
								.setNegativeButton(
										getResources()
												.getString(R.string.button_ok),
										null).create();
						bleUpdateDialog.show();
						BaseApplication.dataStore
								.putLong("promt_ble_update_time",
										Long.valueOf(System.currentTimeMillis()));
					} else if (!bleUpdateDialog.isShowing()) {
						bleUpdateDialog.show();
					}
				}
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by back or an outside touch; only the OK and confirm buttons
	 * close it.
	 */
	final void showTipDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.tips_title))
				.setMessage(getString(R.string.tips_message))
				.setNegativeButton(getString(R.string.button_ok), null)
				.setPositiveButton(getString(R.string.button_confirm),
						new CheckUpdateClickListener(this))
				.setCancelable(false).show();
	}

	private BoundDevice boundDevice;

	/**
	 * Looks through at most 100 running services for the listener service's class name. If it is
	 * absent, the method starts the service and posts message 101 after 1,500 ms.
	 */
	private void ensureNotificationService() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServiceInfos = mActivityManager
				.getRunningServices(100);
		// The comparison is an exact match on the fully qualified class name, so renaming or
		// moving the service class would make this check always fail.
		for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
			if ("com.cb.a16.background_service.MyListenerService".equals(serviceInfo.service
							.getClassName())) {
				Logger.debug("A16", "checkNotificationService : 服务还活着");
				return;
			}
		}

		Logger.debug("A16",
				"checkNotificationService : 服务死了");
		startService(new Intent(this, MyListenerService.class));
		handler.sendMessageDelayed(
				handler.obtainMessage(START_NOTIFICATIONSERVICE_DELAY),
				1500L);
	}

	/**
	 * Disables and then re-enables the listener service component. DONT_KILL_APP keeps the app
	 * process alive while the component state changes.
	 */
	final void toggleNotificationService() {
		Logger.debug("A16", "toggleNotificationListenerService ");
		PackageManager p = getPackageManager();
		p.setComponentEnabledSetting(new ComponentName(this, MyListenerService.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		p.setComponentEnabledSetting(new ComponentName(this, MyListenerService.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Only switches to the disconnected icon. The connected state is shown by updateBatteryIcon
	 * when a battery level is known.
	 */
	private void updateBleStatusIcon() {
		if ((bleManager != null) && !bleManager.isDeviceReady()) {
			batteryIcon.setImageResource(R.drawable.icon_menu_ble_disconnected);
		}
	}

	/**
	 * An empty address just ends the pull-to-refresh spinner. Otherwise it fetches sport data if
	 * connected or reconnects the saved device, and re-arms the 45-second timeout.
	 */
	void connectAndFetch(String address) {
		Logger.debug("A16",
				"connectAndGetData .isDeviceReady() ="
						+ bleManager.isDeviceReady());
		if (!TextUtils.isEmpty(address)) {
			if (bleManager.isDeviceReady()) {
				bleManager.requestSportData();
			} else {
				bleManager.connectSavedDevice();
			}
			// Removing the pending message first keeps only one timeout queued when this is called
			// repeatedly.
			handler.removeMessages(REQUEST_CONNECTING);
			handler.sendEmptyMessageDelayed(REQUEST_CONNECTING,
					45000L);
		} else {
			refreshLayout.onRefreshComplete();
		}
	}

	private void startLocationFlow() {
		if (hasLocationPermission()) {
			UserDataUploadHelper.uploadIfDue(this);
		} else {
			requestLocationPermission();
		}
	}

	/**
	 * Only a cancelled enable-Bluetooth request finishes the screen. Any other result, including
	 * other request codes, starts an LE scan.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			finish();
		} else {
			startLeScan();
			updateBleStatusIcon();
		}
	}

	/**
	 * When the device has no Bluetooth adapter, finish() is called before the receivers, scan and
	 * battery icon are touched. onResume and onPause are then skipped by the framework.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBar(this, true);
		setContentView(R.layout.activity_main);
		// Clears the first-run flag, so later launches see that the main screen has been opened.
		BaseApplication.dataStore.putBoolean("isFirst", false);
		Constants.isUserInfoChanged = true;
		Logger.debug("A16-first",
				"main---isfirst---" + BaseApplication.dataStore.getBoolean("isfrist", false));
		prepareUserDir();

		bleManager = BleManager.getInstance(getApplicationContext());

		// Order matters: the card order is restored, then views are bound, then data is filled and
		// listeners are attached.
		restoreCardOrder();
		bindViews();
		initData();
		bindListeners();
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		// A stored battery level of 0 is treated as no reading, and the icon is left as it is.
		if (bleManager.isDeviceReady()) {
			int electricity = BaseApplication.dataStore
					.getInt("capy", 0);
			Logger.debug("A16-bat",
					"main onCreate capy: " + electricity);
			if (electricity != 0) {
				updateBatteryIcon(electricity);
			}
		} else {
			// Auto-connects on launch only when a bound device address has been saved.
			String address = BoundDevice.getInstance().getAddress();
			if ((address != null) && !TextUtils.isEmpty(address)) {
				Logger.debug("A16-auto",
						"connect Service the ble address: " + address);
				bleManager.connectSavedDevice();
			}
		}
		// Requests the full permission set; the location check runs separately in onStart.
		requestPermissions();
	}

	/**
	 * Builds a per-user folder such as user_42 under the app root. The ECG and PPG folders used
	 * elsewhere are pointed into it through the static Constants fields.
	 */
	private void prepareUserDir() {
		int userId = UserManager.getInstance().loadUser().getId();
		File userDir = new File(Constants.appRootDir, "user_" + userId);
		if (!userDir.exists()) {
			userDir.mkdirs();
		}
		Constants.ecgDir = new File(userDir, Constants.ECG_FOLDER_NAME);
		Constants.ecgPpgDir = new File(userDir,
				Constants.ECG_PPG_FOLDER_NAME);
	}

	/**
	 * Events arrive in sync order: 204 ends step sync and starts sleep sync, 207 ends sleep sync
	 * and requests real-time heart rate, and 5555 delivers that heart rate and sends the language
	 * setting. Event 203 only refreshes the step card.
	 */
	protected void handleEvent(int eventType) {
		switch (eventType) {
		case 203:
			refreshStepViews();
			break;
		// Stores today's date as yyyy-MM-dd; setPullLabelsReady shows it as the last update time.
		case 204:
			BaseApplication.dataStore.putString(
					"UpdateTime", DateUtils
							.formatNow("yyyy-MM-dd"));
			refreshStepViews();
			Logger.debug("A16-auto",
					"---同步计步结束，开始请求睡眠---");
			// Sends the connection message at once rather than after the 45-second delay used in
			// connectAndFetch.
			handler.sendEmptyMessage(REQUEST_CONNECTING);
			bleManager.requestSleepData2();
			break;

		case 207:
			BaseApplication.dataStore.putString(
					"UpdateTime", DateUtils
							.formatNow("yyyy-MM-dd"));
			Logger.debug("A16-auto",
					"---同步睡眠结束，开始请求实时心率---");
			bleManager.requestRealtimeHeart();
			loadSleepData();
			break;
		// Reads the heart rate that was already stored in the shared DeviceInfo rather than taking
		// it from the event.
		case 5555:
			int heartRate = BaseApplication.getInstance()
					.getDeviceInfo().getHeart();
			Logger.debug("A16-auto", "main----timeheart---type----: "
					+ eventType + " heart: " + heartRate);
			heartRateText.setText("" + heartRate);
			updateHeartRateRing(heartRate);
			Logger.debug("A16-auto",
					"-------实时心率结束，设置语言-----");
			// Sends true for Chinese and false for every other language, so only two language
			// settings reach the device.
			if (BaseApplication.getInstance().isChineseLanguage()) {
				bleManager.sendLanguage(true);
				break;
			}
			bleManager.sendLanguage(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the header and every card from the cached DeviceInfo, so the screen shows the last
	 * known values before any sync finishes.
	 */
	private void initData() {
		headerView.setBackgroundColor(getResources().getColor(R.color.ble_pet_pink));
		headerTitle.setText(getString(R.string.app_name));
		headerTitle.setTextColor(getResources().getColor(R.color.white));
		DeviceInfo deviceInfo = BaseApplication.getInstance()
				.getDeviceInfo();
		int bloodSys = deviceInfo.getBloodSys();
		int bloodDia = deviceInfo.getBloodDia();
		int heartRate = deviceInfo.getHeart();
		Logger.debug("A16-data", "main initDatas: blood: " + bloodSys
				+ " bloodsys: " + bloodDia + " heart: " + heartRate);
		int stepCount = deviceInfo.getStepCount();
		double stepDistance = deviceInfo.getStepDistance() / 1000.0;
		int calories = deviceInfo.getCaloric();

		// A new ItemAdapter is also created after each share to put the card views back into the
		// list.
		cardAdapter = new ItemAdapter(this);
		recyclerView.setAdapter(cardAdapter);
		touchHelper = new ItemTouchHelper(touchCallback);
		touchHelper.attachToRecyclerView(recyclerView);
		refreshStepViews();
		updateBloodPressure(bloodSys);
		updateBloodPressureSys(bloodDia);

		heartValueText.setText("" + bloodSys);
		bloodValueText.setText("" + bloodDia);
		heartRateText.setText("" + heartRate);
		updateHeartRateRing(heartRate);

		// The pull labels depend on the connection state; onRefreshData updates them again on each
		// pull.
		if (bleManager.isDeviceReady()) {
			setPullLabelsReady();
		} else {
			setPullLabelsNotReady();
		}
		loadSleepData();

	}

	private void updateBloodPressure(int bloodSys) {
	}

	private void updateBloodPressureSys(int bloodDia) {
	}

	/**
	 * Formats minutes as hours and minutes; for example, 135 becomes "2h15min".
	 */
	final void refreshSleepViews() {
		DeviceInfo deviceInfo = BaseApplication.getInstance()
				.getDeviceInfo();
		int totalMinutes = deviceInfo.getSleepTime();
		int deepMinutes = deviceInfo.getSleepDeepTime();
		int awakeMinutes = deviceInfo.getSleepWakeupTime();
		sleepTotalText.setText(totalMinutes / 60 + "h" + totalMinutes % 60 + "min");
		sleepDeepText.setText(deepMinutes / 60 + "h" + deepMinutes % 60 + "min");
		sleepAwakeText.setText(awakeMinutes / 60 + "h" + awakeMinutes % 60 + "min");
	}

	/**
	 * Shows step, distance and calorie values. These are the device values, with the last uploaded
	 * totals added when the last upload happened today.
	 */
	final void refreshStepViews() {
		DeviceInfo deviceInfo = BaseApplication.getInstance()
				.getDeviceInfo();
		int stepCount = deviceInfo.getStepCount();
		double km = deviceInfo.getStepDistance() / 1000.0;
		int calories = deviceInfo.getCaloric();
		Log.d("jsmith", "stepCount = " + stepCount);
		// Rounds down to midnight UTC, then subtracts the raw offset. At UTC+8 this is local
		// midnight of the current UTC date, which is the previous local day between 00:00 and
		// 08:00 local time. Daylight saving is not applied.
		long date = System.currentTimeMillis()
				/ 86400000L
				* 86400000L
				- TimeZone.getDefault().getRawOffset();
		int targetStep = UserManager.getInstance().loadUser()
				.getTargetStep();
		stepProgress.setMax(targetStep);
		long updateTime = BaseApplication.dataStore.getLong(
				"update_success_time", 0L);
		// The stored upload time must fall strictly between that midnight and almost 24 hours
		// later. For example, 3,000 uploaded steps plus 2,000 device steps display as 5,000.
		if ((updateTime < date + 86400000L - 1)
				&& updateTime > date) {
			int updateStepCount = BaseApplication.dataStore
					.getInt("update_success_step", 0) + stepCount;
			stepCountText.setText("" + updateStepCount);
			// The stored distance is divided by 1,000 here, the same scaling applied to the device
			// distance above.
			double updateKm = km + BaseApplication.dataStore.getFloat("update_success_km", 0f)
					/ 1000f;
			distanceText.setText("" + decimalFormat.format(updateKm));
			int updateCalories = calories + BaseApplication.dataStore
					.getInt("update_success_caloric", 0);
			caloriesText.setText("" + updateCalories);
			stepProgress.setProgress(BaseApplication.dataStore.getInt(
					"update_success_step", 0) + stepCount);
		} else {
			stepCountText.setText("" + stepCount);
			distanceText.setText("" + decimalFormat.format(km));
			caloriesText.setText("" + calories);
			stepProgress.setProgress(stepCount);
		}

		// The goal text compares the device step count alone with the target, without adding
		// uploaded steps.
		if (stepCount >= targetStep) {
			stepGoalText.setText(getResources().getString(
					R.string.main_sport_complete));
		} else {
			stepGoalText.setText(getResources().getString(
					R.string.main_sport_not_complete));
		}
	}

	/**
	 * Picks one of five colours from the bands below 30, 30–59, 60–89, 90–119 and 120 or above.
	 * For example, 75 falls in the third band.
	 */
	void setHeartRateColor(int heartRate,TextView textView) {
		if (heartRate < 30) {
			textView.setTextColor(Color.parseColor("#0DD8D5"));
		} else if (heartRate < 60) {
			textView.setTextColor(Color.parseColor("#26CC4A"));
		} else if (heartRate < 90) {
			textView.setTextColor(Color.parseColor("#9CBF0D"));
		} else if (heartRate < 120) {
			textView.setTextColor(Color.parseColor("#DA900A"));
		} else {
			textView.setTextColor(Color.parseColor("#E61204"));
		}
	}

	private void updateHeartRateRing(int heartRateValue) {
		int level = heartRateValue / 30;
	}

	/**
	 * A null bean is ignored. The heart rate is always shown, but the bar and blood values change
	 * only when both pressures are non-zero.
	 */
	protected void updateHeartRateData(PpgEcgBean data) {
		if (data != null) {
			int bloodSys = data.getBloodSys();
			int bloodDia = data.getBloodDia();
			int heartRateValue = data.getHeartRate();
			heartRateText.setText("" + heartRateValue);
			updateHeartRateRing(heartRateValue);
			if (bloodSys != 0 && bloodDia != 0) {
				int trackWidth = heartBarTrack.getWidth();
				ViewGroup.LayoutParams lp = heartBarView.getLayoutParams();
				// The bar width is the systolic-to-diastolic ratio times the track width; for
				// example, 120 / 80 × 300 px gives 450 px. Before layout the track width is 0, so
				// the bar gets width 0.
				lp.width = (int) (bloodSys * 1.0 / bloodDia * trackWidth);
				heartBarView.setLayoutParams(lp);
				heartValueText.setText("" + bloodSys);
				bloodValueText.setText("" + bloodDia);
			}
		}
	}

	/**
	 * Negative levels show the no-battery icon. Otherwise the level is divided into steps of 25:
	 * 0–24, 25–49, 50–74, 75–99 and 100–124 map to five icons, and 125 or more leaves the icon
	 * unchanged.
	 */
	protected void updateBatteryIcon(int electricity) {
		Logger.debug("A16-bat", "MainActivity 电池电量: "
				+ electricity);
		if (electricity < 0) {
			batteryIcon.setImageResource(R.drawable.no_battery_15);
		} else {
			int levelNum = electricity / 25;
			if (levelNum == 0) {
				batteryIcon.setImageResource(R.drawable.battery_25);
			} else if (levelNum == 1) {
				batteryIcon.setImageResource(R.drawable.battery_50);
			} else if (levelNum == 2) {
				batteryIcon.setImageResource(R.drawable.battery_75);
			} else if (levelNum == 3) {
				batteryIcon.setImageResource(R.drawable.battery_100);
			} else if (levelNum == 4) {
				batteryIcon.setImageResource(R.drawable.battery_110);
			}
		}
	}

	/**
	 * Only event 104 is handled; it requests sport data from the device.
	 */
	protected void handleSingleEvent(int eventType) {
		switch (eventType) {
		case 104:
			bleManager.requestSportData();
			break;
		default:
			break;
		}
	}

	/**
	 * The content layouts get the card tap listeners, and the overlay RelativeLayouts, shown only
	 * in share mode, get the selection listeners.
	 */
	private void bindListeners() {
		bloodPressureLayout.setOnClickListener(new MainBloodPressClickListener(
				this));
		heartCardLayout.setOnClickListener(new MainTimeHeartClickListener(this));
		sleepCardLayout.setOnClickListener(new MainSleepClickListener(this));
		sportCardLayout.setOnClickListener(new MainSportRunClickListener(this));
		refreshLayout.setOnRefreshListener(new MainRefreshListener(this));
		menuView.setOnClickListener(new MainMenuClickListener(this));
		shareLayout.setOnClickListener(new MainToggleClickListener(this));
		batteryIcon.setOnClickListener(new MainDeviceClickListener(this));
		bloodPressureCard.setOnClickListener(new BloodPressureCardSelectListener(this));
		heartCard
				.setOnClickListener(new HeartCardSelectListener(this));
		sleepCard.setOnClickListener(new SleepCardSelectListener(this));
		sportCard.setOnClickListener(new SportCardSelectListener(this));
	}

	/**
	 * Moves the selected cards out of the list into an off-screen vertical container and renders
	 * it to a bitmap. It then saves the bitmap as share.jpg and opens the share chooser.
	 * Afterwards every card is put back into a fresh adapter.
	 */
	final void shareScreenshot() {
		shareButton.setEnabled(false);
		shareButton.setBackgroundResource(R.drawable.shape_btn);
		shareLayout.setEnabled(false);
		// The container is never attached to a window; it exists only to be measured and drawn.
		LinearLayout shareContainer = new LinearLayout(this);
		shareContainer.setOrientation(LinearLayout.VERTICAL);
		shareContainer.setBackgroundColor(Color.parseColor("#f2f2f2"));
		int min = (int) getResources().getDimension(
				R.dimen.layout_right_margin);
		// Hides the selection overlays so their icons do not appear in the image.
		hideCards();
		// A view can have only one parent, so the cards must be detached from the RecyclerView
		// before addView; otherwise addView throws IllegalStateException.
		recyclerView.removeAllViews();
		// Walks the display order so the image stacks the selected cards in the order the user
		// arranged them.
		for (int i = 0; i < cardOrder.length; i++) {

			if (cardSelected[cardOrder[i]]) {
				View card = (View) this.cardViews
						.get(cardOrder[i]);
				LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
						-1, -1);
				par.bottomMargin = min;
				card.setLayoutParams(par);
				shareContainer.addView(card);
			}
		}
		// measure(0, 0) passes UNSPECIFIED for both dimensions, so the container takes the natural
		// size of its children.
		shareContainer.measure(0, 0);
		int height = shareContainer.getMeasuredHeight();
		int width = shareContainer.getMeasuredWidth();
		shareContainer.layout(0, 0, width, height);

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		shareContainer.draw(canvas);
		if (bitmap != null) {
			File fileName = Constants.appRootDir;
			File temp = new File(fileName, Constants.TEMP_FOLDER_NAME);
			if (!temp.exists()) {
				temp.mkdirs();
			}
			// A fixed file name is used and any previous file is deleted, so each share overwrites
			// the last one.
			File imagePath = new File(temp, "share.jpg");
			if (imagePath.exists()) {
				imagePath.delete();
			}
			FileOutputStream out;
			try {
				out = new FileOutputStream(imagePath);
				// JPEG at quality 50 keeps the shared file small.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				out.close();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				// The FileProvider authority must match the one declared for this app. The
				// read-URI grant lets the receiving app open the file.
				intent.putExtra(Intent.EXTRA_STREAM,
						FileProvider.getUriForFile(this, "com.norrifen.app.a19.fileprovider", imagePath));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				startActivity(Intent.createChooser(intent,
						getResources().getString(R.string.share)));
			} catch (Exception e) {

			} finally {
				// The finally block runs even if writing or sharing fails, so the buttons are
				// re-enabled and share mode always ends.
				this.shareButton.setEnabled(true);
				this.shareButton
						.setBackgroundResource(R.drawable.actionbar_share);
				this.shareButton.setText("");
				this.shareLayout.setEnabled(true);
				shareMode = false;
				this.cardSelected = new boolean[4];
				shareContainer.removeAllViews();
				Iterator iterator = this.cardViews.iterator();
				while (iterator.hasNext()) {
					View item = (View) iterator.next();
					// Gives each card a fresh wrap-content RecyclerView layout with the bottom
					// margin, replacing the LinearLayout params set for the container.
					RecyclerView.LayoutParams par = new RecyclerView.LayoutParams(
							-2, -2);
					par.bottomMargin = min;
					item.setLayoutParams(par);
				}
				this.cardAdapter = new ItemAdapter(this);
				this.recyclerView.setAdapter(this.cardAdapter);
			}
		} else {
			this.shareButton.setEnabled(true);
			this.shareLayout.setEnabled(true);
			shareMode = false;
			this.shareButton.setBackgroundResource(R.drawable.actionbar_share);
			this.cardSelected = new boolean[4];

		}
	}

	/**
	 * Acts only when the card is visible. It zeroes the size and margins as well as setting GONE,
	 * so the list item leaves no gap; repeated calls from onResume change nothing.
	 */
	private void hideBloodPressureCard() {
		View card = (View) this.cardViews.get(3);
		if (card.getVisibility() == View.VISIBLE) {
			this.bloodPressureCardParams.height = 0;
			this.bloodPressureCardParams.bottomMargin = 0;
			this.bloodPressureCardParams.topMargin = 0;
			this.bloodPressureCardParams.leftMargin = 0;
			this.bloodPressureCardParams.rightMargin = 0;
			card.setLayoutParams(this.bloodPressureCardParams);
			card.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the size and margins captured in bindViews, and acts only when the card is
	 * currently GONE.
	 */
	private void showBloodPressureCard() {
		View card = (View) this.cardViews.get(3);
		if (card.getVisibility() == View.GONE) {
			this.bloodPressureCardParams.height = this.cardMargins[0];
			this.bloodPressureCardParams.topMargin = this.cardMargins[1];
			this.bloodPressureCardParams.rightMargin = this.cardMargins[2];
			this.bloodPressureCardParams.bottomMargin = this.cardMargins[3];
			this.bloodPressureCardParams.leftMargin = this.cardMargins[4];
			card.setLayoutParams(this.bloodPressureCardParams);
			card.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each null check keeps this callable before bindViews has run.
	 */
	private void hideCards() {
		if (bloodPressureCard != null)
			bloodPressureCard.setVisibility(View.GONE);
		if (heartCard != null)
			heartCard.setVisibility(View.GONE);
		if (sleepCard != null)
			sleepCard.setVisibility(View.GONE);
		if (sportCard != null)
			sportCard.setVisibility(View.GONE);
	}

	/**
	 * Shows every selection overlay with the unselected icon, so each share session starts with
	 * nothing picked.
	 */
	final void showCards() {
		if (bloodPressureCard != null) {
			bloodPressureCard.setVisibility(View.VISIBLE);
			bloodPressureIcon
					.setImageResource(R.drawable.sharing_select_off);
		}
		if (heartCard != null) {
			heartCard.setVisibility(View.VISIBLE);
			heartCardIcon
					.setImageResource(R.drawable.sharing_select_off);
		}
		if (sleepCard != null) {
			sleepCard.setVisibility(View.VISIBLE);
			sleepCardIcon
					.setImageResource(R.drawable.sharing_select_off);
		}
		if (sportCard != null) {
			sportCard.setVisibility(View.VISIBLE);
			sportCardIcon
					.setImageResource(R.drawable.sharing_select_off);
		}
	}

	/**
	 * Leaves share mode without sharing; the back button calls it while share mode is on.
	 */
	final void cancelShare() {
		shareMode = false;
		cardSelected = new boolean[4];
		hideCards();
		shareButton.setBackgroundResource(R.drawable.actionbar_share);
		shareButton.setText("");
	}

	/**
	 * Does nothing outside share mode. The label reads share when at least one card is selected,
	 * and OK otherwise.
	 */
	final void updateShareButton() {
		if (shareMode) {
			boolean hasDataToShare = false;
			// ORs all four flags together, so a single selected card is enough.
			for (int i = 0; i < cardSelected.length; i++) {
				hasDataToShare = hasDataToShare | this.cardSelected[i];
			}

			if (hasDataToShare) {

				shareButton.setText(getResources().getString(R.string.share));
				shareButton.setTextSize(14f);
				shareButton.setTextColor(Color.WHITE);
				shareButton.setBackground(null);
			} else {
				shareButton
						.setText(getResources().getString(R.string.button_ok));
				shareButton.setTextSize(14f);
				shareButton.setTextColor(Color.WHITE);
				shareButton.setBackground(null);

			}

		}
	}

	/**
	 * Ends the pull-to-refresh right away. When disconnected with a bound address saved, it calls
	 * disconnect on BleManager.
	 */
	final void onRefreshData() {
		Logger.debug("A16",
				"connectAndGetData .isDeviceReady() ="
						+ bleManager.isDeviceReady());
		if (!bleManager.isDeviceReady()) {
			setPullLabelsNotReady();
			if (!BoundDevice.getInstance().getAddress().isEmpty()) {
				bleManager.disconnect();
			}
		} else {
			setPullLabelsReady();
		}
		refreshLayout.onRefreshComplete();
	}

	final void setPullLabelsNotReady() {
		this.refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.ble_disconnected));
		this.refreshLayout.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.touch_to_refresh));
		this.refreshLayout.getLoadingLayoutProxy().setRefreshingLabel(
				getString(R.string.touching_to_refresh));
	}

	final void setPullLabelsReady() {
		this.refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.ble_connected));
		this.refreshLayout.getLoadingLayoutProxy().setPullLabel(
				getString(R.string.refresh_data));
		// The refreshing label joins the sync text, the last-update label and the date stored in
		// UpdateTime. The date part is empty until the first sync has finished.
		this.refreshLayout.getLoadingLayoutProxy().setRefreshingLabel(
				new StringBuilder()
						.append(getString(R.string.synchronizing))
						.append(getString(R.string.last_update_time))
						.append(BaseApplication.dataStore.getString(
								"UpdateTime", ""))
						.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key-down finishes all activities in ActivityStack, including in share mode,
		// and the event is still passed on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			ActivityStack.finishAll();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onBackPressed() {
		// In share mode, back cancels the selection instead of leaving the screen.
		if (this.shareMode) {
			cancelShare();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLeScan();
		handler.removeCallbacks(refreshRunnable);
		// These unregister calls pair with the registrations in onResume. Unregistering a receiver
		// that was never registered throws IllegalArgumentException, so both sides must stay
		// balanced.
		this.unregisterReceiver(dataReceiver);
		this.unregisterReceiver(batteryReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("jsmith", "onresume  " + bleManager.isDeviceReady());
		updateBleStatusIcon();
		boundDevice = BoundDevice.getInstance();
		if (boundDevice == null || !boundDevice.getAddress().isEmpty()) {
			bleManager.isDeviceReady();
		}
		// If Bluetooth is off, the system enable dialog is shown and the scan waits for
		// onActivityResult. Otherwise a scan runs only while no device is ready.
		if (!bluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
					REQUEST_ENABLE_BT);
		} else if (!bleManager.isDeviceReady()) {
			startLeScan();
		}
		// The receivers are registered on every resume, matching the unregister in every onPause.
		IntentFilter filter = new IntentFilter(ACTION_DATA_UPDATE);
		filter.addAction(ACTION_STATE_CHANGED);
		filter.addAction("com.norrifen.app.clear.step");
		filter.addAction("com.norrifen.app.ppg_ecg");
		filter.addAction(ACTION_A16_FINISH);
		filter.addAction("com.norrifen.i_band.ble");
		filter.addAction(Constants.ACTION_APK_INFO_CHANGED);
		registerReceiver(dataReceiver, filter);
		IntentFilter batteryFilter = new IntentFilter("com.norrifen.a16.battary");
		batteryFilter.addAction("com.norrifen.a16.language");
		registerReceiver(batteryReceiver, batteryFilter);
		refreshSleepViews();
		UserInfoma user = UserManager.getInstance().loadUser();
		if (user != null) {
			int targetStep = user.getTargetStep();
			Logger.debug("A16-auto", "main user id is: "
					+ UserManager.getInstance().loadUser().getId());
			targetStepText.setText("" + targetStep);
		}
		ensureNotificationService();
		checkBleUpdate();
		checkBleUpdatePrompt();
		checkAppUpdate();
		// pendingSync is a one-shot flag: it is cleared before the refresh is posted 200 ms later,
		// so a later resume does not sync again unless something sets it again.
		if (bleManager.isDeviceReady() && BaseApplication.pendingSync) {
			BaseApplication.pendingSync = false;
			handler.postDelayed(new RefreshRunnable(this), 200L);
		}
		loadHeartData();
		// Models whose stored name contains "A21" hide the blood pressure card; all other models
		// show it.
		if (BaseApplication.dataStore.getString("model", "").contains("A21")) {
			hideBloodPressureCard();
		} else {
			showBloodPressureCard();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Packs the four card indexes into one int for restoreCardOrder to read on the next
		// launch.
		BaseApplication.dataStore.putInt(
				"card_order", ByteUtils
						.readIntLittleEndian(cardOrder, 0));
		if (bluetoothAdapter != null) {
			stopLeScan();
		}
		// Stops any statistics or records loading still running, so they do not report back into a
		// destroyed activity.
		cancelTasks();
	}
}

/*
 * Drives a firmware update of the bound band over BLE. It shows the current and latest versions,
 * makes sure the ROM zip is on disk, downloading it through UpdateManager when it is absent, and
 * hands the file to DfuService through a DfuServiceInitiator. There are two entry paths.
 * prepareRomAndUpdate leads to startNormalUpdate, which targets the stored MAC with its last byte
 * raised by 0x11, while initRomFile leads to startOtaUpdate with the address passed in unchanged.
 * The updating, romReady, romUri and romPath fields are shared by both paths and cleared by
 * resetUpdateState. The state receiver and wake lock live from onResume to onPause, and the DFU
 * progress listener from onCreate to onDestroy.
 */
package com.cb.wristband.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cb.a16.R;
import com.cb.a16.BleDfu.DfuService;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BleUpdateInfo;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.ble.BleManager;
import com.cb.a16.update.UpdateManager;
import com.cb.health.utils.BleUpdateUtils;
import com.cb.health.utils.Constants;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.CustomDialog;
import com.cb.ecg.view.PercentView;
import com.cb.ble.dfu.DfuProgressListener;
import com.cb.ble.dfu.DfuServiceInitiator;
import com.cb.ble.dfu.DfuServiceListenerHelper;
import com.common.dialog.utils.AlertDialogUtils;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Firmware update screen for the bound device.
 */

public class DeviceUpdateActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

	private ImageView bleStatusImage;
	private TextView versionText;
	private Button updateButton;
	private TextView newVersionText;
	private TextView introText;
	private TextView extraText;

	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Read from the launching intent's haveNewVersion extra in onCreate before bindViews, which
	 * disables the update button when it is false.
	 */
	private boolean haveNewVersion = false;

	boolean forceUpdate = false;

	/**
	 * Set by startScan and cleared by stopScan, so onDestroy knows whether a scan is still
	 * running.
	 */
	private boolean scanning = false;
	private BroadcastReceiver stateReceiver = new DfuUpdateReceiver(this);
	private String pendingName = null;
	/**
	 * Created and acquired in onResume, then released and set back to null in onPause, so each
	 * resume builds a fresh lock.
	 */
	private PowerManager.WakeLock wakeLock=null;
	
	String address = null;
    boolean otaMode=false;
	boolean noBoundDevice;
	private UpdateManager updateManager = null;
	BleManager bleManager;
	int progress = 0;
	/**
	 * Absolute path of the ROM file under Constants.romDir, built in initRomFile or
	 * prepareRomAndUpdate and passed with romUri to setZip.
	 */
	String romPath="";
	/**
	 * True from the moment a DFU start is requested until resetUpdateState runs; it blocks a
	 * second startNormalUpdate and turns cancelUpdate into a warning only.
	 */
	boolean updating = false;
	private Uri romUri;
	/**
	 * Ends up true only when the ROM file exists and its name has a zip extension;
	 * startNormalUpdate refuses to run otherwise.
	 */
	private boolean romReady;
	boolean finished = false;
	
	/**
	 * Key under which sendUpdateCommand stores the send time, in milliseconds since the epoch.
	 */
	static final String syncKey = "update_command_time";
	
	private final DfuProgressListener progressListener = new DfuUpdateListener(this);

	private BluetoothAdapter.LeScanCallback scanCallback = new OtaScanCallback(this);

	CustomDialog customDialog;
	Dialog progressDialog = null;
	PercentView percentView = null;
	TextView dialogMessage;
	/**
	 * 文件名已就绪时触发升级
	 */
	final void startOtaUpdate(String mac) {
		// Unlike startNormalUpdate, neither romReady nor updating is checked here, so the caller
		// must already have set romUri and romPath. The address is used as given, without the 0x11
		// shift.
		if (mac.isEmpty()) {
			ToastUtils.showLongToast(R.string.no_find_device);
			return;
		}
		updating = true;
		showProgressDialog();
		
		Logger.debug(Constants.TAG_BLE_OTA, "update under the mode of the ota,address:  " + mac);
		// The initiator carries the app name as device name and keepBond off; start hands the job
		// to DfuService, and progress comes back through progressListener registered in onCreate.
		DfuServiceInitiator initiator = new DfuServiceInitiator(mac)
		.setDeviceName(Constants.APP_NAME)
		.setKeepBond(false);
		
		initiator.setZip(romUri, romPath);
		initiator.start(DeviceUpdateActivity.this, DfuService.class);
	}

	/**
	 * Looks up the downloaded ROM file and starts the OTA update with it,
	 * or downloads the file when it is missing.
	 * 
	 * @param mac
	 *            the device address
	 */
	final void initRomFile(String mac) {
		Logger.debug("down", "initRomFile " + mac);
		// Progress restarts at zero for every attempt.
		progress=0;
		ensureRomDir();
		final String fileName = BleUpdateInfo.getInstance().getBleFileName();
		romPath=Constants.romDir.getAbsolutePath()+File.separator+fileName;
		File romFile = new File(romPath);
		Logger.debug(Constants.TAG_BLE_OTA, " romFile.getgetAbsolutePath(): "+romFile.getAbsolutePath());
		Logger.debug("down", "initRomFile path=" + romFile.getAbsolutePath()+", romFile.exists() = "+romFile.exists());
		
		// A missing file only triggers updateManager.downloadRomFile and returns without starting
		// DFU.
		if(romFile.exists()){
			romUri=Uri.fromFile(romFile);
			romReady=true;
			// Overrides the romReady set just above, so a name without a zip extension clears it.
			// startOtaUpdate runs either way.
			updateZipFlag(romFile.getName(), romFile.length());
			startOtaUpdate(mac);
		} else {
			updateManager.downloadRomFile();
		}
	}

	private void updateZipFlag(final String fileName, final long size) {
		// Case-insensitive match on the extension alone, so fw.ZIP and fw.zip pass and fw.bin
		// fails; size plays no part.
		if (MimeTypeMap.getFileExtensionFromUrl(fileName).matches("(?i)zip")) {
			romReady = true;
		} else {
			romReady = false;
		}
	}
	/**
	 * 计算DFU地址：MAC最后一个字节加0x11
	 * @param mac
	 * @return
	 */
	final String computeTargetAddress(String mac) {
		String address = "";
		
		// Expects a 17-character colon-separated MAC. The first 15 characters keep five bytes and
		// the trailing colon, and the last two are the hex byte. For AA:BB:CC:DD:EE:10 the byte
		// 0x10 becomes 0x21; for a last byte F5, 0xF5+0x11 = 0x106, masked to 0x06, so it wraps
		// without carrying into the byte before. An empty or null MAC yields an empty string.
		if (!TextUtils.isEmpty(mac)) {
			String pre = mac.substring(0, 15);
			String last = mac.substring(15);
			Integer i = Integer.valueOf(last, 16) + 0x11;
			String sl = String.format("%02X", i & 0xff);

			address=pre+sl;
		}
		return address;
	}

	final void showError(String errorMessage) {
		// Clears the update state and closes the progress dialog before reporting, so a new
		// attempt can start.
		resetUpdateState();
		ToastUtils.showShortToast(getString(R.string.ota_update_failed)+":"+errorMessage);
	}

	
	private void refreshUpdate() {
		downloadRom();
	}

	private void bindViews() {
		findViewById(R.id.update_back).setOnClickListener(new FinishClickListener(this));
		versionText = (TextView) findViewById(R.id.update_vertext);
		updateButton = (Button) findViewById(R.id.update_btn);

		// Only ever disables the button here; refreshVersionInfo later sets its visibility, not
		// its enabled state.
		if (haveNewVersion == false) {
			updateButton.setEnabled(false);
		}
		updateButton.setOnClickListener(new UpdateClickListener(this));
		newVersionText = (TextView) findViewById(R.id.new_version_label);
		introText = (TextView) findViewById(R.id.update_instructions);
		extraText = (TextView) findViewById(R.id.new_content_label);
		bleStatusImage = (ImageView) findViewById(R.id.title_status_iv);
	}

	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// FULL_WAKE_LOCK keeps the screen and CPU awake while this screen is resumed; the tag
			// is the class name.
			wakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getCanonicalName());
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	final void stopDfuService() {
		Logger.debug(Constants.TAG_BLE_OTA,"--stop the DfuBaseService--");
		stopService(new Intent(DeviceUpdateActivity.this, DfuService.class));
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}

	/**
	 * 根据当前的版本和服务端的返回更新UI布局
	 */
	final void refreshVersionInfo() {

		BleUpdateInfo bleUpdateInfo = BleUpdateInfo.getInstance();
		BoundDevice boundDevice = BoundDevice.getInstance();
		
		Logger.debug(Constants.TAG_BLE_OTA, "boundDevice address: " + boundDevice.getAddress()+" name: "+boundDevice.getName());
		
		// The 'unkown' placeholders stay when no bound device or address is available.
		String bleCurrVer_Str ="unkown";
		String bleNewestVer_str ="unkown";
		String introduction_str ="empty";
		if(boundDevice != null ){
			bleCurrVer_Str = boundDevice.getVersion();
			
			Logger.debug(Constants.TAG_BLE_OTA, "bleCurrVer_Str: " + bleCurrVer_Str);
		}
		
		// Latest version and notes are read only when a bound address exists; otherwise the
		// 'unkown' placeholder stays and keeps the update button hidden in every later branch.
		if(boundDevice.getAddress()!=null && bleUpdateInfo !=null && !boundDevice.getAddress().isEmpty()){
			bleNewestVer_str =bleUpdateInfo.getBleLatestVer();//最新版本
			introduction_str =bleUpdateInfo.getBleIntroduction();//更新说明
			
			Logger.debug(Constants.TAG_BLE_OTA, "bleNewestVer_str: " + bleNewestVer_str+",introduction_str:"+introduction_str);
		}

		versionText.setText(bleCurrVer_Str);//当前版本

		// There are three outcomes. A needed update with both versions known shows the button, new
		// version and notes. A needed update with an unusable version shows the unknown label and
		// hides the button. Anything else shows the current version as latest and hides the button
		// and the new-version label.
		if (bleNewestVer_str != null && !bleNewestVer_str.isEmpty() ) { // 有最新版本信息
			if (BleUpdateUtils.isBleUpdateNeeded()) {
				
				// An empty current version or the placeholder latest version falls to the
				// unknown-version branch.
				if(bleNewestVer_str.equals("unkown")==false&&bleCurrVer_Str.isEmpty()==false){
					updateButton.setVisibility(View.VISIBLE);
					newVersionText.setText(getString(R.string.update_new_vertext) + bleNewestVer_str);
					introText.setText(getString(R.string.update_instruction) + introduction_str);
				}else{//当前版本无法获取
					versionText.setText(R.string.ble_version_unknown);
					updateButton.setVisibility(View.GONE);
					newVersionText.setText(getString(R.string.update_device_version) + bleNewestVer_str);
					introText.setText(getString(R.string.update_instruction) + introduction_str);
				}
			
			} else {//不需要升级
				versionText.setText(getString(R.string.update_latest_version)+bleCurrVer_Str);
				introText.setText(R.string.update_latest_instruction);

				updateButton.setVisibility(View.GONE);
				newVersionText.setVisibility(View.GONE);
			}
		} else { // 没有最新版本信息

			versionText.setText(getString(R.string.update_latest_version)+bleCurrVer_Str);
			introText.setText(R.string.update_latest_instruction);
			updateButton.setVisibility(View.GONE);
			newVersionText.setVisibility(View.GONE);
		}
	}

	private void ensureRomDir() {

		// Creates the whole app root directory tree when it is absent.
		if(!Constants.appRootDir.exists()){
			Constants.appRootDir.mkdirs();
		}
	}

	/**
	 * Sends update command to the smartband.
	 */
	final void sendUpdateCommand() {
		// A single-byte command written through BleManager; bleManager must already be assigned,
		// as onCreate does before calling this.
		byte[] cmd = new byte[1];
		cmd[0] = 0x0f;
		bleManager.writeDataToBle(cmd);
		BaseApplication.dataStore.put(syncKey, System.currentTimeMillis());
	}

	/**
	 * Same file lookup as initRomFile, but it continues into startNormalUpdate, which derives the
	 * DFU address from the stored MAC instead of taking one.
	 */
	final void prepareRomAndUpdate() {
		progress=0;
		ensureRomDir();
		final String fileName = BleUpdateInfo.getInstance().getBleFileName();
		romPath=Constants.romDir.getAbsolutePath()+File.separator+fileName;
		File romFile = new File(romPath);
		Logger.debug(Constants.TAG_BLE_OTA, " romFile.getgetAbsolutePath(): "+romFile.getAbsolutePath());
		if(romFile.exists()){
			romUri=Uri.fromFile(romFile);
			romReady=true;
			updateZipFlag(romFile.getName(), romFile.length());
			startNormalUpdate();
		} else {
			updateManager.downloadRomFile();
		}
	}

	final void startScan() {
		Logger.debug(Constants.TAG_BLE_OTA, "startScan ");
		scanning = true;

		// Results arrive in OtaScanCallback until stopScan is called.
		bluetoothAdapter.startLeScan(scanCallback);//扫描所有的BLE设备
	}

	final void stopScan() {
		Logger.debug(Constants.TAG_BLE_OTA, "stopScan ");
		scanning = false;
		bluetoothAdapter.stopLeScan(scanCallback);
	}
	
	final void cancelUpdate() {
		// While a transfer is running, the request is refused with a hint; only an idle state is
		// torn down.
		if(updating){
			Toast.makeText(this, getString(R.string.update_dialog_tips),
					2000).show();
		} else {
			resetUpdateState();
			cancelNotification();
			LocalBroadcastManager manager = LocalBroadcastManager
					.getInstance(DeviceUpdateActivity.this);
			// Local broadcast carrying an action extra, followed by stopping DfuService outright.
			final Intent abortAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
			abortAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION",
					2);
			manager.sendBroadcast(abortAction);
			stopDfuService();
		}
	}

	final void cancelNotification() {
		// 取消通知
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(283);
	}
	
	final void onUpdateTimeout() {
		resetUpdateState();
		ToastUtils.showShortToast(R.string.ota_update_timeout);
		dismissProgressDialog();
	}

	/**
	 * Shared by the failure, timeout, error and cancel paths. Clearing romUri and romReady forces
	 * a fresh file lookup before startNormalUpdate will run again.
	 */
	private void resetUpdateState() {
		if(progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		romUri=null;
		romReady=false;
		updating = false;
	}
	
	@SuppressLint("InflateParams")
	private void showProgressDialog() {
		// A dialog already showing is reused, so repeated starts do not stack dialogs. Nothing is
		// shown while the activity is finishing, when a new window could not be attached.
		if(progressDialog == null || !progressDialog.isShowing()){
			if(!isFinishing()){
				View view = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
				percentView=(PercentView)view.findViewById(R.id.loading_percent);
				dialogMessage=(TextView)view.findViewById(R.id.loading_message);
				dialogMessage.setVisibility(View.VISIBLE);
				progressDialog=AlertDialogUtils.getCustomDialogWithNoButton(view, this, getString(R.string.update_dialog_tips));
				// Touching outside does not close the dialog; key presses go to DialogKeyListener.
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				progressDialog.setOnKeyListener(new DialogKeyListener(this));
			}
		}
	}
	
	final void dismissProgressDialog(){
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	private void requestLocationPermission() {
		if(!hasLocationPermission()){
		EasyPermissions.requestPermissions(this,
				getResources().getString(R.string.permission_for_storage),
				123,locationPermissions);
		}
	}

	private String[] locationPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION};
	private boolean hasLocationPermission(){
		return EasyPermissions.hasPermissions(this,locationPermissions);
	}
	
	protected void downloadRom() {
		updateManager.downloadRomFile();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 is the Bluetooth enable request from onResume, and refusing it closes the
		// screen. Code 16061 rechecks location permission and closes the screen if it is still
		// missing.
		if (requestCode == 10 && resultCode == RESULT_CANCELED) {
			finish();
			return;
		} else if (requestCode == 16061) {
			boolean hasPerm = hasLocationPermission();
			if(!hasPerm){
				finish();
			}
		}
	}

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_update);
		// Created first because refreshUpdate below downloads through it.
		updateManager = new UpdateManager(activityContext);

		bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// Paired with the unregister in onDestroy.
		DfuServiceListenerHelper.registerProgressListener(this, progressListener);// OTA刷机，进度监听

		// Must be read before bindViews, which uses it; bindViews in turn must run before
		// refreshVersionInfo, which writes into the views it binds.
		haveNewVersion = getIntent().getBooleanExtra("haveNewVersion", false);

		scanning = false;
		// 绘制UI
		bindViews();
		//确定是否有新版本
		refreshVersionInfo();
		//让BleManager执行发送数据
		bleManager = BleManager.getInstance(this);
		
		// A non-null address starts the ROM download below.
		address = getIntent().getStringExtra("address");
        otaMode = getIntent().getBooleanExtra("ota", false);
        Log.d("jsmith", "main_str = "+ address);
        
        noBoundDevice = getIntent().getBooleanExtra("nobounddevice", false);
        // Without a bound device, a separate UpdateManager checks for updates with auto-install
        // on, and the download, command, permission and BLE check steps are skipped.
        if(noBoundDevice){
			UpdateManager manager = new UpdateManager(this);
			manager.checkUpdate(2);
			manager.setAutoInstall(true);
		}else{
			//下载romFile升级包
	        if(address!=null){
	        	refreshUpdate();//版本更新时，下载文件包；
			}
	        
			// force_update sends the band command at once; bleManager was assigned above, so this
			// order matters.
			if (getIntent().getBooleanExtra("force_update", false)) {
					sendUpdateCommand();
			}
			
			requestLocationPermission();
			// Asks the band for update info only when no update is already known to be needed.
			if(!BleUpdateUtils.isBleUpdateNeeded()){
				
				BleManager.getInstance(this).checkBleUpdate();
			}
		}
		
	}

	@Override
    protected void onDestroy() {
		DfuServiceListenerHelper.unregisterProgressListener(this, progressListener);// OTA刷机，进度监听

    	// Stops a scan still running so the callback does not outlive the activity.
    	if (scanning) 
    	{
    	    stopScan();
        }
        super.onDestroy();
    }

	@Override
	public void onPermissionsGranted(int requestCode, List list) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume; Android throws when unregistering a receiver that
		// is not registered, so both calls must stay paired.
		unregisterReceiver(stateReceiver);
		releaseWakeLock();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.cb.ble.ACTION_DFU_MODE");
		filter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
		filter.addAction(Constants.ACTION_BLE_DFU);
		registerReceiver(stateReceiver, filter);//ota方式升级
		// Asks for Bluetooth to be enabled; a refusal comes back as request 10 and finishes the
		// activity.
		if (!bluetoothAdapter.isEnabled()) {
			final Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, 10);
		}
		acquireWakeLock();
		
		if (bleManager.isDeviceReady()) {
			bleStatusImage.setImageResource(R.drawable.status_connected);
		} else {
			bleStatusImage.setImageResource(R.drawable.status_disconnected);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List list) {
		// Permanent denial opens the app settings dialog; any other denial closes the screen.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
			new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).setTitle(
					getResources().getString(R.string.permission_need))
					.setRationale(getResources().getString(
							R.string.permission_for_storage)).build()
					.show();
		} else {
			finish();
		}

	}

	public void startNormalUpdate() {
		
		if(updating)
			return;

		if (!romReady) {
			ToastUtils.showShortToast(R.string.ota_firmware_is_invalid);
			return;
		}

		// The MAC comes from the data store, not from the address extra. It gets the same
		// last-byte 0x11 shift as computeTargetAddress, for example ...:EE:0A becomes ...:EE:1B.
		String mac = BaseApplication.dataStore.getString("mac", "");
		if (TextUtils.isEmpty(mac)) {
			ToastUtils.showLongToast(R.string.no_find_device);
			return;
		}
		// Set before the dialog and DFU start, so a second tap returns at the check above.
		updating = true;
		showProgressDialog();
		
		String mon = mac.substring(0, 15);
		String num = mac.substring(15);
		Integer a = Integer.valueOf(num, 16) + 0x11;
		String sl = String.format("%02X", a & 0xff);

		String nm = mon + sl;
		//普通升级模式，地址最后一个字节加0x11
		Logger.debug(Constants.TAG_BLE_OTA, "update under the normal mode: "+nm);
		DfuServiceInitiator initiator = new DfuServiceInitiator(
				nm)
				.setDeviceName(Constants.APP_NAME)
				.setKeepBond(false);

		initiator.setZip(romUri, romPath);
		initiator.start(DeviceUpdateActivity.this, DfuService.class);
	}

	/**
	 * 程序升级失败
	 */
	public void onUpdateFailed() {
		// Shows the generic error text, unlike showError, which appends a detail message.
		resetUpdateState();
		updating = false;
		ToastUtils.showShortToast(R.string.ota_update_error);
		dismissProgressDialog();
	}
}

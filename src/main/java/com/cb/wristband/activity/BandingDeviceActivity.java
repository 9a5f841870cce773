/*
 * Runs the band pairing screen: it scans for BLE devices, binds a chosen one and shows the bound
 * device with its connection state and connect and unbind controls. onCreate checks for BLE
 * support and an adapter, registers a receiver for the com.cb.ble actions, creates the request
 * queue and data manager, builds the views and asks for location and storage permissions. onResume
 * then either asks to turn Bluetooth on or scans when nothing is bound or connected, and refreshes
 * the display. Scan results, list item clicks, scan timeouts, handler messages and dialog buttons
 * go to separate helper objects that are given this activity.
 */
package com.cb.wristband.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cb.a16.R;
import com.cb.a16.ble.BleManager;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.TextInfoBean;
import com.cb.a16.ble.BluetoothLeService;
import com.cb.a16.database.HealthDataManager;
import com.cb.a16.update.UpdateManager;
import com.cb.health.utils.Constants;
import com.cb.health.utils.LocationUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.ConfirmDialog;
import com.cb.ecg.view.DynamicListView;
import com.cb.ecg.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 绑定device界面
 */
@SuppressLint("NewApi")
public class BandingDeviceActivity extends BaseActivity implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
{
    private final String tag = BandingDeviceActivity.class.getSimpleName();

    private final int requestCode = 1;
    RequestQueue requestQueue;

    LoadingDialog progressDialog;
    private DynamicListView deviceListView; // 设备列表(除已在连接的设备外)
    private RelativeLayout bottomBar;
    private TextView scanStatusView; // 扫描状态
    private BluetoothAdapter bluetoothAdapter;
    private boolean scanning; // 是否正在扫描

    /**
     * Emptied each time initViews runs.
     */
    private List<BluetoothDevice> scannedDevices = new ArrayList<BluetoothDevice>(); // 设备列表
    private TextView unbindButton;
    private TextView connectButton;

    // 连接设置
    private RelativeLayout boundDeviceLayout; // 已绑定设备信息布局
    BoundDevice boundDevice = null;

    // 已绑定设备信息
    private TextView statusText;
    private TextView nameText;
    private TextView addressText;
    private ImageView statusIcon;
    /**
     * Set when bindDevice starts a bind and cleared when the connect button is pressed.
     */
    boolean boundFlag = false; // 是否已绑定设备标志

    boolean replaceFlag;
    String bindingAddress;
    BluetoothDevice bluetoothDevice;

    BleManager bleManager;

    DeviceListAdapter deviceListAdapter;

    /**
     * Last saved address, written by refreshBindingState when the bound-device panel is shown.
     */
    private String boundAddress = null;
    private UpdateManager updateManager = null;

    private HealthDataManager userDao;

    /**
     * Registered in onCreate only when an adapter exists, and unregistered in onDestroy under the
     * same condition.
     */
    private BroadcastReceiver bluetoothReceiver = new BandingDeviceReceiver(this);

    private AdapterView.OnItemClickListener itemClickListener = new BandingItemClickListener(this);

    /**
     * bindDevice sends this handler message 1. startScan and stopScan post and remove the scan
     * stop and timeout runnables on it.
     */
    @SuppressLint("HandlerLeak")
    Handler scanHandler = new BandingHandler(this);

    /**
     * 将地址截取的后两位+17
     */
    String formatMacAddress(String address)
    {
        String addressData = "";
        // A null or empty address returns an empty string.
        if (!TextUtils.isEmpty(address))
        {
            String format = "%02X";
            String macPre = address.substring(0, 15);// 截取前15位
            String macTail = address.substring(15);// 截取第16位起
            // The address needs at least 15 characters and a hex tail. For AA:BB:CC:DD:EE:0F the
            // prefix is AA:BB:CC:DD:EE:, the tail 0F is 15, and 15 + 17 = 32 formats as 20, giving
            // AA:BB:CC:DD:EE:20. The & 0xFF wraps overflow: FF gives 255 + 17 = 272, masked to 16,
            // formatted as 10.
            int macResult = Integer.valueOf(macTail, 16) + 17;
            String macAfter = String.format(format, macResult & 0xFF); // 计算
            addressData += macPre + macAfter;
        }
        return addressData;
    }

    /**
     * Marks a bind in progress and shows the loading dialog, skipping show if it is already
     * visible. It stores the device for onBoundSuccess, which reads its address and name. The rest
     * of the work is deferred by sending message 1 to scanHandler 500 ms later.
     */
    void bindDevice(final BluetoothDevice device)
    {
        boundFlag = true;
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
        bluetoothDevice = device;
        scanHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * True when either the GPS or the network location provider is on; false only when both are
     * off.
     */
    public static final boolean isLocationEnabled(Context context)
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }

    /**
     * Closes the loading dialog opened by bindDevice or the connect button and reports the failure
     * in a long toast.
     */
    final void onBoundFailed()
    {
        Logger.debug(tag, "onBoundFailed");
        progressDialog.dismiss();
        ToastUtils.showLongToast("onBoundFailed");

    }

    /**
     * With no saved address the bind completes through onBoundSuccess. With an address already
     * saved, a dialog shows the disconnect and location tip; its cancel button goes to the
     * location listener and its confirm button to the retry listener.
     */
    final void checkBoundDevice()
    {
        String boundAddr = "";
        // A missing instance counts the same as no saved address.
        BoundDevice boundDevice = BoundDevice.getInstance();
        if (boundDevice == null)
        {
            boundAddr = "";
        }
        else
        {
            boundAddr = boundDevice.getAddress();
        }
        Logger.debug("A16-device", "boundAddr: " + boundAddr);

        if (boundAddr.isEmpty())
        {
            // 未绑定(未保存已经绑定的设备),刷新界面状态
            statusText.setText(getString(R.string.device_connected));
            onBoundSuccess();
        }
        else
        {
            Logger.debug("A16-device", " showConfirmReplaceDialog() ");
            showConfirmReplaceDialog2();
        }
    }

    /**
     * An empty saved address means unbound. BoundDevice.getInstance() must return an instance
     * here.
     */
    private boolean isNotBound()
    {
        BoundDevice boundDevice = BoundDevice.getInstance();
        return boundDevice.getAddress().isEmpty();
    }

    private void showConfirmReplaceDialog2()
    {
        ConfirmDialog dialog3 = new ConfirmDialog(BandingDeviceActivity.this);
        dialog3.setSubtitleVisibility(View.VISIBLE);
        dialog3.setMessageText(getResources().getString(R.string.disconnect_location_tips));
        dialog3.setMessageGravity(Gravity.CENTER);
        dialog3.setMessageTextSize(14.0F);
        dialog3.setCancelListener(new BandingLocationDialogListener(this));
        dialog3.setConfirmListener(new BandingRetryDialogListener(this));
        dialog3.show();
    }

    /**
     * 绑定成功,进行数据库更新,刷新界面
     */
    final void onBoundSuccess()
    {
        // Persists the boundDevice field as the bound device before the MAC and first-use flags
        // are written.
        BoundDevice.getInstance().saveBoundDevice(boundDevice);
        Logger.debug("A16-device", "onBoundSuccess: boundAddress: " + BoundDevice.getInstance().getAddress());

        // 设置不再欢迎页
        BaseApplication.dataStore.putBoolean("login_first_use", false);

        // bluetoothDevice must already be set, normally by bindDevice. Its address is stored both
        // in dataStore under mac and in Constants.DEFAULT_MAC_ADDRESS.
        String mac = bluetoothDevice.getAddress();
        String remoteDeviceName = bluetoothDevice.getName();
        BaseApplication.dataStore.putString("mac", mac);
        Constants.DEFAULT_MAC_ADDRESS = mac;

        // 注册完之后检查更新
        BleManager.getInstance(this).checkBleUpdate();

        // 判断蓝牙设备是否已经注册过
        // 如果设备列表里面没有这个蓝牙设备(table 设备)的话 则 insert
        if (!userDao.getRegisteredDevices().contains(mac))
        {
            // Only a MAC not yet in the registered device list starts the network address lookup.
            // BandingCityListener is given that MAC and the device name.
            LocationUtils.requestNetworkAddress(this, new BandingCityListener(this, mac, remoteDeviceName));

        }

        // The main screen syncs on its next resume, now that a band is bound and connected.
        BaseApplication.pendingSync = true;

        // 刷新绑定信息状态
        refreshBindingState();
    }

    /**
     * 刷新绑定信息状态
     */
    final void refreshBindingState()
    {
        // 更新绑定状态信息
        BoundDevice currentBoundDevice = BoundDevice.getInstance();
        // The bound-device panel is shown only when a saved address exists, filled with that
        // address and name.
        if (isNotBound())
        {
            boundDeviceLayout.setVisibility(View.GONE);
        }
        else
        {
            boundAddress = currentBoundDevice.getAddress();
            addressText.setText(boundAddress);
            nameText.setText(currentBoundDevice.getName());
            boundDeviceLayout.setVisibility(View.VISIBLE);
        }
        // The connection display is set apart from the panel. A ready device shows connected in
        // black with a disconnect label; any state other than 102 shows unconnected in red with a
        // connect label.
        if (bleManager.isDeviceReady())
        {
            statusText.setText(getString(R.string.device_connected));
            statusText.setTextColor(Color.BLACK);
            connectButton.setText(R.string.disconnect);
            statusIcon.setImageResource(R.drawable.devices_icon_blood_normal);

        }
        else
        {
            // Connect state 102 (connecting) only changes the text and icon. The text colour and the
            // button label keep whatever the previous state set.
            if (bleManager.getConnectState() == 102)
            {
                statusText.setText(getString(R.string.connecting));
                statusIcon.setImageResource(R.drawable.devices_connecting);
            }
            else
            {
                statusText.setTextColor(Color.RED);
                statusText.setText(getString(R.string.device_unconnected));
                connectButton.setText(R.string.connect);
                statusIcon.setImageResource(R.drawable.devices_connecting);
            }
        }
    }

    /**
     * Counts connect states 2 and 104 as connected. The connect button case in onClick tests the
     * same pair to choose between connecting and disconnecting.
     */
    private boolean isConnected()
    {

        return bleManager.getConnectState() == 2
                || bleManager.getConnectState() == 104;
    }

    /**
     * 界面跳转
     */
    private void goToMain()
    {
        // 跳到主界面
        startActivity(new Intent(activityContext, MainActivity.class));
        // Finishing takes this screen off the back stack once the main screen opens.
        finish();
    }

    private BluetoothAdapter.LeScanCallback leScanCallback = new BandingLeScanCallback(this);

    /**
     * Clears the shown results, starts an LE scan and schedules stopScanTask after 20 s and
     * scanTimeoutTask after 5 s. Any pending stopScanTask is removed first, so a restart gets a
     * full 20 s rather than ending at the old deadline.
     */
    private void startScan()
    {
        if (deviceListAdapter != null)
        {
            deviceListAdapter.clear();
            deviceListAdapter.notifyDataSetChanged();
        }

        scanning = true;
        scanHandler.removeCallbacks(stopScanTask);
        // 开启蓝牙扫描
        bluetoothAdapter.startLeScan(leScanCallback);
        // 延时结束扫描
        scanHandler.postDelayed(stopScanTask, 20 * 1000);
        scanStatusView.setText(R.string.searching);

        scanHandler.postDelayed(scanTimeoutTask, 5 * 1000);
    }

    private Runnable stopScanTask = new BandingRefreshRunnable(this);

    Runnable scanTimeoutTask = new BandingTimeoutRunnable(this);

    /**
     * requestPermissions asks for all four under request code 123. onActivityResult closes the
     * screen for request 16061 if any of them is still missing.
     */
    private String[] RECORD_PERMISSIONS = new String[]{"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Clears the scanning flag, cancels both pending scan tasks so neither fires later, stops the
     * LE scan and restores the add-device label. It is called from onPause and onDestroy as well
     * as from clicks, so it also runs when no scan is active.
     */
    final void stopScan()
    {
        scanning = false;
        scanHandler.removeCallbacks(stopScanTask);
        scanHandler.removeCallbacks(scanTimeoutTask);
        bluetoothAdapter.stopLeScan(leScanCallback);
        scanStatusView.setText(R.string.add_device);

    }

    /**
     * 初始化界面
     */
    private void initViews()
    {
        bottomBar = (RelativeLayout) findViewById(R.id.search_device_bottom_bar);

        deviceListView = (DynamicListView) findViewById(R.id.device_list);
        scanStatusView = (TextView) findViewById(R.id.device_list_scan_status);
        // The bottom bar, the scan status text and the unbind and connect buttons use this
        // activity as click listener; these four match the cases in onClick.
        bottomBar.setOnClickListener(this);
        scanStatusView.setOnClickListener(this);

        // 已绑定设备信息
        unbindButton = (TextView) findViewById(R.id.unbind_device);
        connectButton = (TextView) findViewById(R.id.connect_device);
        statusText = (TextView) findViewById(R.id.connected_status);
        nameText = (TextView) findViewById(R.id.connected_name);
        addressText = (TextView) findViewById(R.id.connected_address);
        boundDeviceLayout = (RelativeLayout) findViewById(R.id.connected_device_layout);
        statusIcon = (ImageView) findViewById(R.id.pair_status_icon);
        unbindButton.setOnClickListener(this);
        connectButton.setOnClickListener(this);

        // 扫描数据列表
        scannedDevices.clear();
        // The adapter is created once and reused if initViews runs again.
        if (deviceListAdapter == null)
        {
            deviceListAdapter = new DeviceListAdapter(this);
        }
        deviceListView.setAdapter(deviceListAdapter);
        // Always-scroll transcript mode keeps the newest list item in view as items are added.
        deviceListView.setTranscriptMode(GridView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        deviceListView.setOnItemTouchListener(new DeviceItemTouchListener(this));
        deviceListView.setOnItemClickListener(itemClickListener);

        // Touching outside does not close the connecting dialog; it closes through dismiss, as in
        // onBoundFailed.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessageText(getResources().getString(R.string.connecting));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Nothing further happens on grant; scanning is started from onResume.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {

    }

    /**
     * Only result 0 stores a device record titled with bluetoothDevice's address and remarked A16,
     * then opens the main screen unless Constants.isUserInfoChanged is set. A missing or
     * non-integer result field throws, and the exception is caught and printed without any change.
     */
    protected void handleRegisterResult(JSONObject res)
    {
        Logger.debug("A16-ble", "ble注册返回的结果为: " + res.toString());
        try
        {
            int result = res.getInt("result");
            if (result == 0)
            {

                TextInfoBean textInfoBean = new TextInfoBean();
                textInfoBean.setContent("");
                textInfoBean.setTitle(bluetoothDevice.getAddress());
                textInfoBean.setRemark("A16");
                userDao.addBleDevice(textInfoBean);
                if (!Constants.isUserInfoChanged)
                {
                    Logger.debug("A16-first", "第一次启动--->>>到主界面");
                    goToMain();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called by EasyPermissions after onRequestPermissionsResult. If any permission was denied
     * permanently, the app settings dialog is shown; otherwise the screen closes.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        if (pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).setTitle(getResources().getString(R.string.rationale_ask_again))
                    .setRationale(getResources().getString(R.string.storage_rationale)).build().show();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the enable-Bluetooth prompt from onResume: declining closes the screen and
        // returns, and accepting starts a scan.
        if (requestCode == 10)
        {
            if (resultCode == RESULT_CANCELED)
            {
                finish();
                return;
            }
            else
            {
                startScan();
            }
        }
        // For request 16061 the screen closes unless every permission in RECORD_PERMISSIONS is now
        // granted.
        if (requestCode == 16061)
        {
            if (!hasPermissions())
            {
                finish();
            }
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed()
    {
        // A device that is not ready is disconnected. When isFirst is set in dataStore, the main
        // screen opens before the screen closes.
        super.onBackPressed();
        if (!bleManager.isDeviceReady())
        {
            bleManager.disconnect();
            Logger.debug("A16-device", "disconnect the service ");
        }
        boolean isFirst = BaseApplication.dataStore.getBoolean("isFirst", false);
        if (isFirst)
        {
            goToMain();
        }
        finish();
    }

    /**
     * OnClick 点击事件
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The bottom bar leaves the screen: it stops any scan first and goes to the main
            // screen when isFirst is set.
            case R.id.search_device_bottom_bar:
                if (scanning)
                {
                    stopScan();
                }

                // 根据第一次安装标示判断是否跳到主界面
                boolean isFirst = BaseApplication.dataStore.getBoolean("isFirst", false);
                if (isFirst)
                {
                    // 跳到主界面 finish 避免在返回应用时再次跳出首次同步界面
                    goToMain();
                    finish();
                }
                else
                {
                    finish();
                }

                break;
            // The status text toggles scanning on and off.
            case R.id.device_list_scan_status:
                if (scanning)
                {
                    stopScan();
                }
                else
                {
                    startScan();
                }
                break;
            // Disconnects only when the service exists and reports STATE_CONNECTED. It then clears
            // the model, saves an empty device and sets once_unbind. Saving before
            // refreshBindingState lets isNotBound see the empty address and hide the panel, and a
            // new scan then starts.
            case R.id.unbind_device:

                if (BluetoothLeService.getInstance() != null && BluetoothLeService.getInstance().connectionStatus == BluetoothProfile.STATE_CONNECTED)
                {
                    stopScan();
                    BluetoothLeService.getInstance().disconnect();
                }

                BaseApplication.dataStore.putString("model", "");
                BoundDevice.getInstance().saveBoundDevice(new BoundDevice());
                BaseApplication.dataStore.putBoolean("once_unbind", true);
                Logger.debug("A16-device",
                        "unbind getBoundDevice.getAddress: " + BoundDevice.getInstance().getAddress());

                refreshBindingState();
                startScan();
                break;
            // Outside states 2 and 104 this reconnects the saved device behind the loading dialog.
            // In those two states it turns auto_reconnect off before disconnecting.
            case R.id.connect_device:
                boundFlag = false;
                if (scanning)
                {
                    stopScan();
                }
                if (bleManager.getConnectState() != 2
                        && bleManager.getConnectState() != 104)
                {
                    bleManager.connectSavedDevice();
                    progressDialog.show();
                }
                else
                {
                    BaseApplication.dataStore.putBoolean("auto_reconnect", false);
                    bleManager.disconnect();
                    Logger.debug("A16-auto", "手动断开，不要求自动重连");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banding_device);

        // Without Bluetooth LE support a toast is shown and the screen is closed.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            Toast.makeText(this, R.string.device_not_support_ble, Toast.LENGTH_SHORT).show();
            finish();
        }

        // 初始化变量
        final BluetoothManager btManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = btManager.getAdapter();

        if (bluetoothAdapter == null)
        {
            Toast.makeText(this, 2131427789, Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            bleManager = BleManager.getInstance(this);
            // 注册
            IntentFilter si = new IntentFilter("com.cb.ble.ACTION_DATA_UPDATE");
            si.addAction("com.cb.ble.ACTION_STATE_CHANGED");
            si.addAction("com.cb.ble.ACTION_READ_DEVICE_INFO");
            si.addAction(Constants.ACTION_BLE_DFU);
            registerReceiver(bluetoothReceiver, si);

            requestQueue = Volley.newRequestQueue(this);
            // The data manager is fetched only if not yet set. onBoundSuccess and
            // handleRegisterResult both depend on it.
            if (userDao == null)
            {
                userDao = HealthDataManager.getInstance(this);
            }

            // 数据初始化，事件处理
            initViews();
            // Permissions are requested after the views exist, through EasyPermissions with
            // request code 123.
            requestPermissions();
        }


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 没有蓝牙适配器时未注册广播也未初始化界面
        if (bluetoothAdapter != null)
        {
            stopScan();
            unregisterReceiver(bluetoothReceiver);
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Scanning stops whenever the screen leaves the foreground; onResume starts it again when
        // still needed.
        stopScan();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result on to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // With Bluetooth off, the enable prompt is launched and its answer handled in
        // onActivityResult under request 10. With it on, a scan starts when no address is saved or
        // the connect state is neither 2 nor 104, and the display is refreshed either way.
        if (!bluetoothAdapter.isEnabled())
        {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 10);
        }
        else
        {
            if (isNotBound()||!isConnected())
            {
                startScan();
            }
            refreshBindingState();
        }
    }

    private void requestPermissions()
    {
        if (!hasPermissions())
        {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getResources().getString(R.string.storage_rationale), 123,
                    RECORD_PERMISSIONS);
        }
    }

    private boolean hasPermissions()
    {

        return pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, RECORD_PERMISSIONS);
    }

    /**
     * Builds a confirm dialog without subtitle that shows the location tip. Its cancel button goes
     * to LocationSettingsDialogListener and its confirm button to BandingEmptyDialogListener.
     */
    protected void showExitConfirmDialog()
    {
        // 隐藏副标题，显示内容
        ConfirmDialog dialog2 = new ConfirmDialog(BandingDeviceActivity.this);

        dialog2.setSubtitleVisibility(View.GONE);
        dialog2.setMessageText(getResources().getString(R.string.location_tips));
        dialog2.setMessageGravity(Gravity.CENTER);
        dialog2.setMessageTextSize(14.0F);
        dialog2.setCancelListener(new LocationSettingsDialogListener(this));
        dialog2.setConfirmListener(new BandingEmptyDialogListener(this));
        dialog2.show();
    }

}

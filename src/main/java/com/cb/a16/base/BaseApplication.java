/*
 * Sets up process-wide state in onCreate. In order, it stores a static context, the preferences
 * store and crash reporting, then BleManager and the Bluetooth service, the app folder,
 * ApplicationReceiver registrations and activity lifecycle callbacks. Device info is kept per user
 * as an object file named after the logged-in user's id. resetDeviceData clears the database
 * tables, overwrites that file with a fresh DeviceInfo and deletes the ECG folders. Other classes
 * in the package read the package-private bleManager and notifier fields.
 */
package com.cb.a16.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.cb.a16.ble.BleManager;
import com.cb.a16.ble.BluetoothLeService;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.CommandSender;
import com.cb.health.utils.Constants;
import com.cb.health.utils.FileUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.PrefsHelper;
import com.cb.health.utils.UserPrefKeys;
import com.norrifen.user.UserManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;

public class BaseApplication extends Application {
    /**
     * Assigned to the running application at the start of onCreate.
     */
    private static BaseApplication instance = null;
    public static Context appContext;

    public static boolean isInitialized = false;
    public static DeviceSettingInfo deviceSettings;
    public static PrefsHelper dataStore;
    public static boolean pendingSync;
    public static String appDirName = Constants.APP_FOLDER_NAME;
    /**
     * Field initializers run when the application object is built, so the receiver and callbacks
     * exist before onCreate registers them.
     */
    private BroadcastReceiver notifyReceiver = new ApplicationReceiver(this);
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks(this);
    CommandSender notifier;
    BleManager bleManager;

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    /**
     * If a service instance already exists, only its auto-reconnect flag is set. Otherwise the
     * service is started with an "auto_reconnect" extra of true.
     */
    private void startBluetoothService() {
        BluetoothLeService service = BluetoothLeService.getInstance();
        Logger.debug("A16", "BaseApplication:startBluetoothService----");

        Intent intent;
        if (service == null) {
            intent = new Intent(this, BluetoothLeService.class);
            intent.putExtra("auto_reconnect", true);
            startService(intent);
            Logger.debug("A16", "startService---");
        } else {
            BluetoothLeService.setAutoReconnect(true);
            Logger.debug("A16", "service.setAutoReconnect(false)");
        }
    }

    /**
     * The file name embeds the user id, so user 12 maps to "_12.dat". Synchronized together with
     * getDeviceInfo, so a read and a write on this object never interleave.
     */
    public synchronized void saveDeviceInfo(DeviceInfo deviceInfo) {
        int _id = UserManager.getInstance().loadUser().getId();
        Logger.debug("A16-data", "saveDeviceInfo _id: " + _id);
        PrefsHelper.writeObject("_" + _id + ".dat", deviceInfo);
    }

    /**
     * True only when the language ends in "zh" and the country is CN, ignoring case; zh_CN gives
     * true and zh_TW gives false.
     */
    public boolean isChinaLocale() {
        Locale lc = appContext.getResources().getConfiguration().locale;
        return (lc.getLanguage().endsWith("zh") && "CN".equalsIgnoreCase(lc
                .getCountry()));
    }

    public boolean isChineseLanguage() {
        Locale lc = appContext.getResources().getConfiguration().locale;
        return lc.getLanguage().endsWith("zh");
    }

    public void resetDeviceData() {
        HealthDataManager.getInstance(this).clearAllTables();
        saveDeviceInfo(new DeviceInfo());
        deleteCacheFiles();
    }

    public void deleteCacheFiles() {
        FileUtils.deleteRecursively(Constants.ecgDir);
        FileUtils.deleteRecursively(Constants.ecgPpgDir);
    }

    /**
     * A missing or unreadable file gives a new empty DeviceInfo, so callers never get null here.
     */
    public synchronized DeviceInfo getDeviceInfo() {
        int _id = UserManager.getInstance().loadUser().getId();
        DeviceInfo deviceInfo = (DeviceInfo) PrefsHelper.readObject("_" + _id + ".dat");
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        Logger.debug("A16-data", "getDeviceInfo _id: " + _id);
        return deviceInfo;
    }


    @Override
    public void onCreate() {
        instance = BaseApplication.this;
        this.appContext = getApplicationContext();
        dataStore = PrefsHelper.getInstance(UserPrefKeys.userSection, Context.MODE_PRIVATE);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        bleManager = BleManager.getInstance(appContext);
        startBluetoothService();
        if (!Constants.appRootDir.exists()) {
            Constants.appRootDir.mkdirs();
            Logger.debug("A16-me", "创建目录成功----");
        }
        // init Notification receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.createbset.wx_qq_face_twit");
        intentFilter.addAction("com.norrifen.wwqq_remove");
        intentFilter.addAction("com.norrifen.qq_wx_notify_A16");
        intentFilter.addAction("com.norrifen.callphone");
        intentFilter.addAction("com.cb.ble.ACTION_STATE_CHANGED");
        // From Android 13 the receiver is registered as not exported, so it receives only
        // broadcasts sent from inside the app; older levels use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notifyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notifyReceiver, intentFilter);
        }
        // The missed-call action goes to the same receiver through a separate filter, registered
        // with the two-argument call on every SDK level.
        IntentFilter missedCallFilter = new IntentFilter();
        missedCallFilter.addAction("com.android.phone.NotificationMgr.MissedCall_intent");
        registerReceiver(notifyReceiver, missedCallFilter);
        notifier = new CommandSender(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);// 注册程序运行生命周期
    }

}

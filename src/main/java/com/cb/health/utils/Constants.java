/*
 * Holds app-wide mutable static values: connection and data state flags, the user's id and token,
 * string keys, intent action names, and the app's folders on external storage. Any class can read
 * or change these at any time, so a value set in one place is seen everywhere.
 */
package com.cb.health.utils;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static int bleConnectionState = 0;
    public static int bleDataState = 0;

    public static String KEY_NAME = "name";
    public static String KEY_PASS = "pass";
    public static String KEY_EMAIL = "email";
    public static String KEY_HOLD_PASS = "holdpass";

    public static String userId = "";
    public static String userToken = "";
    public static String KEY_IS_CHANGE_USER_INFO = "isChangeUserInfo";

    public static Integer userIdValue = 0;
    public static String KEY_SP_USER_ID = "SPUserId";
    public static boolean isUserInfoChanged = false;

    public static String DEFAULT_MAC_ADDRESS = "D5:8B:6E:76:DB:D3";

    public static String ACTION_SMS_SEND = "SMS_SEND_ACTIOIN";
    public static String ACTION_SMS_DELIVERED = "SMS_DELIVERED_ACTION";

    public static String APP_FOLDER_NAME = "A16";
    public static String HEAD_ICON_NAME = "HeadIcon";
    public static String TEMP_FOLDER_NAME = "temp";
    public static String APK_FOLDER_NAME = "Apk";
    public static String ROM_FOLDER_NAME = "Rom";
    public static String ECG_FOLDER_NAME = "Ecg";
    public static String ECG_PPG_FOLDER_NAME = "Ecg_Ppg";
    public static String APP_NAME = "A16";

    /**
     * Resolved once when the class loads; the other folders are paths under it, and nothing here
     * creates them on disk.
     */
    public static File appRootDir = new File(Environment.getExternalStorageDirectory(), APP_FOLDER_NAME);
    public static File apkDir = new File(appRootDir, APK_FOLDER_NAME);
    public static File romDir = new File(appRootDir, ROM_FOLDER_NAME);
    public static File ecgDir = new File(appRootDir, ECG_FOLDER_NAME);
    public static File ecgPpgDir = new File(appRootDir, ECG_PPG_FOLDER_NAME);

    /**
     * Action strings; senders and receivers must use exactly the same text.
     */
    public static String ACTION_BLE_DFU = "A16.ble.BLE_DFU_ACTION";
    public static String TAG_BLE_OTA = "A16-bleota";
    public static String ACTION_CLEAR_HISTORY_DATA = "A16.data.CLEAR_HISTORY_DATA_ACTION";
    public static String ACTION_APK_INFO_CHANGED = "A16.ble.APK_INFO_CHANGED_ACTION";
}

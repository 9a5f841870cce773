/*
 * Holds the latest app release details (file name, version string, version code, introduction,
 * download URL) alongside matching BLE fields, and saves the whole object with Java serialization
 * through PrefsHelper under the key "apkupdateInfo.dat". getInstance reads that file again on
 * every call and falls back to a new object when nothing comes back. Callers fill fields through
 * the setters, then call saveApkUpdateInfoToFile, which goes through saveApkUpdateInfo to write
 * the object and make it the static instance. The Ble fields have no accessors in this class and
 * are read here only by toString.
 */
package com.cb.a16.bean;

import com.cb.health.utils.PrefsHelper;

import java.io.Serializable;

public class ApkUpdateInfo implements Serializable {
    /**
     * Every field starts non-null (empty strings, version code 0), so an object that no setter has
     * touched prints and returns empty text rather than null.
     */
    private String mApkFileName = "";
    /**
     * New version number
     */
    private String mApkLatestVer = "";

    /**
     * New version code
     */
    private int mApkLatestVerCode = 0;

    /**
     * New version information
     */
    private String mApkIntroduction = "";

    /**
     * New version download address
     */
    private String mApkDownloadUrl = "";


    private String mBleFileName = "";
    /**
     * New version number
     */
    private String mBleLatestVer = "";

    /**
     * New version information
     */
    private String mBleIntroduction = "";

    /**
     * New version download address
     */
    private String mBleDownloadUrl = "";

    /**
     * Private, so instances come only from getInstance or from deserializing the saved file.
     */
    private ApkUpdateInfo() {
    }

    private static ApkUpdateInfo instance = null;

    /**
     * Replaces the static instance with a fresh read each time, so two calls can return different
     * objects, and edits to an earlier result are not seen until they are saved. When readObject
     * returns null, a default object is built but not written.
     */
    public static synchronized ApkUpdateInfo getInstance() {
        instance = (ApkUpdateInfo) PrefsHelper.readObject("apkupdateInfo.dat");
        if (instance == null) {
            instance = new ApkUpdateInfo();
        }
        return instance;
    }

    public String getApkFileName() {
        return mApkFileName;
    }

    public void setApkLatestVerCode(int verCode) {
        mApkLatestVerCode = verCode;
    }


    /**
     * Accepts any instance, not only the receiver, and makes it the static instance before writing
     * it. It locks the receiver object, whereas getInstance locks the class.
     */
    public synchronized void saveApkUpdateInfo(ApkUpdateInfo info) {
        instance = info;
        PrefsHelper.writeObject("apkupdateInfo.dat", instance);
    }

    public void setApkFileName(String fileName) {
        mApkFileName = fileName;
    }

    public int getApkLatestVerCode() {
        return mApkLatestVerCode;
    }

    public void setApkLatestVer(String latestVer) {
        mApkLatestVer = latestVer;
    }

    public String getApkLatestVer() {
        return mApkLatestVer;
    }

    public void setApkDownloadUrl(String downloadUrl) {
        mApkDownloadUrl = downloadUrl;
    }

    public String getApkIntroduction() {
        return mApkIntroduction;
    }

    public void setApkIntroduction(String introduction) {
        mApkIntroduction = introduction;
    }

    public String getApkDownloadUrl() {
        return mApkDownloadUrl;
    }


    /**
     * Writes this object and makes it the cached instance.
     */
    public void saveApkUpdateInfoToFile() {
        saveApkUpdateInfo(this);
    }

    @Override
    public String toString() {
        // Log text in two blocks, apk fields then ble fields, separated by a blank line.
        return "apk:\n" +
                "mApkFileName:" + mApkFileName + "; mApkLatestVer:" + mApkLatestVer + "; mApkLatestVerCode:" + mApkLatestVerCode
                + "; mApkIntroduction:" + mApkIntroduction + "; mApkDownloadUrl:" + mApkDownloadUrl + "\n\n" +

                "ble:\n" +
                "mBleFileName:" + mBleFileName + "; mBleLatestVer:" + mBleLatestVer + "; mBleIntroduction:" + mBleIntroduction
                + "; mBleDownloadUrl:" + mBleDownloadUrl;
    }
}

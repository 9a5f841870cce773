package com.cb.health.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cb.a16.bean.ApkUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This util class helps you find a market application on your phone, or open some market application.
 */
public class MarketUtils {
    /**
     * Candidate store packages for openMarket; their order decides which installed store is used.
     */
    private static ArrayList marketPackages = new ArrayList();

    /**
     * filter installed packages
     *
     * @param context
     * @param packages
     * @return
     */
    public static ArrayList filterInstalledPackages(Context context, ArrayList packages) {
        ArrayList activityPackages = new ArrayList();
        // Missing or empty input gives an empty list, never null.
        if (context == null || packages == null || packages.size() == 0)
            return activityPackages;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        int installedPackageSize = packageInfos.size();
        int marketSize = packages.size();
        for (int i = 0; i < marketSize; i++) {
            for (int j = 0; j < installedPackageSize; j++) {
                // Results keep the order of packages, and each entry is added at most once, at its
                // first installed match.
                String marketItem = (String) packages.get(i);
                String packageName = "";
                try {
                    packageName = packageInfos.get(j).applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(packageName) && packageName.equals(marketItem)) {
                    activityPackages.add(packageName);
                    break;
                }
            }
        }
        return activityPackages;
    }

    public static boolean isUpdateAvailable(Context context) {
        boolean available = false;
        int apkVerCode = ApkUpdateInfo.getInstance().getApkLatestVerCode();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Only a strictly higher published code counts; if the app's own package is not found,
            // the result is false.
            if (apkVerCode > versionCode)
                available = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * @param context
     * @param packageNameString
     * @return Indicate is open successfully.
     */
    public static boolean openMarket(Context context, String packageNameString) {
        ArrayList resultList = filterInstalledPackages(context, marketPackages);
        // If no store from the list is installed, the page is not opened.
        if (resultList.size() <= 0) {
            return false;
        }
        String resultPkg = (String) resultList.get(0);
        try {
            if (TextUtils.isEmpty(packageNameString)) {
                return false;
            }
            Uri uri = Uri.parse("market://details?id=" + packageNameString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(resultPkg)) {
                // Pins the intent to the chosen store so the system does not ask which app to use.
                intent.setPackage(resultPkg);
            }
            // Required because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}

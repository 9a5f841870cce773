/*
 * Classifies the active connection into the class's int constants. Mobile networks are sorted by
 * their extra-info name and Wi-Fi maps to TYPE_WIFI. Anything else, including no network or a
 * failure, maps to TYPE_NONE. isNetworkAvailable is built on that result.
 */
package com.zenvinor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类，检测网络类型
 */
public class NetworkUtils {
	// 当前网络信息
	private static NetworkInfo activeNetworkInfo = null;
	// 无网络的状态常量
	public static int TYPE_NONE = 0;
	// net网络常量
	public static int TYPE_NET = 1;
	// wap网络常量
	public static int TYPE_WAP = 2;
	// wifi网络常量
	public static int TYPE_WIFI = 3;
	// ctwap网络常量
	public static int TYPE_CTWAP = 4;

	/**
	 * 判断当前手机的网络状态是WAP还是NET，还是WIFI
	 * 
	 * @param context 应用上下文环境
	 * @return 网络类型，是net 或wap 或wifi 或none
	 */
	public static int getNetworkType(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetworkInfo = manager.getActiveNetworkInfo();
			// A network that is present but not available falls through to TYPE_NONE, as do types
			// other than mobile and Wi-Fi, such as Ethernet.
			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
				int type = activeNetworkInfo.getType();

				if (type == ConnectivityManager.TYPE_MOBILE) {
					// The exact names cmwap, uniwap and 3gwap map to TYPE_WAP, and any name
					// containing ctwap maps to TYPE_CTWAP. A null or other name is TYPE_NET. The
					// checks are case-sensitive.
					if (activeNetworkInfo.getExtraInfo() != null
							&& activeNetworkInfo.getExtraInfo().equals("cmwap")) {
						DebugLog.logInfo("NetworkUtils", "当前网络为:cmwap网络");
						return TYPE_WAP;
					} else if (activeNetworkInfo.getExtraInfo() != null
							&& activeNetworkInfo.getExtraInfo().equals("uniwap")) {
						DebugLog.logInfo("NetworkUtils", "当前网络为:uniwap网络");
						return TYPE_WAP;
					} else if (activeNetworkInfo.getExtraInfo() != null
							&& activeNetworkInfo.getExtraInfo().equals("3gwap")) {
						DebugLog.logInfo("NetworkUtils", "当前网络为:3gwap网络");
						return TYPE_WAP;
					} else if (activeNetworkInfo.getExtraInfo() != null
							&& activeNetworkInfo.getExtraInfo().contains("ctwap")) {
						DebugLog.logInfo("NetworkUtils", "当前网络为:"
								+ activeNetworkInfo.getExtraInfo() + "网络");
						return TYPE_CTWAP;
					} else {
						DebugLog.logInfo("NetworkUtils", "当前网络为:net网络");
						return TYPE_NET;
					}
				} else if (type == ConnectivityManager.TYPE_WIFI) {
					DebugLog.logInfo("NetworkUtils", "当前网络为:WIFI网络");
					return TYPE_WIFI;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		DebugLog.logInfo("NetworkUtils", "当前网络为:不是我们考虑的网络");
		return TYPE_NONE;
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Only mobile and Wi-Fi connections count as available.
		return getNetworkType(context) != TYPE_NONE;
	}
}

/*
 * Relays every posted notification to this app as an internal broadcast, with a cmd byte that tags
 * the source app and a content string to show. Four fixed packages get their own cmd values, 0x05
 * to 0x08. Notifications from the default dialer and SMS apps carry no cmd, and every other app
 * gets 0x09 with its title as a prefix. Removal callbacks do nothing and the lifecycle overrides
 * only log.
 */
package com.cb.a16.background_service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.cb.health.utils.Logger;

public class MyListenerService extends NotificationListenerService {
	/**
	 * Package that handles ACTION_DIAL, or null when none resolves; set on start and filled again
	 * lazily in onNotificationPosted.
	 */
	private String dialerPackage;
	private String smsPackage;

	/**
	 * Uses flags 0, while findSmsPackage uses MATCH_DEFAULT_ONLY, so the two lookups can match
	 * different sets of activities.
	 */
	private String findDialerPackage() {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent,
				0);
		String name = null;
		if (resolveInfo != null) {
			Log.d("jdoe", "name = " + resolveInfo.activityInfo.packageName);
			name = resolveInfo.activityInfo.packageName;
		}

		return name;
	}

	private String findSmsPackage() {
		// An empty smsto: URI asks which app would compose a text message, without naming a
		// recipient.
		Uri smsUri = Uri.parse("smsto:");
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(
				smsIntent, PackageManager.MATCH_DEFAULT_ONLY);
		String name = null;
		if (resolveInfo != null) {
			Log.d("jdoe", "name = " + resolveInfo.activityInfo.packageName);
			name = resolveInfo.activityInfo.packageName;
		}

		return name;
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn,
			RankingMap rankingMap) {

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {

	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn,
			RankingMap rankingMap) {
		// Forwards to the one-argument form, so both callbacks share one path and the ranking is
		// ignored.
		onNotificationPosted(sbn);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Notification notification = sbn.getNotification();
		if (notification != null) {
			String packageName = sbn.getPackageName();
			Logger.debug("A16-notify", " onNotificationPosted packageName="
					+ packageName);
			Intent intent = new Intent();
			String title = "";
			if (packageName.equals("com.tencent.mobileqq")) {
				intent.putExtra("cmd", (byte) 0x05);
			} else if (packageName.equals("com.tencent.mm")) {
				intent.putExtra("cmd", (byte) 0x06);
			} else if (packageName.equals("com.facebook.katana")) {
				intent.putExtra("cmd", (byte) 0x07);
			} else if (packageName.equals("com.twitter.android")) {
				intent.putExtra("cmd", (byte) 0x08);
			} else {
				// If either lookup returns null, both run again for each later notification from
				// an unlisted app.
				if (dialerPackage == null || smsPackage == null) {
					dialerPackage = findDialerPackage();
					smsPackage = findSmsPackage();
				}

				// 拨号和短信应用的通知不带 cmd
				if (!TextUtils.equals(packageName, dialerPackage)
						&& !TextUtils.equals(packageName, smsPackage)) {
					intent.putExtra("cmd", (byte) 0x09);
					// Notification.extras exists from API 19; on older versions only the ticker
					// text is sent.
					if (Build.VERSION.SDK_INT >= 19) {
						Bundle extras = notification.extras;
						Log.d("jdoe", "extras = " + extras);
						if (extras != null) {
							String extraTitle = extras.getString("android.title",
									"");
							Log.d("jdoe", "title = " + extraTitle);
							if (!TextUtils.isEmpty(extraTitle)) {
								// Example: the title "News" with the ticker "Update" gives the
								// content "<News>Update".
								title = "<" + extraTitle + ">";
							}
						}
					}
				}
			}

			intent.setAction("com.createbset.wx_qq_face_twit");
			// Only components inside this app receive the broadcast.
			intent.setPackage(getPackageName());
			// A notification without ticker text is still broadcast, with the title alone or an
			// empty string as content.
			if (notification.tickerText != null) {
				title += notification.tickerText.toString();
			}
			intent.putExtra("content", title);
			sendBroadcast(intent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("A16-notify", " onBind");
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		Logger.debug("A16-notify", " onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Logger.debug("A16-notify", " onDestroy");
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onListenerConnected() {
		Logger.debug("A16-notify", " onListenerConnected");
		super.onListenerConnected();
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.debug("A16-notify", " onRebind");
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("A16-notify", "onStartCommand ");
		dialerPackage = findDialerPackage();
		smsPackage = findSmsPackage();
		Log.d("jdoe", dialerPackage + "  " + smsPackage);
		return START_NOT_STICKY;
	}

}

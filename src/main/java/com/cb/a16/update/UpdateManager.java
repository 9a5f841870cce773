/*
 * Coordinates update checks for the app and for band firmware. checkUpdate fetches a version
 * config into a config directory. After that download, parseApkXml or parseBleXml turns the config
 * into the ApkUpdateInfo or BleUpdateInfo singleton, and parseBleXml may go on to call
 * downloadRomFile. downloadApk and installApk fetch and install the package. updateType,
 * configDir, configFileName and fileName are shared across these calls, so each step relies on the
 * one before it having set them, and downloadState blocks overlapping checks.
 */
package com.cb.a16.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.ApkUpdateInfo;
import com.cb.a16.bean.BleUpdateInfo;
import com.cb.health.utils.BleUpdateUtils;
import com.cb.health.utils.Constants;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class UpdateManager {

	Context context;
	String fileName;
	/**
	 * Set only by checkUpdate; both parse methods read the name the last checkUpdate chose.
	 */
	private String configFileName;
	/**
	 * Reassigned by checkUpdate, both parse methods and both download methods; installApk reads
	 * whichever value was set last.
	 */
	private String configDir;
	/**
	 * When true, parseBleXml sends the DFU broadcast for a firmware file that is already
	 * downloaded.
	 */
	public boolean autoInstall = false;
	/**
	 * 1 for the app and 2 for firmware; it chooses which parser runs after a successful download.
	 */
	int updateType = 0;
	// 8 = DOWNLOAD_END
	int downloadState = 8;

	public UpdateManager(Context c) {
		context = c;
	}

	void sendBroadcastAction(String str) {
		Intent updateIntent = new Intent(str);
		context.sendBroadcast(updateIntent);
	}

	final void installApk() {
		Logger.debug("A16-update", "installApk");
		// Uses configDir and fileName from the latest downloadApk, so it must follow that call. If
		// the file is missing, nothing happens.
		File apkfile = new File(configDir, fileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// FileProvider needs a provider declared with the authority packageName.fileprovider whose
		// paths cover this file. The read grant flag lets the installer open the content URI.
		Uri apkUri = FileProvider.getUriForFile(context,
				context.getPackageName() + ".fileprovider", apkfile);
		i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(i);

	}

	/**
	 * Records download state and runs the matching parser after a successful config download.
	 */
	@SuppressLint("HandlerLeak")
	private Handler downloadStateHandler = new UpdateHandler(this);

	public void parseApkXml() {
		Logger.debug("A16-apk", "---parserApkXml---");
		String appDir = Constants.apkDir.getAbsolutePath();
		configDir = appDir + "/" + "config";
		File dir = new File(configDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(configDir, configFileName);
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			InputStream is = new BufferedInputStream(fis);
			AppXmlParser parser = new AppXmlParser();
			HashMap hashMap;
			try {
				hashMap = parser.parse2(is);
				Logger.debug("A16-apk", " parserApkXml hashMap: " + hashMap.toString());
				ApkUpdateInfo mApkUpdateInfo = ApkUpdateInfo.getInstance();
				String fileName = (String) hashMap.get("appName");
				// Ensures an .apk suffix, so App becomes App.apk. A missing appName makes fileName
				// null, and the catch below logs the resulting exception.
				if (!fileName.endsWith(".apk")) {
					fileName += ".apk";
				}
				mApkUpdateInfo.setApkFileName(fileName);
				mApkUpdateInfo.setApkLatestVer((String) hashMap.get(
						"versionName"));
				// Integer.valueOf throws NumberFormatException for a missing or non-numeric
				// versionCode, which skips the save, the timestamp and the broadcast.
				mApkUpdateInfo
						.setApkLatestVerCode(Integer.valueOf((String) hashMap
								.get("versionCode")));
				mApkUpdateInfo
						.setApkDownloadUrl((String) hashMap.get("downloadUrl"));
				mApkUpdateInfo
						.setApkIntroduction((String) hashMap.get("introduction"));
				mApkUpdateInfo.saveApkUpdateInfoToFile();
				is.close();
				BaseApplication.dataStore.put("download_app_updateinfo_time",
						System.currentTimeMillis());
				Logger.debug("A16-apk", "apkname: " + fileName
						+ " ApkLatestVer: " + (String) hashMap.get("versionName") +
						" ApkDownloadUrl: " + (String) hashMap.get("downloadUrl") +
						" ApkIntroduction: " + (String) hashMap.get("introduction"));
				sendBroadcastAction(Constants.ACTION_APK_INFO_CHANGED);
			} catch (Exception e) {
				e.printStackTrace();
			    Logger.debug("A16-apk", "parserApkXml Exception error:" + e.getMessage());
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.debug("A16-apk", "parserApkXml FileNotFoundException error:" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Logger.debug("A16-apk", "parserApkXml IOException error:" + e.getMessage());
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler updateCheckHandler = new DownloadHandler(this);

	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new FileDownloadHandler(this);

	/**
	 * if type = 1, check app version update if type = 2, check ble version
	 * update
	 */
	public void checkUpdate(int type) {
		Logger.debug("A16-apk", "checkUpdate");
		// 1 = DOWNLOAD
		if(downloadState == 1) {
			Logger.debug("A16-update", "checkUpdate: return");
			return;
		}
		String appDir = "";
		String url = "";
		configFileName = "UpdateConfig.xml";
		updateType = type;
		if (type == 1) {
			Logger.debug("A16-apk", "apk update --- checkUpdate");
			appDir = Constants.apkDir.getAbsolutePath();
			url = "http://www.update-server.example/packages_ota/OneBand/version.xml";
		} else if (updateType == 2) {
			BleUpdateInfo mBleUpdateInfo = BleUpdateInfo.getInstance();
			// Clears the stored latest firmware version before the new config is fetched.
			mBleUpdateInfo.setBleLatestVer(null);
			mBleUpdateInfo.saveBleUpdateInfo(mBleUpdateInfo);
			appDir = Constants.romDir.getAbsolutePath();
			String model = BaseApplication.dataStore.getString("model", "");
			if(!TextUtils.isEmpty(model)) {

				// Maps model names to folder names: 0A16 loses its first character and becomes
				// A16, and any name containing A19_A becomes A19A.
				if(model.contains("0A16")){
					model = model.substring(1,model.length());
				}
				if(model.contains("A19_A")){
					model = "A19A";
				}
				url = "http://www.update-server.example/packages_ota/" + model + "/ble_version_multi.xml";
				Logger.debug("A16-bleota", "checkUpdate ble url.toString(): " + url.toString());
			}
		} else {
			// Any type other than 1 or 2 aborts with a toast.
			ToastUtils.showShortToast("Error Type");
			return;
		}
		// The directories are created even when the URL turns out empty and the method returns
		// below.
		configDir = appDir + "/" + "config";
		File dir = new File(appDir);
		if (!dir.exists()) {
			Logger.debug("A16-update", "checkUpdate: CREATE DIR:" + appDir);
			dir.mkdirs();
		}else {
			Logger.debug("A16-update", "checkUpdate: " + appDir + " exists");
		}
		dir = new File(configDir);
		if (!dir.exists()) {
			Logger.debug("A16-update", "checkUpdate: CREATE DIR:" + configDir);
			dir.mkdirs();
		}else {
			Logger.debug("A16-update", "checkUpdate: " + configDir + " exists");
		}
		Log.d("update-debug","download updateinfo start url = "+url);
		Logger.debug("A16-bleota", "checkupdate(type): downloadService.download");
		// An empty stored model leaves the URL empty, so no download starts.
		if(TextUtils.isEmpty(url))
			return ;
		// A DownloadService without a context shows no dialog. The config lands at
		// configDir/UpdateConfig.xml, where the parse methods read it.
		DownloadService downloadService = new DownloadService();
		downloadService.download(configDir, configFileName, url,
				updateCheckHandler);
	}

	public void setAutoInstall(boolean b) {
		autoInstall = b;
	}

	/**
	 * Reads configFileName from the firmware config directory, so it needs a prior checkUpdate.
	 */
	public void parseBleXml() {
		Logger.debug("A16-update", "parserBleXml");
		String appDir = Constants.romDir.getAbsolutePath();
		configDir = appDir + "/" + "config";
		File dir = new File(configDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(configDir, configFileName);
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			InputStream is = new BufferedInputStream(fis);
			BleXmlParser parser = new BleXmlParser();
			try {
				BleUpdateInfo mBleUpdateInfo = BleUpdateInfo.getInstance();
				List mHashMapList =  parser.parseProducts(is);
				if(!mHashMapList.isEmpty()) {
					String modelNumber = BaseApplication.dataStore.getString("model", "");
					if (TextUtils.isEmpty(modelNumber)) {
						// Without a stored model, the default 0A16 is matched against the
						// products.
						modelNumber = "0A16";
					}

					Logger.debug("A16-bleota", "parserBleXml modelNumber: " + modelNumber);
						for (HashMap productMap : (List<HashMap>) mHashMapList) {
							String ble_products_name = (String) productMap.get("product");
							Logger.debug("A16-bleota", "parserBleXml product: " + ble_products_name);
							Logger.debug("A16-bleota", "配置文件信息： " + productMap.toString());
							// Matches when the model ends with the product name, so 0A16 matches
							// A16. If several products match, the last one in the file wins.
							if (modelNumber.endsWith(ble_products_name)) {
								String product = (String) productMap.get("product");
								String fileName = (String) productMap.get("fileName");
								// A matching product without fileName throws here; the catch below
								// logs it and nothing is saved.
								if (!fileName.endsWith(".zip")) {
									fileName += ".zip";
								}

								mBleUpdateInfo.setBleProduct(product);
								mBleUpdateInfo.setBleFileName(fileName);
								mBleUpdateInfo.setBleLatestVer((String) productMap.get("versionName"));
								mBleUpdateInfo.setBleDownloadUrl((String) productMap.get("downloadUrl"));
								mBleUpdateInfo.setBleIntroduction((String) productMap.get("introduction"));
							}
							Logger.debug("A16-bleota", " parserBleXml product:" + (String)productMap.get("product") + " introduction: "
									+ (String)productMap.get("introduction") + " fileName:" + (String)productMap.get("fileName")
									+" ver:" + (String)productMap.get("versionName"));
						}
					mBleUpdateInfo.saveBleUpdateInfo(mBleUpdateInfo);
					Log.d("update-debug","update info getBleFileName = "+BleUpdateInfo.getInstance().getBleFileName());
					// When an update is needed, the firmware is reused only if the file exists and
					// the data store marks that file name as downloaded; otherwise it is fetched
					// again.
					if (BleUpdateUtils.isBleUpdateNeeded()) {
						Log.d("update-debug","need isBleOta");
						String fileName = Constants.romDir.getAbsolutePath()
								+ File.separator
								+ mBleUpdateInfo.getBleFileName();
						File file2 = new File(fileName);

						boolean isFileDownloaded = BaseApplication.dataStore.getBoolean(mBleUpdateInfo.getBleFileName(), false);
						if (file2.exists() &&  isFileDownloaded) {
							if (autoInstall) {
								sendBroadcastAction(Constants.ACTION_BLE_DFU);
							}
						}
						else {
							Log.d("update-debug","need downdload");
							downloadRomFile();
						}
						Log.d("update-debug", "mUpdateFileName = " +
								BaseApplication.dataStore.getBoolean(mBleUpdateInfo.getBleFileName(), false));
					}
					// The fetch time and the broadcast happen whether or not an update was needed.
					BaseApplication.dataStore.put("download_ble_updateinfo_time", System.currentTimeMillis());
					Intent updateIntent = new Intent(
							"com.norrifen.i_band.ble");
					context.sendBroadcast(updateIntent);
				} else {
					Logger.debug("A16-bleota", "parserBleXml mHashMapList is empty");
				}
				is.close();
			} catch (Exception e) {
                e.printStackTrace();
                Logger.debug("A16-bleota", "parserBleXml Exception error:" + e.getMessage());
            }
			
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.debug("A16-bleota", "parserBleXml FileNotFoundException error:" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Logger.debug("A16-bleota", "parserBleXml IOException error:" + e.getMessage());
		}
	}

	public void downloadApk() {
		Logger.debug("A16-apk", "---downloadApk---");
		// Sets the shared updateType and fileName that later steps, such as installApk, read.
		updateType = 1;
		ApkUpdateInfo mApkUpdateInfo = ApkUpdateInfo.getInstance();
		if (mApkUpdateInfo != null) {
			fileName = mApkUpdateInfo.getApkFileName();
			if (fileName != null && !fileName.isEmpty()) {
				// The package goes straight into apkDir, not its config subdirectory, which is
				// where installApk looks through configDir.
				configDir = Constants.apkDir.getAbsolutePath();
				String url = mApkUpdateInfo.getApkDownloadUrl();
				Logger.debug("A16-apk", " downloadApk url:  " + url);
				if(!TextUtils.isEmpty(url)) {
					DownloadService downloadService = new DownloadService(
							context);
					// Type 1 makes DownloadService show the progress dialog when a context is
					// present.
					downloadService.download(configDir, fileName, url,
							updateHandler, 1);
				}
			}
		}
	}




	public void downloadRomFile() {
		Logger.debug("A16-bleota", "downloadRomFile");
		Logger.debug("down", "downloadRomFile");
		// Firmware goes into romDir, the same path parseBleXml checks for an existing file.
		updateType = 2;
		BleUpdateInfo mBleUpdateInfo = BleUpdateInfo.getInstance();
		Log.d("update-debug","update info = "+mBleUpdateInfo);
		if (mBleUpdateInfo != null) {
			fileName = mBleUpdateInfo.getBleFileName();
			Log.d("update-debug", "mUpdateFileName = "+ fileName+mBleUpdateInfo.getBleDownloadUrl());
			if (fileName != null && !fileName.isEmpty()) {
				configDir = Constants.romDir.getAbsolutePath();
				String url =  mBleUpdateInfo.getBleDownloadUrl();
				Logger.debug("A16-bleota", "downloadRomfile url: " + url);
				Log.d("update-debug","url = "+url);
				if (!TextUtils.isEmpty(url)) {
					DownloadService downloadService = new DownloadService(
							context);
					// Type 2 shows the dialog only when no band is bound.
					downloadService.download(configDir, fileName, url,
							updateHandler, 2);
				}
			}
		}
	}

}

/*
 * Receives firmware-update progress events for a DeviceUpdateActivity and turns them into dialog
 * text, state changes and follow-up work on that activity. Most callbacks only set dialogMessage
 * when it exists and log the device address. The final events share the activity's updating,
 * finished, forceUpdate, otaMode and progress fields. Abort and completion clear updating and
 * finished. An error either schedules a retry or prepares the ROM again. Completion also deletes
 * the ROM file, records the new version, reconnects the saved device and stores activity totals.
 * Delayed work goes to small Runnables posted on a Handler created on the calling thread.
 */
package com.cb.wristband.activity;

import android.os.Handler;
import android.util.Log;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BleUpdateInfo;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.cb.ble.dfu.DfuProgressListenerAdapter;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

class DfuUpdateListener extends DfuProgressListenerAdapter {
   final DeviceUpdateActivity activity;

   DfuUpdateListener(DeviceUpdateActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDeviceConnecting(String deviceAddress) {
      // dialogMessage may be null, so each text update checks it first.
      if(this.activity.dialogMessage != null) {
         this.activity.dialogMessage.setText(R.string.connecting_device);
      }

      Logger.debug("A16-bleota", "onDeviceConnecting deviceAddress:" + deviceAddress);
   }

   @Override
   public void onDeviceDisconnected(String deviceAddress) {
      super.onDeviceDisconnected(deviceAddress);
      Logger.debug("A16-bleota", "onDeviceDisconnected  deviceAddress: " + deviceAddress);
   }

   @Override
   public void onDeviceDisconnecting(String deviceAddress) {
      if(this.activity.dialogMessage != null) {
         this.activity.dialogMessage.setText(R.string.disconnecting_DFUdevice);
      }

      Logger.debug("A16-bleota", "onDeviceDisconnecting deviceAddress:" + deviceAddress);
   }

   @Override
   public void onDfuAborted(String deviceAddress) {
      if(this.activity.dialogMessage != null) {
         this.activity.dialogMessage.setText(R.string.dfu_ABORTED);
      }

      Logger.debug("A16-bleota", "---onDfuAborted---");
      // The progress dialog is dismissed only if it exists and is still showing; the failure
      // report and notification cleanup follow 100 ms later through PostAbortRunnable.
      if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
         this.activity.progressDialog.dismiss();
      }

      this.activity.updating = false;
      this.activity.finished = false;
      (new Handler()).postDelayed(new PostAbortRunnable(this), 100L);
   }

   @Override
   public void onDfuCompleted(String deviceAddress) {
      // The flashed ROM file at romPath is removed once the update has completed.
      File romFile = new File(this.activity.romPath);
      if(romFile.exists()) {
         romFile.delete();
      }

      this.activity.updating = false;
      this.activity.finished = false;
      // Here dialogMessage is used without a null check, so it must be set by the time completion
      // arrives.
      this.activity.dialogMessage.setText(R.string.dfu_SUCCESSFUL);
      // With a bound device, the stored BoundDevice takes the latest version held by BleUpdateInfo
      // and is saved again.
      if(!this.activity.noBoundDevice) {
         String latestVersion = BleUpdateInfo.getInstance().getBleLatestVer();
         BoundDevice device = BoundDevice.getInstance();
         device.setVersion(latestVersion);
         BoundDevice.getInstance().saveBoundDevice(device);
      }

      this.activity.refreshVersionInfo();
      this.activity.forceUpdate = false;
      this.activity.otaMode = false;
      (new Handler()).postDelayed(new PostCompleteRunnable(this), 200L);
      // After flashing, the BLE manager is marked as not connecting, asked to reconnect the saved
      // device, and then has unbind-pending set.
      if(this.activity.bleManager != null) {
         this.activity.bleManager.setConnecting(false);
         this.activity.bleManager.connectSavedDevice();
         this.activity.bleManager.setUnbindPending(true);
      }

      // With a bound device, the completion time and the device's step, distance and calorie
      // totals are saved under the update_success_* keys and then compared with today's hourly
      // records.
      if(!this.activity.noBoundDevice) {
         BaseApplication.dataStore.putLong("update_success_time", System.currentTimeMillis());
         DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo();
         int step = deviceInfo.getStepCount();
         float km = (float)deviceInfo.getStepDistance();
         int caloric = deviceInfo.getCaloric();
         BaseApplication.dataStore.putInt("update_success_step", step);
         BaseApplication.dataStore.putFloat("update_success_km", km);
         BaseApplication.dataStore.putInt("update_success_caloric", caloric);
         Log.d("jsmith", "----");
         HealthDataManager dataManager = HealthDataManager.getInstance(this.activity);
         // The current time is truncated to a multiple of 10,000 ms before the lookup, e.g.
         // 1234567 becomes 1230000; the result must hold 24 rows of at least [steps, distance,
         // heat].
         int[][] hourlyData = dataManager.getHourlySportData(Calendar.getInstance().getTimeInMillis() / 10000L * 10000L);
         int hour = 0;
         int dayHeat = 0;
         int dayStep = 0;
         int dayDistance = 0;

         int index;
         // Sums the 24 rows into daily step, distance and heat totals; hour takes the first index
         // whose mirrored row (23 - index) has nonzero steps, and a match at index 0 leaves it at
         // 0 so a later match can still set it.
         for(index = 0; index < 24; ++index) {
            dayStep += hourlyData[index][0];
            dayDistance += hourlyData[index][1];
            dayHeat += hourlyData[index][2];
            if(hourlyData[24 - index - 1][0] != 0 && hour == 0) {
               hour = index;
            }
         }

         Log.d("jsmith", "step = " + step + " km = " + km + " caloric = " + caloric + " day_step = " + dayStep + " day_dis = " + dayDistance + " day_heat = " + dayHeat + " hour = " + hour);
         // Store the part of the device totals that is not yet in today's records
         if(deviceInfo.getStepCount() > dayStep) {
            Date date = new Date();
            // A stored sync time of 0 means none, so the record then keeps the current time.
            long syncTime = BaseApplication.dataStore.getLong(DeviceUpdateActivity.syncKey, 0L);
            if(syncTime > 0L) {
               date.setTime(syncTime);
            }

            long dataTime = date.getTime();
            int weekOfYear = DateUtils.getWeekOfYear(date);
            Log.d("jsmith", "data_time = " + dataTime + " weekOfYear = " + weekOfYear);
            // One record gets the difference, e.g. 5000 device steps against hourly rows summing
            // to 3200 adds 1800 steps; distance is cut from float to int before subtracting.
            dataManager.addSportData(dataTime, weekOfYear, step - dayStep, (int)km - dayDistance, caloric - dayHeat, 0, 0, 0);
         }
      }

   }

   @Override
   public void onDfuProcessStarting(String deviceAddress) {
      if(this.activity.dialogMessage != null) {
         this.activity.dialogMessage.setText(R.string.dfu_STARTINGMsg);
      }

      Logger.debug("A16-bleota", "onDfuProcessStarting deviceAddress:" + deviceAddress);
   }

   @Override
   public void onEnablingDfuMode(String deviceAddress) {
      if(this.activity.dialogMessage != null) {
         this.activity.dialogMessage.setText(R.string.enableingDfumode);
      }

      Logger.debug("A16-bleota", "onEnablingDfuMode deviceAddress:" + deviceAddress);
   }

   @Override
   public void onError(String deviceAddress, int error, int errorType, String message) {
      Logger.debug("A16-bleota", "otaerror---deviceAddress: " + deviceAddress + " error: " + error + " errortype: " + errorType + " message: " + message);
      this.activity.updating = false;
      // Any other error goes through the retry path; progress counts attempts, so at 0 or 1 a
      // retry is scheduled and from 2 on the failure is reported.
      if(error != 4098 && error != 4097) {
         // Retry up to two times before giving up
         if(this.activity.progress < 2) {
            DeviceUpdateActivity updateActivity = this.activity;
            updateActivity.progress = updateActivity.progress + 1;
            // The DFU service is stopped before the 2 s delayed restart through startNormalUpdate.
            this.activity.stopDfuService();
            (new Handler()).postDelayed(new RetryUpdateRunnable(this), 2000L);
         } else {
            // errorType 3 shows a connection-failure toast; any other type passes the message text
            // to showError.
            if(errorType == 3) {
               ToastUtils.showShortToast(R.string.connection_fail);
            } else {
               this.activity.showError(message);
            }

            (new Handler()).postDelayed(new ResetUiRunnable(this), 200L);
            // The progress dialog closes at once, while the notification is cleared 200 ms later.
            this.activity.dismissProgressDialog();
         }
      } else {
         // File errors: drop the ROM file and prepare it again
         DeviceUpdateActivity updateActivity = this.activity;
         // progress is counted on this path too; after the ROM file is deleted,
         // prepareRomAndUpdate runs with no delay.
         updateActivity.progress = updateActivity.progress + 1;
         this.activity.stopDfuService();
         File romFile = new File(this.activity.romPath);
         if(romFile.exists()) {
            romFile.delete();
         }

         this.activity.prepareRomAndUpdate();
      }

   }

   @Override
   public void onFirmwareValidating(String deviceAddress) {
      if(this.activity.dialogMessage != null) {
         this.activity.dialogMessage.setText(R.string.dfu_Validating);
      }

      Logger.debug("A16-bleota", "onFirmwareValidating deviceAddress:" + deviceAddress);
   }

   @Override
   public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
      // Any progress event sets finished to true; abort and completion reset it to false.
      this.activity.finished = true;
      if(this.activity.percentView != null) {
         // The shown percent is one above the reported one, so 0 displays as 1 and 99 as 100.
         this.activity.percentView.setPercent(percent + 1);
      }

      Logger.debug("A16-bleota", "onProgressChanged deviceAddress:" + deviceAddress);
      if(this.activity.dialogMessage != null) {
         // A multi-part update shows the current and total part numbers, e.g. part 1 of 2; a
         // single part uses a fixed string resource.
         if(partsTotal > 1) {
            this.activity.dialogMessage.setText(this.activity.getString(R.string.dfu_STARTINGMsg_format, new Object[]{Integer.valueOf(currentPart), Integer.valueOf(partsTotal)}));
         } else {
            this.activity.dialogMessage.setText(2131427394);
         }
      }

   }
}

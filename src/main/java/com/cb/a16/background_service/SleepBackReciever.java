/*
 * Totals one night of sleep whenever a broadcast carries a nonzero "end_time" extra, and stores
 * the result as one daily row. onReceive only logs boot completion and treats every other action
 * as a report request. It fetches the HealthDataManager singleton lazily and hands off to
 * reportSleepStats. That method reads the "table_sleep" rows whose start falls in the twelve hours
 * before the end time and adds up their durations by "stype". It then calls addSleepGraphicData,
 * keyed by the year, month, day, week and weekday name of the end time.
 */
package com.cb.a16.background_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cb.a16.bean.SleepRecordBean;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepBackReciever extends BroadcastReceiver {

    /**
     * Cached on the first non-boot broadcast and reused for later broadcasts handled by this same
     * receiver instance.
     */
    private HealthDataManager dbHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Logger.debug("A16", "SleepBackReciever---- ACTION_BOOT_COMPLETED ---");
        } else {
            if (dbHelper == null) {
                dbHelper = HealthDataManager.getInstance(context);
            }
            // A missing extra reads as 0, so an absent or zero end time skips the report and only
            // logs.
            long endTime = intent.getLongExtra("end_time", 0);
            if (endTime != 0) {
                reportSleepStats(context,endTime);
            } else {
                Logger.debug("A16-sleep", "没有sleep数据存储到数据库");
            }
        }
    }

    private void reportSleepStats(Context context, long endTime) {
        List<SleepRecordBean> sleepRecords = new ArrayList<>();
        Date date = new Date(endTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Week, month and day all come from the end time, so a night that crosses midnight is
        // filed under the day it ended.
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        // Calendar months start at 0, so one is added to get 1 for January through 12 for
        // December.
        int monthOfYear = calendar.get(Calendar.MONTH) + 1;
        // The window is 43,200,000 ms; with an end time of 08:00 it starts at 20:00 the day
        // before. The query below includes the lower bound and excludes the upper one.
        long startTime = endTime - (12 * 60 * 60 * 1000);
        SQLiteDatabase sleepDb = dbHelper.getDbHelper().getWritableDatabase();
        Cursor cursor = sleepDb.query("table_sleep",
                null,
                "start_time>=? and start_time<?",
                new String[]{String.valueOf(startTime), String.valueOf(endTime)},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SleepRecordBean sleepBean = new SleepRecordBean();
                // Each row contributes its "time" duration, its "stype" bucket and its start time;
                // the start time is kept on the bean but not used in the totals.
                int sleepTime = cursor.getInt(cursor.getColumnIndex("time"));
                int type = cursor.getInt(cursor.getColumnIndex("stype"));
                long sleepStartTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                sleepBean.setSleepTime(sleepTime);
                sleepBean.setType(type);
                sleepBean.setStartTime(sleepStartTime);
                sleepRecords.add(sleepBean);
            }
            cursor.close();
        }

        // 统计睡眠数据，存储到对应数据统计表中
        int deep = 0, light = 0, awake = 0;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String day = DateUtils.getWeekdayName(context, calendar.get(Calendar.DAY_OF_WEEK));
        // When no rows fall in the window nothing is written, so that day gets no row rather than
        // a row of zeros.
        if (sleepRecords.size() > 0) {
            for (int j = 0; j < sleepRecords.size(); j++) {
                SleepRecordBean record = sleepRecords.get(j);
                // Type 0 adds to deep, 1 to light and 2 to awake, and any other type is ignored.
                // For example, rows (0,30), (1,45), (2,5), (0,20) give deep 50, light 45 and awake
                // 5.
                if (record.getType() == 0) {
                    deep += record.getSleepTime();
                } else if (record.getType() == 2) {
                    awake += record.getSleepTime();
                } else if (record.getType() == 1) {
                    light += record.getSleepTime();
                }
            }
            // The totals are passed in the order awake, light, deep, which differs from the order
            // they are declared in.
            dbHelper.addSleepGraphicData(calendar.get(Calendar.YEAR), monthOfYear, dayOfMonth, weekOfYear, day, awake, light, deep);
        }
    }

}

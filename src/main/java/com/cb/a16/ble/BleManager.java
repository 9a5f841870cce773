/*
 * Decodes notification frames from a BLE wearable by their first byte and encodes the commands
 * sent back to it. BluetoothLeService delivers frames to onData, onIndexedData and onState once
 * this singleton is registered as its listener by registerCallbacks or a connect call. Sport,
 * heart and sleep frames are stored through HealthDataManager, and the latest totals are copied
 * into the shared DeviceInfo. Most frames are also rebroadcast as intents tagged with a numeric
 * data type. Sleep frames must arrive in order 0x55, 0x56 and then 0x57, because they share the
 * sleepRecords buffer. Outgoing commands mostly pass through writeDataToBle, which drops them
 * while the service reports it is not ready.
 */
package com.cb.a16.ble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BoundDevice;
import com.cb.a16.bean.DeviceInfo;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.a16.bean.PpgEcgBean;
import com.cb.a16.bean.SleepRecordBean;
import com.cb.a16.bean.UserInfoma;
import com.cb.a16.database.HealthDataManager;
import com.cb.a16.update.UpdateManager;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.DateUtils;
import com.cb.health.utils.Logger;
import com.norrifen.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 设备单例类
 */
public class BleManager implements DataListener, IndexedDataListener, StateListener {

    /**
     * Lazily created by getInstance; the Context from the first call is the one kept for the life
     * of the process.
     */
    private static BleManager sInstance = null;

    /**
     * Set by setConnecting and by a 0x0F frame, cleared when onState reports state 2; while true,
     * connectBoundDevice and connectSavedDevice do nothing.
     */
    private boolean connecting = false;
    /**
     * Used only by startBleService, which posts message 1 to it 500 ms after starting the service.
     */
    private Handler handler = new ControllerHandler(this);
    private String boundAddress;
    /**
     * Last state passed to onState; connectSavedDevice refuses to connect again while it is 1, 2
     * or 104.
     */
    private int connectState = 0;
    /**
     * The start fields keep the time of the first 0x52 detail frame. Each is replaced only while
     * it still holds its sentinel (-1 for the year, 0 for the others), so an hour or minute of 0
     * is overwritten by later frames.
     */
    private int startYear = -1;
    private int startMonth = 0;
    private int startDay = 0;
    private int startHour = 0;
    private int startMinute = 0;

    /**
     * Raw list of SleepRecordBean, cleared by a 0x55 summary, filled by 0x56 details and written
     * to the database and cleared by 0x57.
     */
    private List sleepRecords = new ArrayList();

    private Context context;

    /**
     * Package-private and set only in the constructor; every command path checks it for null
     * before use.
     */
    BluetoothLeService bleService;

    /**
     * If the service has no running instance yet, the service is started, but bleService itself
     * stays null in this object.
     */
    public BleManager(Context context) {
        this.context = context;
        bleService = BluetoothLeService.getInstance();

        if (bleService == null) {
            startBleService();
        }
    }

    /**
     * Synchronized so that two threads cannot each build an instance; the context argument is
     * ignored after the first call.
     */
    public synchronized static BleManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BleManager(context);
        }
        return sInstance;
    }

    /**
     * Tells receivers of ACTION_STATE_CHANGED about each raw state value onState receives, before
     * the state field is updated.
     */
    private void broadcastState(int state) {
        Intent intent = new Intent("com.cb.ble.ACTION_STATE_CHANGED");
        intent.putExtra("state", state);
        context.sendBroadcast(intent);
    }

    /**
     * Every rebroadcast frame goes through here; receivers switch on the int "data_type" and read
     * the untouched frame bytes from "data".
     */
    private void broadcastData(int dataType, byte[] data) {
        Logger.debug("ppt A16-sport", "ptt notifyDataUpdated dataType:" + dataType + "; data:" + ByteUtils.bytesToHex(data));
        Intent intent = new Intent("com.cb.ble.ACTION_DATA_UPDATE");
        intent.putExtra("data_type", dataType);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }

    /**
     * Builds two uppercase hex digits per byte, zero-padding single digits, so {0x0A, (byte) 0xFF}
     * becomes "0AFF". A null array throws IllegalArgumentException; an empty array returns "".
     */
    @SuppressLint("DefaultLocale")
    public static final String bytesToHex(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        }

        String str = "";
        for (int i = 0; i < data.length; i++) {
            String tmp = Integer.toHexString(data[i] & 0xff);
            if (tmp.length() == 1) {
                str += "0" + tmp;
            } else {
                str += tmp;
            }

        }
        return str.toUpperCase();
    }

    /**
     * Frame 0x5A: bytes 1-4 hold a packed timestamp and byte 5 holds the heart rate. The method
     * always returns true to onData.
     */
    private boolean parseRealtimeHeart(byte[] data) {
        // Big-endian 32-bit word. If byte 1 is 0x80 or above, the int is negative and is
        // sign-extended to long, but every field below is masked, so the decoded values are
        // unchanged.
        long datetime = (((data[1] & 0xFF) << 24)
                | ((data[2] & 0xFF) << 16)
                | ((data[3] & 0xFF) << 8)
                | (data[4] & 0xFF));

        int year;
        int month;
        int day;
        int hour;
        int minute;
        // Bit layout, high to low: 5-bit year offset from 2015 (so 2015-2046), 4-bit month, 5-bit
        // day, 5-bit hour, 6-bit minute; the low 7 bits are ignored. For example, 2020-03-15 08:30
        // packs to 5<<27 | 3<<23 | 15<<18 | 8<<13 | 30<<7 = 700256000.
        year = (int) ((datetime >> 27 & 0x1F) + 2015);
        month = (int) ((datetime >> 23) & 0x0F);
        day = (int) ((datetime >> 18) & 0x1F);
        hour = (int) ((datetime >> 13) & 0x1F);
        minute = (int) ((datetime >> 7) & 0x3F);

        Logger.debug("A16-timeheart", "获取到实时心率 year: " + year + " month: " + month + " day: " + day +
                " hour " + hour + " minutes: " + minute);
        // GregorianCalendar months are zero-based, hence month - 1; seconds and milliseconds are
        // zero.
        Calendar mCalendar = new GregorianCalendar(year, month - 1, day,
                hour, minute);

        int hr = (int) data[5] & 0xFF;

        long date = mCalendar.getTimeInMillis();
        Logger.debug("A16-timeheart", "datetime: "
                + DateUtils.formatTime("yyyy MM dd HH:mm",
                date) + "" + date
                + "" + hr);
        // A rate of 0 is skipped, so the database, the ppg_ecg broadcast and DeviceInfo are
        // touched only for real readings.
        if (hr > 0) {
            HealthDataManager.getInstance(context)
                    .addTimeHeart(date, hr);
            Intent intent = new Intent("com.norrifen.app.ppg_ecg");
            intent.putExtra("real_values", new PpgEcgBean(0, 0, hr));
            context.sendBroadcast(intent);

            // The cached DeviceInfo is read, changed and saved back, so the latest heart rate
            // survives beyond this frame.
            DeviceInfo info = BaseApplication.getInstance().getDeviceInfo();
            info.setHeart(hr);
            BaseApplication.getInstance().saveDeviceInfo(info);
        }

        return true;
    }

    /**
     * Frames 0x58 and 0x59 carry a 16-bit big-endian record count in bytes 1-2. It is only logged,
     * and true is returned.
     */
    private boolean parseHeartCountStart(byte[] data) {

        int count = ((data[1] & 0xff) << 8) | (data[2] & 0xff);
        Logger.debug("A16-timeheart", "开始发送----实心心率的总条数  " + count);

        return true;

    }

    /**
     * Frame 0x5B carries the same 16-bit count. onData broadcasts it afterwards as data type 5555.
     */
    private boolean parseHeartCountEnd(byte[] data) {

        int count = ((data[1] & 0xff) << 8) | (data[2] & 0xff);
        Logger.debug("A16-timeheart", "发送完毕----实心心率的总条数  " + count);

        return true;
    }

    /**
     * Frame 0x52 holds one sport detail record. It is decoded with the same packed timestamp as
     * the heart frames, stored through addSportData, and the method returns false to onData.
     */
    private boolean parseDetailData(byte[] data) {
        long timestamp;
        int year;
        int month;
        int day;
        int hour;
        int minute;
        int step;
        int distance;
        int heat;
        int runTimePen;
        int runStepPen;
        int runHeatPenLow;
        int runHeatPen;
        // 转换经解析的运动记录，并将其保存在数据库中
        Logger.debug("A16-sport", " 0x52 receive detail " + ByteUtils.bytesToHex(data));
        long datetime = (((data[1] & 0xFF) << 24)
                | //
                ((data[2] & 0xFF) << 16)
                | //
                ((data[3] & 0xFF) << 8)
                | //
                (data[4] & 0xFF));

        year = (int) ((datetime >> 27 & 0x1F) + 2015);
        month = (int) ((datetime >> 23) & 0x0F);
        day = (int) ((datetime >> 18) & 0x1F);
        hour = (int) ((datetime >> 13) & 0x1F);
        minute = (int) ((datetime >> 7) & 0x3F);

        // Only the first frame, or any frame while a field still holds its sentinel, fills these
        // fields.
        if (this.startYear < 0) {
            this.startYear = year;
        }
        if (this.startMonth == 0) {
            this.startMonth = month;
        }
        if (this.startDay == 0) {
            this.startDay = day;
        }
        if (this.startHour == 0) {
            this.startHour = hour;
        }
        if (this.startMinute == 0) {
            this.startMinute = minute;
        }
        // Step, distance and heat are 16-bit big-endian values at bytes 5-10. Bytes 11-12 are
        // skipped. Bytes 13-16 are single unsigned bytes, so the frame must be at least 17 bytes
        // long.
        step = ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
        distance = ((data[7] & 0xFF) << 8) | (data[8] & 0xFF);
        heat = ((data[9] & 0xFF) << 8) | (data[10] & 0xFF);
        runTimePen = data[13] & 0xFF;
        runStepPen = data[14] & 0xFF;
        runHeatPenLow = data[15] & 0xFF;
        runHeatPen = data[16] & 0xFF;

        Logger.debug("A16-sport", new StringBuilder(
                        " add data to Table PedoData  parserData - year:").append(year)
                .append("; month:").append(month).append("; date:").append(day)
                .append("; hour:").append(hour).append("; minute:")
                .append(minute)

                .append("; step:").append(step)
                .append("; distance:").append(distance).append("; heat:")
                .append(heat).append("; runTimePen:").append(runTimePen)
                .append("; runStepPen:").append(runStepPen).append("")
                .append(runHeatPenLow).append("; runHeatPen:")
                .append(runHeatPen).toString());

        // The deprecated Date constructor takes a year offset from 1900 and a zero-based month,
        // and uses the default time zone. Its time feeds both the timestamp and the week-of-year
        // index.
        Date mDate = new Date(year - 1900, month - 1, day, hour, minute);
        timestamp = mDate.getTime();
        int week = DateUtils.getWeekOfYear(mDate);

        // runTimePen is decoded and logged but not passed on; the other run values go to the store
        // in this argument order.
        HealthDataManager.getInstance(context).addSportData(timestamp, week,
                step, distance, heat, runStepPen, runHeatPenLow, runHeatPen);
        return false;
    }

    /**
     * Frame 0x51 holds the sport summary: 24-bit big-endian step, distance and calorie totals at
     * bytes 3-5, 6-8 and 9-11. They overwrite DeviceInfo, and the raw frame is broadcast as type
     * 201.
     */
    private boolean parseSummary(byte[] data) {
        Logger.debug("A16-sport", "0x51 receive Summary "
                + ByteUtils.bytesToHex(data));
        // Example: bytes 3-5 = 00 27 10 give (0x27 << 8) | 0x10 = 10000 steps.
        int step = ((data[3] & 0xFF) << 16) | ((data[4] & 0xFF) << 8)
                | (data[5] & 0xFF);
        int distance = ((data[6] & 0xFF) << 16) | ((data[7] & 0xFF) << 8)
                | (data[8] & 0xFF);
        int calorie = ((data[9] & 0xFF) << 16) | ((data[10] & 0xFF) << 8)
                | (data[11] & 0xFF);
        int sportTime = ((data[12] & 0xFF) << 8) | ((data[13] & 0xFF));
        DeviceInfo info = BaseApplication.getInstance().getDeviceInfo();
        info.setCaloric(calorie);
        info.setStepDistance(distance);
        info.setStepCount(step);

        BaseApplication.getInstance().saveDeviceInfo(info);
        // Bytes 1-2 form a 16-bit value that is only written to the log.
        int stepFlag = ((data[1] & 0xFF) << 8) | ((data[2] & 0xFF));
        Logger.debug("A16-sport", "0x51---" + "txValue[0]: " + data[0] + ""
                + stepFlag);
        this.broadcastData(201, data);
        return true;
    }

    /**
     * Frame 0x10 holds live totals: 16-bit big-endian step, distance and calorie values at bytes
     * 1-6. They replace the DeviceInfo totals, the frame is broadcast as type 203, and the method
     * returns false.
     */
    private boolean parseRealtimeData(byte[] data) {
        // 解析运动记录
        Logger.debug("A16-sport", "0x10 receive realtimedata: "
                + ByteUtils.bytesToHex(data));
        int step;
        int distance;
        int caloric;
        step = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        distance = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
        caloric = ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);

        Logger.debug("A16-sport", "steps:---" + step + "" + distance
                + "---caloric---" + caloric);
        DeviceInfo info = BaseApplication.getInstance().getDeviceInfo();
        info.setCaloric(caloric);
        info.setStepDistance(distance);
        info.setStepCount(step);
        BaseApplication.getInstance().saveDeviceInfo(info);

        this.broadcastData(203, data);

        return false;
    }

    /**
     * Frame 0x56 holds one sleep segment: a type byte, then packed start and end timestamps at
     * bytes 2-5 and 6-9. It becomes a SleepRecordBean buffered until the 0x57 end frame arrives.
     */
    private void parseSleepDetail(byte[] data) {
        long start;
        long end;
        int type;
        long dura = 0l;
        long datetime = 0l;
        Logger.debug("A16-sleep", "0x56 sleepdata detail: "
                + ByteUtils.bytesToHex(data));

        SleepRecordBean record = new SleepRecordBean();

        // Taken as a signed byte, so 0x80 and above become negative and fall to the default case
        // below.
        type = data[1];
        datetime = (((data[2] & 0xFF) << 24)
                | //
                ((data[3] & 0xFF) << 16)
                | //
                ((data[4] & 0xFF) << 8)
                | //
                (data[5] & 0xFF));

        int year;
        int month;
        int day;
        int hour;
        int minute;

        year = (int) ((datetime >> 27 & 0x1F) + 2015);
        month = (int) ((datetime >> 23) & 0x0F);
        day = (int) ((datetime >> 18) & 0x1F);
        hour = (int) ((datetime >> 13) & 0x1F);
        minute = (int) ((datetime >> 7) & 0x3F);

        GregorianCalendar date = new GregorianCalendar(year, month - 1, day,
                hour, minute);
        start = date.getTimeInMillis();

        datetime = (((data[6] & 0xFF) << 24)
                | //
                ((data[7] & 0xFF) << 16)
                | //
                ((data[8] & 0xFF) << 8)
                | //
                (data[9] & 0xFF));

        year = (int) ((datetime >> 27 & 0x1F) + 2015);
        month = (int) ((datetime >> 23) & 0x0F);
        day = (int) ((datetime >> 18) & 0x1F);
        hour = (int) ((datetime >> 13) & 0x1F);
        minute = (int) ((datetime >> 7) & 0x3F);

        date = new GregorianCalendar(year, month - 1, day, hour, minute);
        end = date.getTimeInMillis();

        // Whole minutes between the two timestamps, rounded toward zero. For example, a start of
        // 23:10 and an end of 23:55 give 45.
        dura = (end - start) / (60 * 1000);
        // Types 2 and 3 are both stored as 2, types 0 and 1 are kept as they are, and any other
        // value leaves the bean's type unset.
        switch (type) {
            case 0:
                record.setType(0);
                break;
            case 1:
                record.setType(1);
                break;
            case 2:
                record.setType(2);
                break;
            case 3:
                record.setType(2);
                break;

            default:
                break;
        }
        record.setStartTime(start);
        record.setSleepTime((int) dura);
        Logger.debug("A16-sleep", "0x56 sleepdata detail 每一条睡眠数据的开始  start: "
                + DateUtils.formatTime("yyyy MM dd HH:mm", start) + ""
                + DateUtils.formatTime("yyyy MM dd hh:mm", end) + "" + (int) dura);
        sleepRecords.add(record);

    }

    /**
     * Frame 0x55 starts a new sleep batch, so the buffer is emptied before 0x56 details arrive.
     * Byte 1 (a count) is saved under "last_sleep_num", and the two packed times are only logged.
     */
    private void parseSleepSummary(byte[] data) {
        sleepRecords.clear();

        Logger.debug("A16-sleep", " 0x55 sleepdata summary: "
                + ByteUtils.bytesToHex(data));

        int sleepNum = data[1] & 0xFF;
        Logger.debug("A16-sleep", sleepNum + "");
        BaseApplication.dataStore.putInt("last_sleep_num", sleepNum);
        long time = 0l;
        long start;
        long end;

        time = (((data[2] & 0xFF) << 24) | //
                ((data[3] & 0xFF) << 16) | //
                ((data[4] & 0xFF) << 8) | //
                (data[5] & 0xFF));
        int year;
        int month;
        int day;
        int hour;
        int minute;
        year = (int) ((time >> 27 & 0x1F) + 2015);
        month = (int) ((time >> 23) & 0x0F);
        day = (int) ((time >> 18) & 0x1F);
        hour = (int) ((time >> 13) & 0x1F);
        minute = (int) ((time >> 7) & 0x3F);

        GregorianCalendar date = new GregorianCalendar(year, month - 1, day,
                hour, minute);
        start = date.getTimeInMillis();

        time = (((data[6] & 0xFF) << 24) | //
                ((data[7] & 0xFF) << 16) | //
                ((data[8] & 0xFF) << 8) | //
                (data[9] & 0xFF));

        year = (int) ((time >> 27 & 0x1F) + 2015);
        month = (int) ((time >> 23) & 0x0F);
        day = (int) ((time >> 18) & 0x1F);
        hour = (int) ((time >> 13) & 0x1F);
        minute = (int) ((time >> 7) & 0x3F);

        date = new GregorianCalendar(year, month - 1, day, hour, minute);
        end = date.getTimeInMillis();
        Logger.debug(
                "A16-sleep",
                " 0x55 sleepdata summary 开始入睡时间:  "
                        + DateUtils.formatTime("yyyy MM dd HH:mm", start)
                        + " 结束睡眠的时间: "
                        + DateUtils.formatTime("yyyy MM dd HH:mm", end));
    }

    /**
     * Frame 0x57 ends a sleep batch. It writes every buffered segment to the database, sends
     * sleepdatabroadcast end times, and refreshes the sleep totals in DeviceInfo from the
     * database. It then clears the buffer and broadcasts the frame as type 207.
     */
    @SuppressLint("SimpleDateFormat")
    private void parseSleepEnd(byte[] data) {

        boolean mIsOneNightSleep;
        int mTotalSleep;
        int mLightSleep;
        int mDeepSleep;
        int mWakeSleep;
        int count = sleepRecords.size();

        DeviceInfo info = BaseApplication.getInstance().getDeviceInfo();
        Logger.debug("A16-sleep", "0x57 sleepdata end: "
                + ByteUtils.bytesToHex(data));
        // Byte 1 of the end frame is kept in the package-private sleepQuality field.
        sleepQuality = data[1] & 0xFF;
        for (int i = 0; i < count; i++) {
            SleepRecordBean sleepRecord = (SleepRecordBean) sleepRecords.get(i);
            int type = sleepRecord.getType();
            int sleepTime = sleepRecord.getSleepTime();
            long startTime = sleepRecord.getStartTime();
            HealthDataManager.getInstance(context).addSleep(type, sleepTime,
                    startTime);
        }
        // The span runs from the first segment's start to the last segment's start plus its
        // minutes. This assumes the buffer is in time order, which is the order in which 0x56
        // frames arrived.
        if (count > 0) {
            long startTime0 = ((SleepRecordBean) sleepRecords.get(0))
                    .getStartTime();
            long endTime = ((SleepRecordBean) sleepRecords.get(count - 1))
                    .getStartTime()
                    + ((SleepRecordBean) sleepRecords.get(count - 1))
                    .getSleepTime()
                    * 60 * 1000;
            long duration = endTime - startTime0;
            // Spans longer than 24 hours send one broadcast per covered day. For example, 30 hours
            // gives 30 / 24 + 1 = 2 broadcasts, at 09:00 on the day 12 hours after the first
            // start, and 12 hours after that.
            if (duration > 86400000) {
                // 跨越的天数，取整加一
                int count2 = (int) (duration / (24L * 60L * 60L * 1000L)) + 1;
                Date startTime0Date = new Date(startTime0 + 43200000);// 睡觉时间+12小时
                Calendar c = Calendar.getInstance();
                c.setTime(startTime0Date);
                // Only the hour is forced to 9; the minutes and seconds of the shifted start time
                // are kept.
                c.set(Calendar.HOUR_OF_DAY, 9);
                long modifiedStartTime0 = c.getTimeInMillis();
                for (int i = 0; i < count2; i++) {
                    Intent broadCast = new Intent(
                            "com.cb.a16.sleepdatabroadcast");
                    broadCast.setPackage(context.getPackageName());
                    broadCast.putExtra("end_time", 43200000 * i + modifiedStartTime0);
                    context.sendBroadcast(broadCast);
                }
                // The deadline is 20:00 on the end date, or 20:00 the previous day if the end
                // falls before 20:00. The loop then finds the first segment starting at or after
                // it, comparing whole seconds.
                Date endDate = new Date(endTime);
                boolean after4am = endDate.getHours() >= 20;
                endDate.setHours(20);
                endDate.setMinutes(0);
                endDate.setSeconds(0);
                long deadline = endDate.getTime();
                if (!after4am) {
                    deadline -= 1000 * 60 * 60 * 24;
                }
                for (int i = 0; i < count; i++) {
                    long tempStartTime = ((SleepRecordBean) sleepRecords.get(i))
                            .getStartTime();
                    if ((tempStartTime / 1000) >= (deadline / 1000)) {
                        duration = endTime - tempStartTime;
                        break;
                    }
                }
            } else {
                Intent broadCast = new Intent("com.cb.a16.sleepdatabroadcast");
                broadCast.setPackage(context.getPackageName());
                broadCast.putExtra("end_time", endTime);
                context.sendBroadcast(broadCast);
            }
            // Totals are refreshed only when the batch ends on today's local date; otherwise only
            // the total sleep time is zeroed.
            Date sleepDate = new Date(endTime);
            Date currentDate = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            String currentDateString = format.format(currentDate);
            String sleepString = format.format(sleepDate);

            mIsOneNightSleep = sleepString
                    .equalsIgnoreCase(currentDateString);
            if (mIsOneNightSleep) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(endTime);
                int todayYear = calendar.get(Calendar.YEAR);
                int todayMonth = calendar.get(Calendar.MONTH);
                // The month comes from Calendar.MONTH and is therefore zero-based when passed to
                // findOneNightSleep.
                int todayDay = calendar.get(Calendar.DAY_OF_MONTH);

                List<SleepRecordBean> todaySleepData = (List<SleepRecordBean>) HealthDataManager
                        .getInstance(context).findOneNightSleep(todayYear,
                                todayMonth, todayDay);
                int todayCount = todaySleepData.size();
                mTotalSleep = 0;
                mDeepSleep = 0;
                mLightSleep = 0;
                mWakeSleep = 0;
                boolean isZeroSleep = true;
                // Sums over all of the day's stored records, not just this batch. Type 0 counts as
                // wake, 1 as light, and 2 and 3 as deep; only types 0-2 mark the night as
                // non-empty.
                for (int j = 0; j < todayCount; j++) {
                    SleepRecordBean sleepRecord = (SleepRecordBean) todaySleepData
                            .get(j);
                    int kind = sleepRecord.getType();
                    int time = sleepRecord.getSleepTime();
                    mTotalSleep += time;

                    if (kind == 0) {
                        isZeroSleep = false;
                        mWakeSleep += time;
                    } else if (kind == 2) {
                        isZeroSleep = false;
                        mDeepSleep += time;
                    } else if (kind == 1) {
                        isZeroSleep = false;
                        mLightSleep += time;
                    } else if (kind == 3) {
                        mDeepSleep += time;
                    }
                }
                // A night holding only type-3 records, or none, is reported as zero in all four
                // fields even though the minutes were counted.
                if (isZeroSleep) {
                    info.setSleepTime(0);
                    info.setSleepDeepTime(0);
                    info.setSleepLightTime(0);
                    info.setSleepWakeupTime(0);
                } else {
                    info.setSleepTime(mTotalSleep);
                    info.setSleepDeepTime(mDeepSleep);
                    info.setSleepLightTime(mLightSleep);
                    info.setSleepWakeupTime(mWakeSleep);
                }
            } else {
                info.setSleepTime(0);
            }

            BaseApplication.getInstance().saveDeviceInfo(info);
        } else {
            info.setSleepTime(0);
            info.setSleepDeepTime(0);
            info.setSleepLightTime(0);
            info.setSleepWakeupTime(0);
        }

        // Clearing the buffer here means a later 0x56 frame without a new 0x55 starts a fresh
        // batch.
        sleepRecords.clear();
        this.broadcastData(207, data);

    }

    /**
     * Attaches this object as the connection, data and status listener; it does nothing if
     * bleService is null.
     */
    final void registerCallbacks() {
        if (bleService != null) {
            bleService.addConnectionListener(this);
            bleService.setDataListener(this);
            bleService.setStatusListener(this);
        }
    }

    /**
     * The frame is turned into hex, logged, and broadcast unchanged as type 211 for receivers to
     * read the address.
     */
    private void parseBoundResult(byte[] value) {
        String address = this.bytesToHex(value);

        Logger.info("", "onReceiverBoundResult address = " + address
                + ",sub =" + address.substring(1));
        address.contains("FFFFFFFF");
        this.broadcastData(211, value);
    }

    /**
     * Pushes the stored DeviceSettingInfo back to the band. onState calls this once after a
     * pending unbind. Every write goes through writeDataToBle, so nothing is sent if the device is
     * not ready.
     */
    private void resendSettings() {
        DeviceSettingInfo infoSet = DeviceSettingInfo.getInstance();
        Log.d("jsmith", "连接成功，对手环重新设置");
        // Only 30, 45, 60 and 90 minutes are sent as is (0x1E, 0x2D, 0x3C, 0x5A); any other value
        // sends 0.
        switch (infoSet.getSitMonitorTime()) {
            case 30:
                writeDataToBle(new byte[]{0x36, 0x00, 0x1E});
                break;
            case 45:
                writeDataToBle(new byte[]{0x36, 0x00, 0x2D});
                break;
            case 60:
                writeDataToBle(new byte[]{0x36, 0x00, 0x3C});
                break;
            case 90:
                writeDataToBle(new byte[]{0x36, 0x00, 0x5A});
                break;
            default:
                writeDataToBle(new byte[]{0x36, 0x00, 0x00});
                break;
        }
        // Each alarm frame comes ready-made from the settings and is sent only when its alarm is
        // enabled.
        if (infoSet.isAlarm1Enabled()) {
            writeDataToBle(infoSet.getAlarm1());
        }
        if (infoSet.isAlarm2Enabled()) {
            writeDataToBle(infoSet.getAlarm2());
        }
        if (infoSet.isAlarm3Enabled()) {
            writeDataToBle(infoSet.getAlarm3());
        }
        int screenStyle = infoSet.getScreenMode();
        Log.d("jsmith", "screenMode = " + screenStyle);
        // Screen modes 0 and 1 map to command values 1 and 2; any other mode sends nothing. The
        // time format below follows the same rule.
        if (screenStyle == 0) {
	    writeDataToBle(new byte[]{0x2D, 0x01});
        } else if (screenStyle == 1) {
	    writeDataToBle(new byte[]{0x2D, 0x02});
        }
        int timeFormat = infoSet.getTimeFormat();
        if (timeFormat == 0) {
	    writeDataToBle(new byte[]{0x2C, 0x01});
        } else if (timeFormat == 1) {
	    writeDataToBle(new byte[]{0x2C, 0x02});
        }
        // Settings 1, 2 and 3 map to intervals 10, 30 and 60 (0x0A, 0x1E, 0x3C). Low and high
        // bounds are sent only when the warning is on, otherwise 0 and 0. Setting 0 sends all
        // zeros, and other values send nothing.
        switch (infoSet.getTimeheart()) {
            case 0:
                writeToBle(0, 0, 0);
                break;
            case 1:
                if (infoSet.isHeartWarning()) {
                    writeToBle(0x0a, infoSet.getHeartWarningValueLow(),
                            infoSet.getHeartWarningValueHight());
                } else {
                    writeToBle(0x0a, 0, 0);
                }
                break;
            case 2:
                if (infoSet.isHeartWarning()) {
                    writeToBle(0x1e, infoSet.getHeartWarningValueLow(),
                            infoSet.getHeartWarningValueHight());
                } else {
                    writeToBle(0x1e, 0, 0);
                }
                break;
            case 3:
                if (infoSet.isHeartWarning()) {
                    writeToBle(0x3c, infoSet.getHeartWarningValueLow(),
                            infoSet.getHeartWarningValueHight());
                } else {
                    writeToBle(0x3c, 0, 0);
                }
                break;
        }
        // Byte 1 is the enable flag. Hours and minutes of the silent window are parsed from "H:mm"
        // strings, so "22:30" becomes 0x16 0x1E. A string without a colon or with non-digits
        // throws before anything is sent.
        if (infoSet.isUpWristNotice()) {
            if (infoSet.isNightMode()) {
                String start = infoSet.getSilentStartTime();
                String end = infoSet.getSilentEndTime();
                String[] strStart = start.split(":");
                String[] strEnd = end.split(":");
                writeDataToBle(new byte[]{0x29, 0x01,
                        (byte) (Integer.valueOf(strStart[0]).intValue() & 0xFF),
                        (byte) (Integer.valueOf(strStart[1]).intValue() & 0xFF),
                        (byte) (Integer.valueOf(strEnd[0]).intValue() & 0xFF),
                        (byte) (Integer.valueOf(strEnd[1]).intValue() & 0xFF)});
            } else {
		writeDataToBle(new byte[]{0x29, 0x01, 0x00, 0x00, 0x00, 0x00});
            }
        } else {
	    writeDataToBle(new byte[]{0x29, 0x00, 0x00, 0x00, 0x00, 0x00});
        }
    }

    /**
     * Starts the service through the context. The handler then gets message 1 after 500 ms,
     * leaving time for the service instance to appear.
     */
    public void startBleService() {
        Intent service = new Intent(context, BluetoothLeService.class);
        context.startService(service);
        handler.sendEmptyMessageDelayed(1, 500);

    }

    /**
     * Runs for every state change from the service. It broadcasts first, and then updates
     * connectState and the connecting flag.
     */
    @Override
    public void onState(int state) {
        Logger.info("", "mgr :onDeviceConnectStateChange state = " + state);
        broadcastState(state);
        this.connectState = state;
        if (state == 2) {
            connecting = false;
        }
        // The "once_unbind" flag is reread from storage each time, so a value set elsewhere in the
        // app takes effect at the next state change.
        unbindPending = BaseApplication.dataStore.getBoolean("once_unbind",
                false);
        // Settings are resent only on state 104 while the device is ready and the flag is set.
        // Clearing the flag afterwards keeps this to one resend.
        if (this.isDeviceReady() && unbindPending
                && state == 104) {
            resendSettings();
            BaseApplication.dataStore.putBoolean("once_unbind", false);
            unbindPending = false;
        }
    }

    /**
     * Builds a 5-byte 0x4A frame with isTesting at byte 2 and type at byte 4; bytes 1 and 3 stay
     * 0.
     */
    public void sendBloodStop(int type, int isTesting) {
        byte[] data = new byte[5];
        data[0] = 0x4A;
        data[2] = (byte) isTesting;
        data[4] = (byte) type;

        Logger.debug("A16-blood",
                " send blood data to ble and stop " + ByteUtils.bytesToHex(data));
        writeDataToBle(data);
    }

    /**
     * Builds a 5-byte 0x4B frame: byte 2 is the interval, bytes 3-4 are the lower and upper
     * bounds, byte 1 is 0. Each cast keeps only the low 8 bits, so 180 is sent as 0xB4.
     */
    public void writeToBle(int interval, int min, int max) {
        byte[] writeData = new byte[5];
        writeData[0] = 0x4B;
        writeData[2] = (byte) interval;
        writeData[3] = (byte) min;
        writeData[4] = (byte) max;
        Logger.debug("A16-timeheart", "--writeToBle--" + "writeData:  "
                + ByteUtils.bytesToHex(writeData));
        writeDataToBle(writeData);
    }

    /**
     * Connects to an explicit address; false is passed to connectWithScan here, true in
     * connectSavedDevice. The listeners are re-registered first so frames from the new link reach
     * this object.
     */
    public synchronized void connectBoundDevice(String address) {// 设备连接
        Logger.debug("", "mgr:connectBoundDevice");

        if (bleService != null && !this.connecting) {
            bleService.addConnectionListener(this);
            bleService.setDataListener(this);
            bleService.setStatusListener(this);

            bleService.connectWithScan(address, false);
        }
    }

    public void setConnecting(boolean isConnecting) {
        this.connecting = isConnecting;
    }

    private boolean unbindPending = false;

    int sleepQuality = 0;

    /**
     * Every indexed value is rebroadcast with its index as "info_type". The bytes are decoded with
     * the platform charset only for the log, and false is always returned.
     */
    @Override
    public boolean onIndexedData(int index, byte[] value) {
        Logger.debug("A16-firm", "deviceInfo type: " + index + "  data "
                + new String(value));
        Intent intent = new Intent("com.cb.ble.ACTION_READ_DEVICE_INFO");
        intent.putExtra("info_type", index);
        intent.putExtra("data", value);
        context.sendBroadcast(intent);
        return false;
    }

    /**
     * Dispatches one frame by its command byte, which must be present, so value may not be empty.
     * A leading 0x7F shifts the command to value[1], with the 0x7F still at value[0]. Only the
     * 0x51, 0x5A, 0x58, 0x59 and 0x5B paths can return true.
     */
    @Override
    public boolean onData(byte[] value) {
        int status = 0;
        byte mUnknownCommand = (byte) 0x7f;
        Logger.debug("", "manager:onReceiverData data = "
                + ByteUtils.bytesToHex(value));
        Logger.debug("", " battary onReceive data = "
                + ByteUtils.bytesToHex(value));
        // The byte is sign-extended, so commands from 0x80 up become negative ints and go to the
        // default branch.
        status = value[0];
        if (status == mUnknownCommand) {
            status = value[1];
        }

        switch (status) {
            case 0x23:
                // 包含绑定设备的mac地址
                parseBoundResult(value);
                return false;
            case 0x2A: {

                Intent i = new Intent("com.norrifen.a16.language");
                i.putExtra("data", value);
                context.sendBroadcast(i);
            }
            break;
            case 0x39:// 通知
            {

                Logger.debug("A16-notify", "notify 返回的结果为 : "
                        + ByteUtils.bytesToHex(value));
                Logger.debug("A16-call", "call 返回的结果为 : "
                        + ByteUtils.bytesToHex(value));
                Intent i = new Intent("com.norrifen.qq_wx_notify_A16");
                i.putExtra("data", value[2]);
                context.sendBroadcast(i);
            }
            break;
            // Setting connecting blocks both connect methods until onState reports state 2 or
            // setConnecting(false) is called.
            case 0x0F: {

                connecting = true;

                Intent i = new Intent("com.cb.ble.ACTION_DFU_MODE");
                context.sendBroadcast(i);
            }
            break;


            case 0x41:
            case 0x42:
            case 0x43:
                // 广播结果
                this.broadcastData(210, value);
                break;
            case 0x29://wrist
                Logger.debug("A16-wrist", "wrist--data--receiver"
                        + ByteUtils.bytesToHex(value));
                broadcastData(66666, value);
                break;
            case 0x30:
                // 0x30 frames, and the default branch below, use the raw first byte as the data
                // type. After a 0x7F prefix that byte is 127, not the shifted command.
                broadcastData(value[0], value);
                break;
            case 0x51: // 运动汇总
                return parseSummary(value);
            case 0x10: // 实时运动数据
                return parseRealtimeData(value);
            case 0x52: // 运动详细
                return parseDetailData(value);
            case 0x53:
                broadcastData(204, value);
                break;
            // 睡眠
            case 0x55: // 睡眠汇总描述
                parseSleepSummary(value);
                break;
            case 0x56: // 睡眠详细描述
                parseSleepDetail(value);
                break;
            case 0x57: // 睡眠详细描述结束
                parseSleepEnd(value);
                break;
            case 0x48:// 72,血压
            case 0x49:// 73,血压开始
            case 0x4A:// 74,血压暂停
                broadcastData(250, value);
                break;
            case 0x4B:// 75,心率采样设置
                broadcastData(350, value);
                break;
            case 0x5A: // 实时心率
                return parseRealtimeHeart(value);
            // 实时心率总条数
            case 0x58:
            case 0x59: // 开始发送
                return parseHeartCountStart(value);
            case 0x5B: // 发送完毕
                boolean flag = parseHeartCountEnd(value);
                broadcastData(5555, value);
                return flag;
            default:
                broadcastData(value[0], value);
                break;

        }
        return false;
    }


    /**
     * Reads the stored bound address; the result is not cached by this call itself.
     */
    public String getBoundAddress() {
        return BoundDevice.getInstance().getAddress();
    }

    /**
     * Sends 0x2A 0x01 when chinese is true, and 0x2A 0x02 otherwise.
     */
    public void sendLanguage(boolean chinese) {

        byte[] ch = new byte[]{0x2A, (byte) 0x01};
        byte[] en = new byte[]{0x2A, (byte) 0x02};
        byte[] byteTmps = null;
        if (chinese) {
            byteTmps = ch;
        } else {
            byteTmps = en;
        }
        Logger.debug("A16-lang", "" + ByteUtils.bytesToHex(byteTmps));

        writeDataToBle(byteTmps);
    }



    /**
     * The single readiness gate for most commands. While isDeviceReady is false, the data is
     * dropped after a log line; it is not queued.
     */
    public void writeDataToBle(byte[] data) {
        boolean isServiceDiscovered = this.isDeviceReady();
        if (isServiceDiscovered) {
            Logger.debug("A16-wrist", "writeDataToBle upwrist data:"
                    + ByteUtils.bytesToHex(data));
            Logger.debug("A16-timeheart", "writeDataToBle timeheart data:"
                    + ByteUtils.bytesToHex(data));
            Logger.debug("A16-call", "writeDataToBle call data:"
                    + ByteUtils.bytesToHex(data));
            bleService.sendCommand(data);
        } else {
            Logger.info("", "isServiceDiscovered false");
        }

    }

    /**
     * Sends the single byte 0x40 when iswrite is true, and 0x41 otherwise.
     */
    public void ecgTest(boolean iswrite) {
        byte[] data = null;
        if (iswrite) {
            data = new byte[]{0x40};
        } else {
            data = new byte[]{0x41};
        }
        Logger.debug("", "ecg-test write to ble :" + ByteUtils.bytesToHex(data));

        writeDataToBle(data);
    }

    /**
     * Returns true only when connectWithScan was called with the saved address. It returns false
     * if the state is 1, 2 or 104, if bleService is null, if a connect is already under way, or if
     * no address is saved.
     */
    @SuppressLint("ShowToast")
    public boolean connectSavedDevice() {

        boolean established = true;
        Logger.info("", "mgr:connectBoundDevice : mDeviceConnectState ="
                + connectState);
        if (connectState == 1
                || connectState == 2
                || connectState == 104) {

            established = false;
            Logger.debug("", "已在连接，重复操作");
            return established;
        }
        // The address is looked up again on every call and cached in boundAddress.
        boundAddress = getBoundAddress();

        if (bleService != null && !this.connecting) {

            if (boundAddress != null && !boundAddress.isEmpty()) {
                bleService.addConnectionListener(this);
                bleService.setDataListener(this);
                bleService.setStatusListener(this);

                bleService.connectWithScan(boundAddress, true);
            } else {
                established = false;
            }
        } else {
            established = false;
        }
        return established;

    }

    public void disconnect() {
        if (bleService != null) {
            bleService.disconnect();
        }

    }

    /**
     * When bleService is null, the service is started and nothing is sent, so the caller must
     * retry. Start raises the link priority before sending 0x49; stop lowers it before sending
     * 0x4A.
     */
    public void requestBloodData(boolean start) {
        if (bleService == null) {
            startBleService();
            return;
        }
        byte[] byteTmps;
        if (start) {
            bleService.requestHighPriority();
            byteTmps = new byte[]{0x49};
        } else {
            bleService.requestLowPriority();
            byteTmps = new byte[]{0x4A};
        }
        Logger.debug("A16-blood",
                "request blood data " + ByteUtils.bytesToHex(byteTmps));
        writeDataToBle(byteTmps);
    }


    /**
     * Starts the service and reports 0 when bleService is null; otherwise returns the last state
     * seen by onState.
     */
    public int getConnectState() {
        if (bleService == null) {
            startBleService();
            return 0;
        }
        return connectState;
    }

    /**
     * True sends 0x44, false sends 0x45.
     */
    public void sendWristMode(boolean mode) {
        byte[] byteTmps;
        if (mode) {
            byteTmps = new byte[]{0x44};

        } else {
            byteTmps = new byte[]{0x45};
        }
        writeDataToBle(byteTmps);
    }

    public void setUnbindPending(boolean unbindPending) {
        this.unbindPending = unbindPending;
    }

    /**
     * Reports false whenever bleService is null; otherwise it relays the service's readiness.
     */
    public boolean isDeviceReady() {
        boolean result = false;
        if (bleService != null) {
            Logger.debug("", "isDeviceReady 1 = " + bleService.isReady());
            result = bleService.isReady();
        } else {
            Logger.debug("", "isDeviceReady 2 = false");
        }
        return result;
    }

    /**
     * Sends 0x58; the heart frames 0x59, 0x5A and 0x5B are then handled in onData.
     */
    public void requestRealtimeHeart() {
        byte[] byteRealtimeHeart = new byte[]{0x58};
        Logger.debug("A16-timeheart", "请求实时心率数据---" + "CMD: "
                + ByteUtils.bytesToHex(byteRealtimeHeart));
        writeDataToBle(byteRealtimeHeart);

    }

    public void requestSportData() {
        byte writeData[] = new byte[]{0x50};
        Logger.debug("A16-sport", "writeData---" + Arrays.toString(writeData));
        writeDataToBle(writeData);
    }

    /**
     * Sends 0x54 directly through the service, with the same readiness check that writeDataToBle
     * applies. The sleep frames 0x55, 0x56 and 0x57 are then decoded in onData.
     */
    @SuppressLint("ShowToast")
    public void requestSleepData2() {
        Logger.debug("A16-sleep", "requestSleepData() 54");
        if (bleService == null) {
            startBleService();
            return;
        }

        byte writeData[] = new byte[]{0x54};
        // 连接状态为完全可用再发命令
        if (this.isDeviceReady()) {
            bleService.sendCommand(writeData);
            Logger.debug("A16-blood",
                    "sleep writeData: " + ByteUtils.bytesToHex(writeData));
        }

    }

    /**
     * Sends 0x20 followed by year minus 2015, month, day, hour and minute; seconds are parsed but
     * not sent. For example, 2023-07-04 09:05 gives 20 08 07 04 09 05. This path writes through
     * the service without checking readiness.
     */
    @SuppressLint("ShowToast")
    public void syncTime() {

        if (bleService == null) {
            startBleService();
            return;
        }


        String currentTime = DateUtils.formatNow("yyyy:MM:dd:HH:mm:ss");
        String[] times = currentTime.split(":");
        // The year offset must fit the 5-bit field used in the incoming timestamps, which covers
        // 2015-2046.
        int year = Integer.parseInt(times[0]) - 2015;
        int month = Integer.parseInt(times[1]);
        int day = Integer.parseInt(times[2]);
        int hour = Integer.parseInt(times[3]);
        int minute = Integer.parseInt(times[4]);

        Logger.info("", "sendDataToBle syncTime time:" + (year + 2015) + "-"
                + month + "-" + day + " " + hour + ":" + minute);

        byte InitCommand[] = new byte[]{(byte) 0x20, (byte) year,
                (byte) month, (byte) day, (byte) hour, (byte) minute};
        Logger.debug("A16-time",
                " synctime send to ble  " + ByteUtils.bytesToHex(InitCommand));
        bleService.sendCommand(InitCommand);
	
    }

    @SuppressLint("ShowToast")
    public void sendUserInfo() {
        if (bleService == null) {
            startBleService();
            return;
        }


        UserInfoma userInfo = UserManager.getInstance().loadUser();

        // Nothing is sent until the user profile has a nickname.
        if (userInfo.getNickname() == null || userInfo.getNickname().isEmpty()) {
            return;
        }

        // Height is truncated to whole units and sent as one byte. Weight is multiplied by 1000
        // and sent as 24 bits, big-endian: 65.5 becomes 65500, sent as 00 FF DC.
        int height = (int) userInfo.getHeight();
        int weight = (int) (userInfo.getWeight() * 1000.0F);

        byte userConfig[] = new byte[]{0x21, (byte) height, (byte) (weight >> 16),
                (byte) (weight >> 8), (byte) weight};

        Logger.debug("A16-user",
                " userInfo: " + ByteUtils.bytesToHex(userConfig));

        bleService.sendCommand(userConfig);
    
    }


    /**
     * Builds an UpdateManager on the stored context and calls checkUpdate with argument 2.
     */
    public void checkBleUpdate() {
        Log.d("jsmith", "bledevicemanager checkBleUpdate");
        UpdateManager mUpdateManager = new UpdateManager(context);
        mUpdateManager.checkUpdate(2);
    }
}

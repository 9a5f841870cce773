/*
 * Stores and queries one user's health records in a local SQLite database: blood pressure, heart
 * rate, ECG and HRV results, sleep segments and per-night sleep totals, step data, breathing
 * sessions and paired devices. Writers insert rows, and some replace an earlier row with the same
 * key; readers either return raw rows as beans or group them by day, week or month. Most of the
 * grouped readers cut a calendar range into 24-hour windows from local midnight and fetch each
 * window separately. Most methods are synchronized on the single shared instance, and all of them
 * go through one DatabaseHelper.
 */
package com.cb.a16.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cb.a16.bean.BloodRecordBean;
import com.cb.a16.bean.BreatheRecordBean;
import com.cb.a16.bean.DeviceEventBean;
import com.cb.a16.bean.PpgDataBean;
import com.cb.a16.bean.TextInfoBean;
import com.cb.a16.bean.SportRecordBean;
import com.cb.a16.bean.SleepRecordBean;
import com.cb.a16.bean.TimeheartBean;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ByteUtils;
import com.cb.health.utils.DateUtils;
import com.norrifen.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

public class HealthDataManager {
	/**
	 * Helper bound to this user's database file; every read and write in this class goes through
	 * it.
	 */
	private DatabaseHelper dbHelper = null;
	/**
	 * Context kept so the weekly readers can load localized weekday names.
	 */
	private Context mContext = null;

	/**
	 * Opens the database named "A16_" plus the current user's id, so user 7 gets "A16_7.db" and
	 * each user's data stays in a separate file. Assigning the static instance here means a direct
	 * construction also replaces the instance getInstance hands out. loadUser() must return a
	 * user, because its id is read at once.
	 */
	public HealthDataManager(Context context) {
		int user_id = UserManager.getInstance().loadUser().getId();

		Logger.debug("A16-data", "dateHelper id: " + user_id);
		String dbName = "A16_" + user_id + ".db";
		dbHelper = new DatabaseHelper(context, dbName);

		mContext = context;
		instance = this;
	}

	/**
	 * Returns every heart-rate row with begin <= time < end, in the order the query returns them.
	 * Because the window is half-open, back-to-back day windows never count a row twice. The
	 * monthly and weekly heart-rate readers call this once per day. It returns an empty list when
	 * the query yields no cursor.
	 */
	private synchronized ArrayList loadHeartRateBetween(long begin, long end) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ArrayList mList = new ArrayList<TimeheartBean>();

		Cursor cursor = db.query("table_timeheart", null, "time>=? and time<?",
				new String[] { String.valueOf(begin), String.valueOf(end) },
				null, null, null);
		if (cursor == null) {
			return mList;
		}

		while (cursor.moveToNext()) {
			TimeheartBean record = new TimeheartBean();
			int index = cursor.getColumnIndex("rate");
			int rate = cursor.getInt(index);
			index = cursor.getColumnIndex("time");
			long time = cursor.getLong(index);

			record.setTime(time);
			record.setRate(rate);
			mList.add(record);

			Logger.debug("A16-timeheart",
					"BetweenDay time: " + DateUtils.formatTime("yyyy MM dd HH:mm", time) + "  心率： " + rate);
		}

		cursor.close();

		return mList;
	}

	/**
	 * Returns the diastolic value, systolic value and time of every blood-pressure row with begin
	 * <= time < end. Each row becomes a BloodRecordBean, with no ordering applied. The weekly and
	 * monthly blood readers call it once for each 24-hour window.
	 */
	private synchronized ArrayList loadBloodBetween(long begin, long end) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ArrayList mList = new ArrayList<BloodRecordBean>();

		Cursor cursor = db.query("table_blood", null,
				"time>=? and time<?",
				new String[] { String.valueOf(begin), String.valueOf(end) },
				null, null, null);
		if (cursor == null) {
			return mList;
		}

		while (cursor.moveToNext()) {
            BloodRecordBean record = new BloodRecordBean();

			int index = cursor.getColumnIndex("dia");
            int tmpDia = cursor.getInt(index);

            index = cursor.getColumnIndex("sys");
            int tmpSys = cursor.getInt(index);

            index = cursor.getColumnIndex("time");
            long tmpTime = cursor.getLong(index);

            record.setDiaValue(tmpDia);
            record.setSysValue(tmpSys);
            record.setTime(tmpTime);
            mList.add(record);

			Logger.debug("A16-blood",
					"一天之内的血压数据--时间 : " + DateUtils.formatTime("yyyy MM dd HH:mm", tmpTime) + " _dia " + tmpDia+ " _sys " + tmpSys);
		}

		cursor.close();

		return mList;
	}

	/**
	 * Creates the instance the first time it is asked for and returns that same object afterward.
	 * Because the method is static and synchronized, two threads cannot both create it. The
	 * context passed on later calls is ignored.
	 */
	public synchronized static HealthDataManager getInstance(Context context) {
		if (instance == null) {
			Logger.debug("A16-data", "database manager getInstance ");
			instance = new HealthDataManager(context);
		}

		return instance;
	}

	/**
	 * The shared instance; the constructor assigns it directly as well as getInstance.
	 */
	public static HealthDataManager instance = null;

	/**
	 * Returns the per-night sleep totals stored for the calendar month that contains dateMillis.
	 * Each SportRecordBean carries deep time in type, light time in duration, wake time in count
	 * and day of month in index. For example, a millisecond value in the fifth month queries
	 * year=<year> and month=5, one row per stored night.
	 */
	public synchronized ArrayList getSleepDataMonth(long dateMillis) {
		ArrayList mlist = new ArrayList<SportRecordBean>();

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Date d = new Date(dateMillis);
		// Date.getMonth() is zero-based, so month here is 1 to 12; rows must have been stored by
		// addSleepGraphicData with the same 1-based month and the year.
		int month = d.getMonth() + 1;
		Cursor cursor = db.query("table_graphicsleep", null, "year=? and month=?",
				new String[] { String.valueOf(d.getYear() + 1900), String.valueOf(month) }, null, null, null);
		Logger.debug("A16-sleep",
				"getSleepDataMonth: 这个年份中的哪个月----" + month
						+ "  此时的时间:  " + DateUtils.formatTime("yyyy-MM-dd HH:mm",dateMillis));
		if (cursor == null) {
			return mlist;
		}
		int date_index;
		while (cursor.moveToNext()) {
			SportRecordBean record = new SportRecordBean();

			int index = cursor.getColumnIndex("month_day");
			date_index = cursor.getInt(index);
			index = cursor.getColumnIndex("deep");
			int deep_time = cursor.getInt(index);
			index = cursor.getColumnIndex("light");
			int light_time = cursor.getInt(index);
			index = cursor.getColumnIndex("wake");
			int wake_time = cursor.getInt(index);


			record.setType(deep_time);
			record.setDuration(light_time);
			record.setCount(wake_time);
			record.setIndex(date_index);
			mlist.add(record);
			Logger.debug("A16-sleep", "每月中每天的睡眠数据--deeptime: " + deep_time + "lighttime: " + light_time
					+ "waketime: " + wake_time);
		}

		cursor.close();

		return mlist;
	}

	/**
	 * Builds a map from weekday name to that day's blood-pressure list. It covers the days from
	 * the start of the week containing cal_month up to and including that day. DAY_OF_WEEK runs
	 * from 1 for Sunday to 7 for Saturday, so "date - week + 1" lands on Sunday. For a Wednesday
	 * (4), the start is three days back and the loop builds four 24-hour windows, Sunday through
	 * Wednesday. A negative day count rolls back into the previous month, because
	 * GregorianCalendar is lenient by default. LinkedHashMap keeps the days in chronological
	 * order.
	 */
	public synchronized LinkedHashMap getBloodDataWeek(Calendar cal_month) {

		ArrayList WeekdayArr = DateUtils.getWeekdayNames(mContext);
		LinkedHashMap maps = new LinkedHashMap<>();
		int week = cal_month.get(Calendar.DAY_OF_WEEK);
		int year = cal_month.get(Calendar.YEAR);
		int month = cal_month.get(Calendar.MONTH);
		int date = cal_month.get(Calendar.DATE);
		GregorianCalendar g_month_begin = new GregorianCalendar(year, month,
				date - week + 1, 0, 0);

		g_month_begin.setTimeZone(TimeZone.getDefault());
		long startime = g_month_begin.getTimeInMillis();
		Logger.debug("A16-blood",
				" 每周的血压数据  起始时间: " + DateUtils.formatTime("yyyy-MM-dd HH:mm",startime));
		// Weekday names are taken by position, so entry i of getWeekdayNames must belong to the
		// day i days after the week start.
		for (int i = 0; i < week; i++) {
			long tmp_from = startime + 24 * 3600 * 1000L * i;
			long tmp_to = startime + 24 * 3600 * 1000L * (i + 1);

			ArrayList dayList = loadBloodBetween(tmp_from, tmp_to);

			String WeekdayStr = (String) WeekdayArr.get(i);
			maps.put(WeekdayStr, dayList);
			Logger.debug("A16-blood",
					"每周   一天开始: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmp_from) + "  每周    一天结束: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmp_to));
		}
		return maps;
	}

	/**
	 * Maps "1", "2" and so on up to the day of month in cal_month to that day's blood-pressure
	 * list. Each day is a 24-hour window counted from local midnight on the 1st. For the 15th, the
	 * map gets 15 entries, where entry "1" covers 0 to 86,400,000 ms past the month start. Later
	 * days of the month are not included.
	 */
	public synchronized LinkedHashMap getBloodDataMonth(Calendar cal_month) {

		LinkedHashMap maps = new LinkedHashMap<>();

		int dayOfMonth = cal_month.get(Calendar.DATE);
		Logger.debug("A16-blood", "dayOfMonth: " + dayOfMonth);
		int year = cal_month.get(Calendar.YEAR);
		int month = cal_month.get(Calendar.MONTH);
		GregorianCalendar g_month_begin = new GregorianCalendar(year, month, 1,
				0, 0);

		g_month_begin.setTimeZone(TimeZone.getDefault());
		long startime = g_month_begin.getTimeInMillis();
		Logger.debug("A16-blood",
				"getBloodDataMonth: 每月的血压数据  起始时间: " + DateUtils.formatTime("yyyy-MM-dd HH:mm",startime));

		for (int i = 0; i < dayOfMonth; i++) {
			long tmp_from = startime + 24 * 3600 * 1000L * i;
			long tmp_to = startime + 24 * 3600 * 1000L * (i + 1);

			ArrayList dayList = loadBloodBetween(tmp_from, tmp_to);

			maps.put(String.valueOf(i + 1), dayList);
			Logger.debug("A16-blood",
					"每月     一天开始: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmp_from) + "  每月    一天结束: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmp_to));
		}
		return maps;
	}

	/**
	 * Deletes every row from eight data tables, but leaves table_device and its registered devices
	 * untouched. These deletes go through the helper and are not synchronized like most other
	 * writers.
	 */
	public void clearAllTables() {
		dbHelper.delete("PedoData", null, null);
		dbHelper.delete("table_sleep", null, null);
		dbHelper.delete("table_blood", null, null);
		dbHelper.delete("table_ecg", null, null);

		dbHelper.delete("table_timeheart", null, null);
		dbHelper.delete("table_graphicsleep", null, null);
		dbHelper.delete("table_breathe", null, null);
		dbHelper.delete("table_hrv", null, null);
	}

	/**
	 * Returns every blood-pressure row, newest insert first by descending _id. Each bean gets the
	 * row's day string, heart rate in extraValue, ECG url in dateLabel and PPG url in timeLabel.
	 * The url columns are read with getColumnIndexOrThrow, so a table without them makes this
	 * method throw IllegalArgumentException instead of returning partial data.
	 */
	public synchronized ArrayList getAllBloodData() {
		Logger.debug("A16-blood", "getAllbloodData");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ArrayList mList = new ArrayList<BloodRecordBean>();
		Cursor cursor = db.query("table_blood", null, null, null,
				null, null, "_id DESC");
		if (cursor == null) {
			return mList;
		}

		while (cursor.moveToNext()) {
			BloodRecordBean record = new BloodRecordBean();

			int index = cursor.getColumnIndex("day");
			String tmpDay = cursor.getString(index);

			index = cursor.getColumnIndex("dia");
			int tmpDia = cursor.getInt(index);

			index = cursor.getColumnIndex("sys");
			int tmpSys = cursor.getInt(index);

			index = cursor.getColumnIndex("heart");
			int tmpHeart =cursor.getInt(index);

			index = cursor.getColumnIndexOrThrow("ecg_url");
			String tmpEcgUrl = cursor.getString(index);

			index = cursor.getColumnIndexOrThrow("ppg_url");
			String tmpPpgUrl = cursor.getString(index);

			record.setDayStr(tmpDay);
			record.setDiaValue(tmpDia);
			record.setSysValue(tmpSys);
			record.setExtraValue(tmpHeart);
			record.setDateLabel(tmpEcgUrl);
			record.setTimeLabel(tmpPpgUrl);

			mList.add(record);

			Logger.debug("A16-blood",
					"血压历史记录---day_str: " + tmpDay + "dia_value: " + tmpDia
							+ "sys_value: " + tmpSys);
		}

		cursor.close();

		return mList;
	}

	/**
	 * Returns the blood-pressure rows for the single local day in cal_month, from midnight up to
	 * the next midnight. For example, a calendar set to mid-afternoon still gives a window that
	 * begins at 00:00 and ends 86,400,000 ms later. The result is a flat list, not a map.
	 */
	public synchronized ArrayList getBloodDataDay(Calendar cal_month) {
		ArrayList mlist = new ArrayList<BloodRecordBean>();

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int year = cal_month.get(Calendar.YEAR);
		int month = cal_month.get(Calendar.MONTH);
		int date = cal_month.get(Calendar.DATE);
		GregorianCalendar g_begin = new GregorianCalendar(year, month, date, 0,
				0);
		long startime = g_begin.getTimeInMillis();
		long endime = startime + (long) 24 * 3600 * 1000;
		Cursor cursor = db.query("table_blood", null,
				"time>=? and time<?",
				new String[] { String.valueOf(startime), String.valueOf(endime) },
				null, null, null);
		Logger.debug("A16-blood",
				"getBloodDataDay: 当天 startTime: ---"
						+ DateUtils.formatTime("yyyy-MM-dd HH:mm", startime)
						+ " endTime: ---"
						+ DateUtils.formatTime("yyyy-MM-dd HH:mm", endime));

		if (cursor == null) {
			return mlist;
		}
		Logger.debug("A16-blood", "cursor.getCount()----" + cursor.getCount());
		while (cursor.moveToNext()) {
			BloodRecordBean record = new BloodRecordBean();

			int index = cursor.getColumnIndex("dia");
			int tmpDia = cursor.getInt(index);

			index = cursor.getColumnIndex("sys");
			int tmpSys = cursor.getInt(index);

			index = cursor.getColumnIndex("time");
			long tmpTime = cursor.getLong(index);

			record.setDiaValue(tmpDia);
			record.setSysValue(tmpSys);
			record.setTime(tmpTime);
			mlist.add(record);
			String time_day = DateUtils.formatTime("yyyy-MM-dd HH:mm", tmpTime);
			Logger.debug("A16-blood",
					"当天的血压数据--时间 : " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmpTime) + " _dia " + tmpDia + " _sys "
							+ tmpSys);
		}
		cursor.close();
		return mlist;
	}

	/**
	 * Returns the per-night sleep totals stored under the year and week number of dateMillis. Each
	 * SportRecordBean holds deep, light and wake time in type, duration and count, and the stored
	 * weekday label in label. The year comes from Date.getYear() plus 1900, the same way the
	 * monthly reader gets it.
	 */
	public synchronized ArrayList getSleepDataWeek(long dateMillis) {
		ArrayList mlist = new ArrayList<SportRecordBean>();

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Rows are matched on year and week number, which must be stored by addSleepGraphicData in
		// the same numbering DateUtils.getWeekOfYear returns.
		int week = DateUtils.getWeekOfYear(new Date(dateMillis));
		Cursor cursor = db.query("table_graphicsleep", null, "year=? and week=?",
				new String[] { String.valueOf(new Date(dateMillis).getYear() + 1900), String.valueOf(week) },
				null, null, null);
		Logger.debug("A16-sleep",
				"getSleepDataWeek: 这个年份中的week----" + week
						+ "  此时的时间: " + DateUtils.formatTime("yyyy-MM-dd HH:mm",dateMillis));

		if (cursor == null) {
			return mlist;
		}

		String week_day;
		while (cursor.moveToNext()) {
			SportRecordBean record = new SportRecordBean();

			int index = cursor.getColumnIndex("week_day");
			week_day = cursor.getString(index);
			index = cursor.getColumnIndex("deep");
			int deep_time = cursor.getInt(index);
			index = cursor.getColumnIndex("light");
			int light_time = cursor.getInt(index);
			index = cursor.getColumnIndex("wake");
			int wake_time = cursor.getInt(index);



			record.setType(deep_time);
			record.setDuration(light_time);
			record.setCount(wake_time);
			record.setLabel(week_day);
			mlist.add(record);
			Logger.debug("A16-sleep", "每周中每天的睡眠数据--deeptime: " + deep_time + "lighttime: " + light_time
					+ "waketime: " + wake_time);
		}

		cursor.close();

		return mlist;
	}

	/**
	 * Stores one HRV result keyed by url. Both int arrays are packed into blobs by ByteUtils, and
	 * getHrvByUrl and getLatestHrv unpack them with bytesToIntArray. The timestamp is the moment
	 * of insertion. The return value is the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertHrv(String url, int[] results, int[] ecg, float spn) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		byte[] hrv_results = ByteUtils.intArrayToBytes(results);
		byte[] ecg_output = ByteUtils.intArrayToBytes(ecg);
		values.put("hrv_time", System.currentTimeMillis());
		values.put("hrv_url", url);
		values.put("hrv_result", hrv_results);
		values.put("ecg_result", ecg_output);
		values.put("hrv_spn", spn);

		long ins;
		ins = db.insert("table_hrv", null, values);
		return ins;
	}

	/**
	 * Gives callers direct access to the helper, so they can run queries this class does not wrap.
	 */
	public DatabaseHelper getDbHelper(){
		return dbHelper;
	}

	/**
	 * Looks up HRV results by url. It returns null when the query yields no cursor, and an empty
	 * PpgDataBean when no row matches. When rows do match, only the first is used: its blobs
	 * become the samples and extra samples, and hrv_spn becomes the ratio. Duplicate urls are
	 * possible because insertHrv never removes an earlier row.
	 */
	public PpgDataBean getHrvByUrl(String url){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String column[] = new String[]{"hrv_result","ecg_result","hrv_spn"};
		PpgDataBean bean = null;
		Cursor cursor = db.query("table_hrv", null, "hrv_url=?",
				new String[] {url }, null, null, null);
		if(cursor!=null){
			bean = new PpgDataBean();
			if (cursor.moveToNext()){
				byte[] hrv_result = cursor.getBlob(cursor.getColumnIndexOrThrow("hrv_result"));
				byte[] ecg_result = cursor.getBlob(cursor.getColumnIndexOrThrow("ecg_result"));
				float hrv_spn = cursor.getFloat(cursor.getColumnIndexOrThrow("hrv_spn"));
				cursor.close();
				bean.setSamples(ByteUtils.bytesToIntArray(hrv_result));
				bean.setExtraSamples(ByteUtils.bytesToIntArray(ecg_result));
				bean.setRatio(hrv_spn);
			}

		}
		return bean;

	}

	/**
	 * Returns the last row of table_hrv as a PpgDataBean, or null when there are no rows or any
	 * exception occurs.
	 */
	public PpgDataBean getLatestHrv() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Cursor cursor = db.query("table_hrv", null, null, null,
					null, null, null);
			if (cursor == null) {
				return null;
			}
			// the most recent record is the last row
			if (cursor.moveToPosition(cursor.getCount() - 1)) {
				byte[] hrv_result = cursor.getBlob(cursor.getColumnIndexOrThrow("hrv_result"));
				byte[] ecg_result = cursor.getBlob(cursor.getColumnIndexOrThrow("ecg_result"));
				float hrv_spn = cursor.getFloat(cursor.getColumnIndexOrThrow("hrv_spn"));
				cursor.close();
				PpgDataBean bean = new PpgDataBean();
				bean.setSamples(ByteUtils.bytesToIntArray(hrv_result));
				bean.setExtraSamples(ByteUtils.bytesToIntArray(ecg_result));
				bean.setRatio(hrv_spn);
				return bean;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	// add a sleep record
	public synchronized void addSleep(int type, int time, long time_start) {
		// Each segment records its type, its length and its start time. The delete below makes
		// start_time act as a unique key for table_sleep.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("time", time);
		values.put("stype", type);
		values.put("start_time", time_start);
		// A segment the band sends again on a later sync replaces the stored one.
		db.delete("table_sleep", "start_time=?", new String[] { String.valueOf(time_start) });
		long ins = db.insert("table_sleep", null, values);
		Logger.debug("A16-sleep", "add_sleep type: " + type + " time_start: "
				+ DateUtils.formatTime("yyyy MM dd hh:mm", time_start)
				+ " 睡眠时间长 : " + time + " insert: " + ins);
	}

	public synchronized List findOneNightSleep(int year, int month, int day) {
		ArrayList mList = new ArrayList<SleepRecordBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Builds the night that ends on the morning of the given day. The window starts at 20:00
		// on the previous day and ends at 10:00 on the given day. Both ends are first computed on
		// the given day or the day after, then moved back 24 hours. For day 10, that gives day 9
		// at 20:00 through day 10 at 10:00. Month is zero-based here, as in GregorianCalendar.
		GregorianCalendar g_begin = new GregorianCalendar(year, month, day, 20,
				0);
		g_begin.setTimeZone(TimeZone.getDefault());
		long day_time = 24 * 3600 * 1000L;
		long startime = g_begin.getTimeInMillis() - day_time;
		// Setting day + 1 rolls over into the next month when day is the last day of the month,
		// because the calendar is lenient.
		g_begin.set(year, month, day + 1, 10, 0);
		long endime = g_begin.getTimeInMillis() - day_time;

		// Segments are matched by start time only, so a segment that began before 20:00 is left
		// out even if it runs into the night.
		String sql = "SELECT * FROM table_sleep WHERE start_time>=? and start_time<?";
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(startime), String.valueOf(endime) });

		Logger.debug("A16-sleep",
				"findOneNightData starttime: "
						+ DateUtils.formatTime("yyyy-MM-dd HH:mm", startime)
						+ " endtime : "
						+ DateUtils.formatTime("yyyy-MM-dd HH:mm", endime));

		if (cursor == null) {
			return mList;
		}

		while (cursor.moveToNext()) {
			SleepRecordBean record = new SleepRecordBean();

			int index = cursor.getColumnIndex("time");
			int time = cursor.getInt(index);
			index = cursor.getColumnIndex("stype");
			int type = cursor.getInt(index);
			index = cursor.getColumnIndex("start_time");
			long time_start = cursor.getLong(index);
			record.setSleepTime(time);
			record.setType(type);
			record.setStartTime(time_start);
			mList.add(record);
			Logger.debug("A16-sleep", "find one night sleep data " + record.toString());

		}
		cursor.close();
		return mList;
	}

	public synchronized void addBloodData(String day, long time, int dia,
										  int sys, int heart, String ecgUrl, String ppgUrl) {
		// Inserts one measurement each time it is called, with no duplicate check. Two calls with
		// the same time give two rows, and the day and week readers return both. The ECG and PPG
		// urls are stored as given and read back by getAllBloodData.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("day", day);
		values.put("time", time);
		values.put("dia", dia);
		values.put("sys", sys);
		values.put("heart", heart);
		values.put("ecg_url",ecgUrl);
		values.put("ppg_url",ppgUrl);
		db.insert("table_blood", null, values);
		Logger.debug("A16-blood", "day: " + day + " time:" + time + "; dia=" + dia
				+ ";sys: " + sys);
		String time_day = DateUtils.formatTime("yyyy-MM-dd HH:mm",time);
	}

	public synchronized void addTimeHeart(long  time, int rate) {
		// Inserts one heart-rate sample with no duplicate check. This table feeds the day, week
		// and month heart-rate readers and the weekly heart-rate extremes.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("time", time);
		values.put("rate", rate);

		long inser = db.insert("table_timeheart", null, values);
		Logger.debug("A16-timeheart", "insert timeheart data into table: " + inser);
		String time_s = DateUtils.formatTime("yyyy MM dd HH:mm",time);

	}

	public synchronized void addBleDevice(TextInfoBean bean) {
		// Maps the bean's title to the device MAC, its content to device_city and its remark to
		// project_name. Every call adds a row, so registering the same MAC twice stores it twice.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("device_mac", bean.getTitle());
		values.put("device_city", bean.getContent());
		values.put("project_name", bean.getRemark());
		long inser = db.insert("table_device", null, values);
		Logger.debug("A16-ble", "insert ble devices into table_device " + inser);
	}

	/**
	 * Returns only the MAC strings of the stored devices, in table order, duplicates included.
	 */
	public synchronized List getRegisteredDevices() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ArrayList mList = new ArrayList<>();
		Cursor cursor = db.query("table_device", null, null, null,
				null, null, null);
		if (cursor == null) {
			return mList;
		}

		while (cursor.moveToNext()) {
			String ble_mac = cursor.getString(cursor
					.getColumnIndex("device_mac"));
			Logger.debug("A16-ble", "had registered devices " + ble_mac);
			mList.add(ble_mac);
		}

		cursor.close();

		return mList;
	}

	public void addBreatheData(String time, String swell, int swell_num,
							   int rate, int calm_num, int tense_num, int nervous_num, int score) {
		// Column names do not match the parameter names. swell goes to name, swell_num to score,
		// score to rank, and the calm, tense and nervous counts go to good_count, normal_count and
		// bad_count. getAllBreatheData reads the same columns back, so the values come back in the
		// same bean fields.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("name", swell);
		values.put("time", time);
		values.put("score", swell_num);
		values.put("rate", rate);
		values.put("good_count", calm_num);
		values.put("normal_count", tense_num);
		values.put("bad_count", nervous_num);
		values.put("rank", score);
		long inser = db.insert("table_breathe", null, values);
		Logger.debug("A16-breath", "breath data insert to the table: " + inser);
	}

	/**
	 * Returns every breathing session in table order. Each column goes back into the matching bean
	 * setter, so score holds the value written as swell_num and rank holds the value written as
	 * score.
	 */
	public ArrayList getAllBreatheData() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ArrayList mList = new ArrayList<BreatheRecordBean>();
		Cursor cursor = db.query("table_breathe", null, null, null,
				null, null, null);
		if (cursor == null) {
			return mList;
		}

		while (cursor.moveToNext()) {
			BreatheRecordBean record = new BreatheRecordBean();
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			int score = cursor.getInt(cursor.getColumnIndex("score"));
			int rate = cursor.getInt(cursor.getColumnIndex("rate"));
			int good_count = cursor.getInt(cursor.getColumnIndex("good_count"));
			int normal_count = cursor.getInt(cursor.getColumnIndex("normal_count"));
			int bad_count = cursor.getInt(cursor.getColumnIndex("bad_count"));
			int rank = cursor.getInt(cursor.getColumnIndex("rank"));
			record.setName(name);
			record.setTime(time);
			record.setScore(score);
			record.setRate(rate);
			record.setGoodCount(good_count);
			record.setNormalCount(normal_count);
			record.setBadCount(bad_count);
			record.setRank(rank);
			mList.add(record);
		}

		cursor.close();

		return mList;
	}

	// 存入心电图的数据
	public synchronized void addEcgData(String name, String url,
										String modified, int rate, long duration) {
		// modified is stored as text. getWeekVitalStats filters on datetime(modified), so it must
		// be in a form SQLite's datetime() can parse, such as "yyyy-MM-dd HH:mm:ss"; otherwise the
		// row never passes that filter.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("username", name);
		values.put("url", url);
		values.put("modified", modified);
		values.put("rate", rate);
		values.put("duration", duration);
		long insert = db.insert("table_ecg", null, values);
		Logger.debug("A16-ecg","姓名: " + name + " url :" + url + " 时间: " + modified+ " 心率: "+rate);
		Logger.debug("A16-ecg","insert date into table_ecg: " + insert);
	}

	// 添加一条运动记录
	public boolean addSportData(long time, int week_num, int step_num,
								int distance, int heat, int run_step_per, int run_dis_per,
								int run_heat_per) {
		// Upserts one step record keyed on its exact time. An existing row with the same time gets
		// its fields overwritten; otherwise a new row is inserted. The method returns true
		// whatever the helper calls do.
		Logger.debug("A16-sport",
				"time " + time + " week " + week_num + " step " + step_num
						+ " distance " + distance + " heat " + heat
						+ " stepPen " + run_step_per + " dispen " + run_dis_per
						+ " heatpen " + run_heat_per);
		ContentValues cv = new ContentValues();
		cv.put("week_num", week_num);
		cv.put("step_num", step_num);
		cv.put("distance", distance);
		cv.put("heat", heat);
		cv.put("run_step_per", run_step_per);
		cv.put("run_dis_per", run_dis_per);
		cv.put("run_heat_per", run_heat_per);

		String sql = "select * from PedoData where time=?";
		Cursor cursor = dbHelper.rawQuery(sql, new String[] { time + "" });
		// A null cursor or a result with no columns is treated as "no existing row", and a fresh
		// insert follows.
		if (cursor == null || cursor.getColumnCount() <= 0) {
			cv.put("time", time);
			dbHelper.insert("PedoData", cv);
		} else {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int index = cursor.getColumnIndex("time");
					long oldTime = cursor.getLong(index);
					// The stored time equals the requested time, because the query matched on it,
					// so the row's key does not change.
					cv.put("time", oldTime);
					dbHelper.update("PedoData", cv,
							"time=?", new String[] { time
									+ "" });
				}
			} else {
				cv.put("time", time);
				dbHelper.insert("PedoData", cv);
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		return true;
	}
 //每月的心跳数据
 public synchronized LinkedHashMap getTimeHeartMonth(Calendar cal_month) {

	 // Maps "1" up to the day of month in cal_month to that day's heart-rate samples. It uses the
	 // same 24-hour windows from local midnight on the 1st as getBloodDataMonth; for the 20th,
	 // that is 20 map entries.
	 LinkedHashMap maps = new LinkedHashMap<>();

	 int dayOfMonth = cal_month.get(Calendar.DATE);
	 Logger.debug("A16-timeheart", "dayOfMonth: " + dayOfMonth);
	 int year = cal_month.get(Calendar.YEAR);
	 int month = cal_month.get(Calendar.MONTH);
	 GregorianCalendar g_month_begin = new GregorianCalendar(year, month, 1,
			 0, 0);

	 g_month_begin.setTimeZone(TimeZone.getDefault());
	 long begin = g_month_begin.getTimeInMillis();
	 Logger.debug("A16-timeheart",
			 "getTimeheartDataMonth: 每月的数据，开始时间：  " + DateUtils.formatTime("yyyy-MM-dd HH:mm",begin));

	 for (int i = 0; i < dayOfMonth; i++) {
		 long tmp_from = begin + 24 * 3600 * 1000L * i;
		 long tmp_to = begin + 24 * 3600 * 1000L * (i + 1);
		 ArrayList dayList = loadHeartRateBetween(tmp_from, tmp_to);
		 maps.put(String.valueOf(i+1), dayList);
		 Logger.debug("A16-timeheart",
				 "每月一天开始: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmp_from) + "每月一天结束: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmp_to));
	 }
	 return maps;
 }
	//每周的心跳数据
	public synchronized LinkedHashMap getTimeHeartWeek(Calendar cal_month) {

		// Maps weekday names to heart-rate lists for the days from the week's Sunday through
		// cal_month's day. DAY_OF_WEEK is 1 for Sunday, so a Friday (6) gives six windows,
		// starting five days back. The week start and the weekday labels are worked out the same
		// way as in getBloodDataWeek.
		ArrayList WeekdayArr = DateUtils.getWeekdayNames(mContext);
		LinkedHashMap maps = new LinkedHashMap<>();
		int week = cal_month.get(Calendar.DAY_OF_WEEK);
		Logger.debug("A16-timeheart", "dayOfWeek: " + week);
		int year = cal_month.get(Calendar.YEAR);
		int month = cal_month.get(Calendar.MONTH);
		int day = cal_month.get(Calendar.DATE);
		GregorianCalendar g_month_begin = new GregorianCalendar(year, month,
				day - week + 1, 0, 0);

		g_month_begin.setTimeZone(TimeZone.getDefault());
		long begin = g_month_begin.getTimeInMillis();
		Logger.debug("A16-timeheart",
				"getTimeheartDataWeek: 每周的数据，开始时间：  " + DateUtils.formatTime("yyyy-MM-dd HH:mm",begin));

		for (int i = 0; i < week; i++) {
			long tmp_from = begin + 24 * 3600 * 1000L * i;
			long tmp_to = begin + 24 * 3600 * 1000L * (i + 1);
			ArrayList dayList_week = loadHeartRateBetween(tmp_from, tmp_to);
			String WeekdayStr = (String) WeekdayArr.get(i);
			maps.put(WeekdayStr, dayList_week);
			Logger.debug("A16-timeheart",
					"每周一天开始: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmp_from)+"每周一天结束: " + DateUtils.formatTime("yyyy-MM-dd HH:mm", tmp_to));
		}
		return maps;
	}
	 //当天的心跳数据
	public synchronized ArrayList getTimeHeartDay(Calendar cal_month) {
		// Returns the heart-rate samples in the local day of cal_month, from midnight to the next
		// midnight. Each sample is a TimeheartBean holding its time and rate.
		ArrayList mlist = new ArrayList<TimeheartBean>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int year = cal_month.get(Calendar.YEAR);
		int month = cal_month.get(Calendar.MONTH);
		int date = cal_month.get(Calendar.DATE);
		GregorianCalendar g_begin = new GregorianCalendar(year, month, date, 0,
				0);
		long begin = g_begin.getTimeInMillis();
		long end = g_begin.getTimeInMillis()+(long)24 * 3600 * 1000;
		Logger.debug("A16-timeheart",
				"开始时间: " + DateUtils.formatTime("yyyy MM dd HH:mm", begin) + "结束时间: " + DateUtils.formatTime("yyyy MM dd HH:mm", end));
		Cursor cursor = db.query("table_timeheart", null,
				"time>=? and time<?",
				new String[] { String.valueOf(begin), String.valueOf(end) },
				null, null, null);
		if (cursor == null) {
			return mlist;
		}
		while (cursor.moveToNext()) {
			TimeheartBean record = new TimeheartBean();

			int index = cursor.getColumnIndex("time");
			long time = cursor.getLong(index);
			index = cursor.getColumnIndex("rate");
			int rate = cursor.getInt(index);

			record.setTime(time);
			record.setRate(rate);
			mlist.add(record);
			Logger.debug("A16-timeheart", "OneDay time: " + DateUtils.formatTime("yyyy MM dd HH:mm", time) + "  心率： " + rate);
		}
		cursor.close();
		return mlist;
	}

	/**
	 * Sums steps, distance and heat per local hour for the day containing date_millis. Column 0 of
	 * each row of the result holds steps, column 1 distance and column 2 heat. The window runs
	 * from DateUtils.dayStartMillis to 86,400,000 ms later. Two records at 08:05 and 08:40 both
	 * add into result[8]. With no records, all 72 cells stay zero.
	 */
	public int[][] getHourlySportData(long date_millis) {
		int result[][] = new int[24][3];

		long time_begin = DateUtils.dayStartMillis(date_millis);
		String sql = "select * from PedoData where time>=? and time<?";
		Cursor cursor = dbHelper.rawQuery(sql, new String[] { time_begin + "",
				24 * 3600 * 1000L + time_begin + "" });
		if (cursor == null) {
			return result;
		}
		while (cursor.moveToNext()) {
			long time = cursor.getLong(cursor
					.getColumnIndex("time"));
			Date date = new Date(time);
			int hour = date.getHours();
			if (hour < 24) {
				int step = cursor.getInt(cursor
						.getColumnIndex("step_num"));
				int dis = cursor.getInt(cursor
						.getColumnIndex("distance"));
				int heat = cursor.getInt(cursor
						.getColumnIndex("heat"));
				result[hour][0] += step;
				result[hour][1] += dis;
				result[hour][2] += heat;
				Logger.debug("A16-sport", "get Date Record--hour:" + hour + "; step:" + step);
			}
		}
		cursor.close();

		return result;
	}

	public int[] getWeekVitalStats(){
		// Returns six numbers for the last seven days, counted back from now: [0] highest and [1]
		// lowest diastolic, [2] highest and [3] lowest systolic, [4] highest and [5] lowest heart
		// rate. A slot with no data stays 0. The heart-rate slots combine ECG rates, the heart
		// rates saved with blood pressure, and the periodic heart-rate samples.
		int[] result = new int[6];
		//近7天的数据
		long timeBegin = System.currentTimeMillis()- 86400 * 7 * 1000L;
		//查询近7天的所有血压的最大高压值（收缩压，舒张压）



		Cursor dia_max = dbHelper.rawQuery("select MAX(dia) AS result from table_blood where time >= ?",
							new String[] { timeBegin + ""});
		if (dia_max!=null&&dia_max.moveToNext()){
            result[0]=dia_max.getInt(dia_max.getColumnIndexOrThrow("result"));
        }

		Cursor dia_min = dbHelper.rawQuery("select MIN(dia) AS result from table_blood where time >= ?",
				new String[] { timeBegin + ""});
		if (dia_min!=null&&dia_min.moveToNext()){
		    result[1]=dia_min.getInt(dia_min.getColumnIndexOrThrow("result"));
        }

		Cursor sys_max = dbHelper.rawQuery("select MAX(sys) AS result from table_blood where time >= ?",
				new String[] { timeBegin + ""});
		if (sys_max!=null&&sys_max.moveToNext()){
		    result[2]=sys_max.getInt(sys_max.getColumnIndexOrThrow("result"));
        }

		Cursor sys_min = dbHelper.rawQuery("select MIN(sys) AS result from table_blood where time >= ?",
				new String[] { timeBegin + ""});
		if (sys_min!=null&&sys_min.moveToNext()){
            result[3]=sys_min.getInt(sys_min.getColumnIndexOrThrow("result"));
        }

        // table_ecg keeps times as text, so the cutoff is formatted in the default time zone for
        // comparison with datetime(modified). The other tables compare raw milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTime = simpleDateFormat.format(new Date(timeBegin));
        //心率最大值 最小值
		Cursor ecg_max = dbHelper.rawQuery("select MAX(rate) AS result from table_ecg where datetime(modified) >= ?",
				new String[] { beginTime });
		if (ecg_max!=null&&ecg_max.moveToNext()){
			result[4]=ecg_max.getInt(ecg_max.getColumnIndexOrThrow("result"));
		}

		Cursor ecg_min = dbHelper.rawQuery("select MIN(rate) AS result from table_ecg where datetime(modified) >= ?",
				new String[] { beginTime });
		if (ecg_min!=null&&ecg_min.moveToNext()){
			result[5]=ecg_min.getInt(ecg_min.getColumnIndexOrThrow("result"));
		}
		Cursor bloodHeart_max = dbHelper.rawQuery("select MAX(heart) AS result from table_blood where time >= ?",
				new String[] { timeBegin + "" });
		if (bloodHeart_max!=null&&bloodHeart_max.moveToNext()){
			int result_bloodHeart_max = bloodHeart_max.getInt(bloodHeart_max.getColumnIndexOrThrow("result"));
			// A zero from the aggregate is taken as "no rows", so it never replaces the ECG
			// maximum. Any other value is kept only when it beats the current maximum.
			if(result_bloodHeart_max!=0){
				result[4]=(result_bloodHeart_max>result[4])?result_bloodHeart_max:result[4];
			}

		}

		Cursor bloodHeart_min = dbHelper.rawQuery("select MIN(heart) AS result from table_blood where time >= ?",
				new String[] { timeBegin + "" });
		if (bloodHeart_min!=null&&bloodHeart_min.moveToNext()){
			int result_bloodHeart_min = bloodHeart_min.getInt(bloodHeart_min.getColumnIndexOrThrow("result"));
			if(result_bloodHeart_min!=0){
				// 0 in result[5] means no minimum has been found yet. So the first nonzero minimum
				// is taken as it is, and later ones only when they are lower. For example, no ECG
				// rows, a blood-pressure minimum of 62 and a sample minimum of 58 give 62 first
				// and then 58.
				if(result[5]==0){
				    result[5] = result_bloodHeart_min;
                }else {
				    result[5]=(result_bloodHeart_min<result[5])?result_bloodHeart_min:result[5];
                }
			}

		}
		Cursor timeHeart_max = dbHelper.rawQuery("select MAX(rate) AS result from table_timeheart where time >= ?",
				new String[] { timeBegin + "" });
		if (timeHeart_max!=null&&timeHeart_max.moveToNext()){
			int result_timeHeart_max = timeHeart_max.getInt(timeHeart_max.getColumnIndexOrThrow("result"));
			if(result_timeHeart_max!=0){
				result[4]=(result_timeHeart_max>result[4])?result_timeHeart_max:result[4];
			}
		}
		Cursor timeHeart_min = dbHelper.rawQuery("select MIN(rate) AS result from table_timeheart where time >= ?",
				new String[] { timeBegin + "" });
		if (timeHeart_min!=null&&timeHeart_min.moveToNext()){
			int result_timeHeart_min = timeHeart_min.getInt(timeHeart_min.getColumnIndexOrThrow("result"));
			if(result_timeHeart_min!=0){
				if(result[5]==0){
				    result[5] = result_timeHeart_min;
                }else {
					result[5]=(result_timeHeart_min<result[5])?result_timeHeart_min:result[5];
                }
			}
		}

		// All ten cursors stay open until here, and this call closes each one that is not null.
		closeCursors(dia_max, dia_min, sys_max, sys_min, ecg_max, ecg_min,
				bloodHeart_max, bloodHeart_min, timeHeart_max, timeHeart_min);
		return result;
	}

	/**
	 * Closes each cursor it is given and skips null entries, so a query that returned no cursor
	 * does not cause a NullPointerException here.
	 */
	private static void closeCursors(Cursor... cursors) {
		for (Cursor c : cursors) {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Sums steps, distance and heat for each day of the Sunday-to-Saturday week that contains
	 * date_millis. The result has seven rows, with index 0 for Sunday.
	 */
	public int[][] getWeekSportData(long date_millis) {

		int result[][] = new int[7][3];
		long time_begin = DateUtils.dayStartMillis(date_millis);

		Date nowDate = new Date(time_begin);
		@SuppressWarnings("deprecation")
		int year = nowDate.getYear() + 1900;
		@SuppressWarnings("deprecation")
		int month = nowDate.getMonth();
		@SuppressWarnings("deprecation")
		int date = nowDate.getDate();

		Calendar calNow = Calendar.getInstance();

		calNow.set(year, month, date);
		// Gives the number of days since Sunday: 0 for Sunday and 6 for Saturday. Subtracting it
		// gives the week start, and adding 7 minus it gives the start of the next week. For a
		// Tuesday that is 2 days back and 5 days ahead, which is a seven-day span.
		int dayOfWeek = calNow.get(Calendar.DAY_OF_WEEK) - 1;

		Calendar calStartDate = Calendar.getInstance();
		calStartDate.set(year, month, date);
		calStartDate.add(Calendar.DAY_OF_MONTH, -dayOfWeek);

		Calendar calEndDate = Calendar.getInstance();
		calEndDate.set(year, month, date);
		calEndDate.add(Calendar.DAY_OF_MONTH, 7 - dayOfWeek);

		long startime = DateUtils.getTimeMillisOfDate(calStartDate.getTime(), true);
		long endime = DateUtils.getTimeMillisOfDate(calEndDate.getTime(), true);
		Logger.debug("A16-sport", "sport getWeekSportRecord " + "startime: "
				+ DateUtils.formatTime("yyyy MM dd HH:mm", startime) + " endtime: "
				+ DateUtils.formatTime("yyyy MM dd HH:mm", endime));

		String sql = "select * from PedoData where time>=? and time<?";
		Cursor cursor = dbHelper.rawQuery(
				sql,
				new String[] {
						startime + "",
						endime + "" });
		if (cursor == null) {
			return result;
		}

		while (cursor.moveToNext()) {

			int step = cursor.getInt(cursor
					.getColumnIndex("step_num"));
			int dis = cursor.getInt(cursor
					.getColumnIndex("distance"));
			int heat = cursor.getInt(cursor
					.getColumnIndex("heat"));
			long time = cursor.getLong(cursor
					.getColumnIndex("time"));
			// nowDate is reused as a scratch value for each row's time. Its starting value was
			// only needed for the year, month and day above.
			nowDate.setTime(time);
			int dateIndex = DateUtils.getDayOfWeek(nowDate);

			Logger.debug("A16-sport", "get Week Record Date--sport"
					+ dateIndex + "; step:" + step);

			// DateUtils.getDayOfWeek must return 1 to 7 for these rows, because the result has
			// only seven slots.
			result[dateIndex - 1][0] += step;
			result[dateIndex - 1][1] += dis;
			result[dateIndex - 1][2] += heat;
		}
		cursor.close();

		return result;
	}

	/**
	 * Sums steps, distance and heat for each day of the calendar month that contains date_millis,
	 * with row index = day of month - 1. The window runs from midnight on the 1st to midnight on
	 * the 1st of the next month. Setting month + 1 for December rolls over into January of the
	 * next year. In a 30-day month, row 30 stays zero.
	 */
	public int[][] getMonthSportData(long date_millis) {
		int result[][] = new int[31][3];

		Date nowDate = new Date(date_millis);
		int year = nowDate.getYear() + 1900;
		int month = nowDate.getMonth();

		Calendar calStartDate = Calendar.getInstance();
		calStartDate.set(year, month, 1, 0, 0, 0);
		calStartDate.set(Calendar.MILLISECOND, 0);
		Calendar calEndDate = Calendar.getInstance();
		calEndDate.set(year, month + 1, 1, 0, 0, 0);
		calEndDate.set(Calendar.MILLISECOND, 0);
		long startime = calStartDate.getTimeInMillis();
		long endime = calEndDate.getTimeInMillis();

		String sql = "select * from PedoData where time>=? and time<?";
		Cursor cursor = dbHelper.rawQuery(sql, new String[] { startime + "",
				endime + "" });
		Logger.debug("A16-sport", "sport getMonthSportRecord starttime:"
				+ DateUtils.formatTime("yyyy MM dd HH:mm", startime) + " endtime: "
				+ DateUtils.formatTime("yyyy MM dd HH:mm", endime));
		if (cursor == null) {
			return result;
		}

		while (cursor.moveToNext()) {
			long time = cursor.getLong(cursor
					.getColumnIndex("time"));
			int dayOfMonth = new Date(time).getDate();
			if (dayOfMonth <= 31) {
				int step = cursor.getInt(cursor
						.getColumnIndex("step_num"));
				int dis = cursor.getInt(cursor
						.getColumnIndex("distance"));
				int heat = cursor.getInt(cursor
						.getColumnIndex("heat"));
				result[dayOfMonth - 1][0] += step;
				result[dayOfMonth - 1][1] += dis;
				result[dayOfMonth - 1][2] += heat;
				Logger.debug("A16-sport", "getMonthRecord - date_index:" + dayOfMonth + "; step:" + step);
			}
		}
		cursor.close();

		return result;
	}

	// 存数据库
	public synchronized void addSleepGraphicData(int year, int month, int date, int week_index,
									String week, int deep_time, int light_time, int wake_time) {

		// Writes one row per night holding its year, month, day of month, week number, weekday
		// label and the deep, light and wake totals. getSleepDataMonth reads these rows by year
		// and month, and getSleepDataWeek by year and week.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// One row per night: a night counted again on a later sync replaces its row.
		db.delete("table_graphicsleep", "year=? and month=? and month_day=?", new String[] {
				String.valueOf(year), String.valueOf(month), String.valueOf(date) });
		values.put("year", year);
		values.put("month", month);
		values.put("month_day", date);
		values.put("week", week_index);
		values.put("week_day", week);
		values.put("deep", deep_time);
		values.put("light", light_time);
		values.put("wake", wake_time);
		long insert = db.insert("table_graphicsleep", null, values);
		Logger.debug(
				"A16-sleep",
				"add_SleepGraphicData " + " month--" + month + " month_day--"
						+ date + " week--" + week_index + " week_day--" + week
						+ " deep--" + deep_time + " light--" + light_time
						+ " wake--" + wake_time + " insert--" + insert);
	}

	/**
	 * Returns every ECG record, newest insert first, as a DeviceEventBean. The bean holds modified
	 * in content, username in title, rate in code, url in subtitle and duration in timestamp.
	 */
	public synchronized ArrayList getAllEcgData() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ArrayList mList = new ArrayList<DeviceEventBean>();
		Cursor cursor = db.query("table_ecg", null, null, null,
				null, null, "_id DESC");
		if (cursor == null) {
			return mList;
		}

		while (cursor.moveToNext()) {
			DeviceEventBean record = new DeviceEventBean();
			String uesrname = cursor.getString(cursor
					.getColumnIndex("username"));
			String modified = cursor.getString(cursor
					.getColumnIndex("modified"));
			String Url = cursor.getString(cursor
					.getColumnIndex("url"));
			int rate = cursor.getInt(cursor
					.getColumnIndex("rate"));
			long duration = cursor.getLong(cursor
					.getColumnIndex("duration"));
			// Rows stored with a zero duration are given 2 * 60 * 1000 = 120,000 ms, so readers
			// never see a zero length.
			if (duration == 0) {
				duration = 2 * 60 * 1000;
			}
			record.setContent(modified);
			record.setTitle(uesrname);
			record.setCode(rate);
			record.setSubtitle(Url);
			record.setTimestamp(duration);
			mList.add(record);
		}

		cursor.close();

		return mList;
	}


}

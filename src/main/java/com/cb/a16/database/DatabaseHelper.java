/*
 * Owns the app's SQLite schema and gives callers insert, update, delete and raw-query access
 * through one cached database handle. onCreate builds the version-6 schema directly, including the
 * columns that later versions added. onUpgrade replays one change per version step for older
 * installs, and both paths must produce the same tables. The handle is opened lazily by the first
 * data call, or taken from onCreate, and is reused after that.
 */
package com.cb.a16.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cb.health.utils.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each new step
	 * needs a matching case there and the same change in onCreate.
	 */
	private static final int DATABASE_VERSION = 6;
	/**
	 * Once set, it is shared by all four data methods; later writes reuse whichever handle
	 * getWritableDatabase or getReadableDatabase returned first.
	 */
	private SQLiteDatabase database;

	public DatabaseHelper(Context context, String string) {
		super(context, string, null, DATABASE_VERSION);
		Logger.debug("A16-data", "string : " + string);
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		if (database == null) {
			database = getWritableDatabase();
		}
		return database.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		if (database == null) {
			database = getWritableDatabase();
		}
		return database.delete(table, whereClause, whereArgs);
	}

	public long insert(String table, ContentValues values) {
		if (database == null) {
			database = getWritableDatabase();
		}
		return database.insert(table, null, values);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		if (database == null) {
			database = getReadableDatabase();
		}
		return database.rawQuery(sql, selectionArgs);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table PedoData("
				+ "_id integer primary key autoincrement," + "time Long,"
				+ "week_num interger," + "step_num  interger,"
				+ "distance interger," + "heat  interger,"
				+ "run_step_per  interger," + "run_dis_per interger,"
				+ "run_heat_per interger)");

		db.execSQL("create table table_sleep("
				+ "_id integer primary key autoincrement," + "time Long,"
				+ "stype integer," + "start_time Long )");

		// Sharing the helper with onUpgrade keeps the HRV table identical on fresh and upgraded
		// installs.
		createHrvTable(db);
		
		db.execSQL("create table table_blood("
				+ "_id integer primary key autoincrement," + "day text,"
				+ "time Long," + "dia integer," + "sys integer,"
				+ "heart integer," + "ecg_url text," + "ppg_url text)");

		db.execSQL("create table table_graphicsleep("
				+ "_id integer primary key autoincrement," + "month ingeter,"
				+ "month_day integer," + "week ingeter," + "week_day text,"
				+ "deep ingeter," + "light ingeter," + "wake integer)");
		// Alters table_graphicsleep, so it must run after the create above.
		addGraphicSleepYear(db);

		db.execSQL("create table table_timeheart("
				+ "_id integer primary key autoincrement," + "time Long,"
				+ "rate integer)");

		db.execSQL("create table table_ecg("
				+ "_id integer primary key autoincrement," + "username text,"
				+ "url text," + "modified text," + "rate integer,"
				+ "duration long NOT NULL Default 0)");

		db.execSQL("create table table_device("
				+ "_id integer primary key autoincrement,"
				+ "device_mac text," + "device_city text,"
				+ "project_name text)");

		db.execSQL("create table table_breathe("
				+ "_id integer primary key autoincrement," + "time text,"
				+ "name text," + "score integer," + "rate  integer,"
				+ "good_count integer," + "normal_count integer,"
				+ "bad_count integer," + "rank integer)");
		Logger.debug("A16-blood", "创建成功");
		// Keeps the handle passed in here, so later data calls skip opening the database.
		this.database = db;
	}

	// 逐个版本执行升级步骤
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: going from oldVersion 3 to newVersion 6 runs cases 3, 4 and 5, adding the blood
		// URLs, then the ECG duration, then the sleep year; a version with no case just advances.
		while (oldVersion < newVersion) {
			switch (oldVersion) {
			case 1:
				addBloodHeart(db);
				break;
			case 2:
				createHrvTable(db);
				break;
			case 3:
				addBloodUrls(db);
				break;
			case 4:
				addEcgDuration(db);
				break;
			case 5:
				addGraphicSleepYear(db);
				break;
			}
			oldVersion++;
		}

	}

	private void addBloodHeart(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE table_blood ADD COLUMN heart integer");
	}

	private void addBloodUrls(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE table_blood ADD COLUMN ecg_url TEXT");
		db.execSQL("ALTER TABLE table_blood ADD COLUMN ppg_url TEXT");
	}

	/**
	 * Week and month numbers repeat every year, so the sleep statistics also keep the year.
	 */
	private void addGraphicSleepYear(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE table_graphicsleep ADD COLUMN year integer");
	}

	private void addEcgDuration(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE table_ecg ADD COLUMN duration long NOT NULL Default 0");
	}
	
	private void createHrvTable(SQLiteDatabase db) {
		db.execSQL("create table table_hrv("
				+ "_id integer primary key autoincrement," + "hrv_time long,"
				+ "hrv_url TEXT," + "hrv_result BLOD,"
				+ "ecg_result BLOD," + "hrv_spn REAL)");
	}

}

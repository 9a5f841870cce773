/*
 * Creates and versions the SQLite database behind NoteProvider, which holds the rate and breathe
 * tables.
 */
package com.cb.a16.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class NoteDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param name    数据库名称
     */
    NoteDatabaseHelper(Context context, String name) {
        // Schema version 1 with the default cursor factory; raising this number makes the next
        // open call onUpgrade.
        super(context, name, null, 1);
    }

    // 当数据库创建时调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建心率表
        db.execSQL("CREATE TABLE rate (_id INTEGER PRIMARY KEY,"
                + "title TEXT," + "Content_Url TEXT," + "created TEXT,"
                + "modified TEXT," + "ecg_number int" + ");");
        //创建呼吸表
        db.execSQL("create table breathe (_id INTEGER PRIMARY KEY,"
                + "title TEXT," + "score text," + "rate text,"
                + "good_count text," + "normal_count text,"
                + "bad_count text," + "rank int," + "created long" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("NoteProvider", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        // Any version change drops both tables and recreates them, so every stored row is lost
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS rate");
        db.execSQL("DROP TABLE IF EXISTS breathe");
        // Recreating through onCreate keeps the upgraded schema identical to a fresh install.
        onCreate(db);
    }
}

/*
 * Content provider for authority com.cb.a16.provider that maps heart_rate and breathe URIs, with
 * or without a trailing numeric id, onto the rate and breathe tables of the database from
 * NoteDatabaseHelper. Each operation first matches the URI to a code from 1 to 4: odd codes
 * address a whole table and even codes one row by _id. Inserts stamp a created time. Delete,
 * update and successful inserts notify observers of the given URI, and query registers its cursors
 * against that same URI.
 */
package com.cb.a16.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteProvider extends ContentProvider {
    private NoteDatabaseHelper dbHelper;

    public static final String AUTHORITY = "com.cb.a16.provider";
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * 当我们调用getType（Uri，object）时
     * URI可能对应不不同类型的数据，但如果URI对应单条数据，则getType
     * 方法需要返回一个以vnd.android.cursor.item为头的字符串；
     * 若URI对应多条数据，则getType方法需要返回一个以vnd.android.cursor.dir为头的字符串
     * （我们这些用法基本上是约定俗称的）
     */
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.amsoft.note";
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.amsoft.note";

    static {
        //心率测试
        URI_MATCHER.addURI(AUTHORITY, "heart_rate", 1);
        // The # wildcard matches only a numeric segment, so heart_rate/7 gives code 2 while
        // heart_rate/abc matches nothing.
        URI_MATCHER.addURI(AUTHORITY, "heart_rate/#", 2);

        //呼吸测试
        URI_MATCHER.addURI(AUTHORITY, "breathe", 3);
        URI_MATCHER.addURI(AUTHORITY, "breathe/#", 4);

    }

    @Override
    public int delete( Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleteRows = 0;
        // An unmatched URI deletes nothing and returns 0, but still sends a change notification.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                deleteRows = db.delete("rate", selection, selectionArgs);
                break;
            case 2:
                long rateId = ContentUris.parseId(uri);
                // For heart_rate/5 with selection "title=?" this builds "_id=5 AND (title=?)"; the
                // parentheses keep an OR in the caller's selection from escaping the id condition.
                String where = "_id=" + rateId +  (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                deleteRows = db.delete("rate", where, selectionArgs);
                break;
            case 3:
                deleteRows = db.delete("breathe", selection, selectionArgs);
                break;
            case 4:
                long breatheId = ContentUris.parseId(uri);
                String breatheWhere = "_id=" + breatheId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                deleteRows = db.delete("breathe", breatheWhere, selectionArgs);
                break;
            default:
                break;
        }
        // 通知外面，有数据改变
        // 申请一个CotentResolver，然后调用CotentResolver的notifyChange
        // 通知内容解析者，内容观察者（监听者），有数据发生改变了uri是给监听者的通知，要区分uri
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteRows;
    }

    @Override
    public String getType( Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case 1:
            case 3:
                type = CONTENT_TYPE;
                break;
            case 2:
            case 4:
                type = CONTENT_ITEM_TYPE;
                break;
            // Unmatched URIs yield null.
            default:
                break;
        }
        return type;
    }

    @Override
    public Uri insert( Uri uri,  ContentValues values) {
        // 插入数据
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Formatted to the minute as yyyy/MM/dd HH:mm in the default locale and time zone, then
        // written into the caller's ContentValues, replacing any created value it held.
        String systemYearTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis()));
        values.put("created", systemYearTime);
        // Stays 0 for any URI other than the two table codes, and db.insert returns -1 on failure;
        // both cases fall through to the SQLException.
        long rowId = 0;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                rowId = db.insert("rate", null, values);
                break;
            case 3:
                rowId = db.insert("breathe", null, values);
                break;
            default:
                break;
        }
        if (rowId > 0) {
            //在传入的URI的模型里，加上rowId的条件，变成一个新的Uri
            //因为需要将id返回给调用者
            Uri rowUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }


    // 初始化ContentProvider的时候调用
    @Override
    public boolean onCreate() {
        // Only constructs the helper; SQLiteOpenHelper opens or creates the database file on the
        // first getReadableDatabase or getWritableDatabase call.
        dbHelper = new NoteDatabaseHelper(getContext(), "A16-Heart.db");
        return true;
    }

    // 查询数据，返回Cursor
    @Override
    public Cursor query( Uri uri,  String[] strings,  String selection, String[] selectionArgs,  String sortOrder) {
        // 查询数据
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String sql = "";
        switch (URI_MATCHER.match(uri)) {
            case 1:
                //查询全部心率表
                sql = "select * from rate";
                break;
            case 2:
                sql = "select * from rate where _id=" + ContentUris.parseId(uri);
                break;
            case 3:
                //查询全部呼吸表
                sql = "select * from breathe";
                break;
            case 4:
                sql = "select * from breathe where _id=" + ContentUris.parseId(uri);
                break;
            default:
                // Unlike delete and insert, an unmatched URI here throws instead of returning an
                // empty result.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        cursor = db.rawQuery(sql, null);
        //设置一下观察者
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update( Uri uri,  ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //更新数据
        int updateRows = 0;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                updateRows = db.update("rate", values, selection, selectionArgs);
                break;
            case 2:
                // Takes the id as the raw second path segment: breathe/9 gives "9", and the #
                // match guarantees it is numeric.
                String rateId = uri.getPathSegments().get(1);
                String where = "_id=" + rateId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                updateRows = db.update("rate", values, where, selectionArgs);
                break;
            case 3:
                updateRows = db.update("breathe", values, selection, selectionArgs);
                break;
            case 4:
                String breatheId = uri.getPathSegments().get(1);
                String breatheWhere = "_id=" + breatheId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                updateRows = db.update("breathe", values, breatheWhere, selectionArgs);
                break;
            default:
                // Unmatched URIs throw here, whereas delete returns 0 for them.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        //需要告诉一下观察者
        getContext().getContentResolver().notifyChange(uri, null);
        return updateRows;
    }
}

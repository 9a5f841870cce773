/*
 * Loads every stored blood record off the main thread after a 300 ms pause. Then, on the main
 * thread, it fills the fragment's list, keeps the records on the fragment and attaches the item
 * click listener.
 */
package com.cb.a16.bloodtest;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.cb.a16.adapter.RecordListAdapter;
import com.cb.a16.database.HealthDataManager;

import java.util.ArrayList;

class LoadRecordsTask extends AsyncTask {
    final RecordListFragment fragment;

    LoadRecordsTask(RecordListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The params are never read; the String[] cast in doInBackground holds because the fragment
     * runs the task with a String array.
     */
    protected ArrayList loadRecords(String... params) {
        SystemClock.sleep(300);
        return HealthDataManager.getInstance(fragment.context).getAllBloodData();
    }

    protected void showRecords(ArrayList result) {
        fragment.listView.setAdapter(new RecordListAdapter(fragment.context, result));
        fragment.records = result;
        fragment.listView.setOnItemClickListener(new RecordClickListener(this));
    }

    @Override
    protected Object doInBackground(Object... objs) {
        return loadRecords((String[]) objs);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showRecords((ArrayList) obj);
    }
}

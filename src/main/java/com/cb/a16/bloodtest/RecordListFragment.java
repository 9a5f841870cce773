/*
 * Shows all stored blood records in a list; each resume starts a new LoadRecordsTask, which fills
 * records and listView from the background load.
 */
package com.cb.a16.bloodtest;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.cb.a16.R;
import com.cb.a16.base.BaseFragment;

import java.util.ArrayList;

public class RecordListFragment extends BaseFragment {

    /**
     * Package-private so the load task, the click listener and the handler can read or replace it.
     */
    ArrayList records;

    ListView listView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new RecordListHandler(this);

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.fragment_record_list, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        setup();
        return view;
    }

    private void setup() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadRecordsTask loadRecordsTask = new LoadRecordsTask(this);
        loadRecordsTask.execute(new String[]{""});
    }
    
}

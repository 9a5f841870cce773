/*
 * Rebuilds the record list's adapter from the fragment's current records when message 90 arrives;
 * other message codes are ignored.
 */
package com.cb.a16.bloodtest;

import android.os.Handler;
import android.os.Message;

import com.cb.a16.adapter.RecordListAdapter;

class RecordListHandler extends Handler {
    final RecordListFragment fragment;

    RecordListHandler(RecordListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 90: // 'Z'
                // A new adapter is made on each message, so the list shows whatever records holds
                // at that moment.
                RecordListAdapter recordListAdapter = new RecordListAdapter(fragment.context, fragment.records);
                fragment.listView.setAdapter(recordListAdapter);
                break;
        }
    }
}

/*
 * Opens the playback screen for a tapped record, passing its date label as "ecg_url" and its time
 * label as "ppg_url"; if either label is empty, a short toast shows instead.
 */
package com.cb.a16.bloodtest;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cb.a16.R;
import com.cb.wristband.activity.BloodPlaybackActivity;
import com.cb.a16.bean.BloodRecordBean;
import com.cb.health.utils.ToastUtils;

class RecordClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LoadRecordsTask task;

    RecordClickListener(LoadRecordsTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes fragment.records, the same list given to the adapter, so rows and
        // records match; if the loaded list is null, taps do nothing.
        if (task.fragment.records != null) {
            BloodRecordBean record = (BloodRecordBean) task.fragment.records.get(position);
            String dateUrl = record.getDateLabel();
            String timeUrl = record.getTimeLabel();

            if (!TextUtils.isEmpty(dateUrl) && !TextUtils.isEmpty(timeUrl)) {
                Intent intent = new Intent(task.fragment.getActivity(), BloodPlaybackActivity.class);
                intent.putExtra("ecg_url", dateUrl);
                intent.putExtra("ppg_url", timeUrl);
                task.fragment.startActivity(intent);
            } else {
                ToastUtils.showShortToast(R.string.blood_invalid);
            }
        }
    }
}

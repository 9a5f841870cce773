/*
 * Lazily loaded list of ECG records, bound through ContactListAdapter. A tap publishes the
 * record's data path in a static field of the full-report activity, then shows a choice dialog.
 * The open methods launch the three screens. The full report relies on the static path, while the
 * other two get the record's values as extras.
 */
package com.cb.a16.bloodtest;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cb.a16.R;
import com.cb.a16.adapter.ContactListAdapter;
import com.cb.a16.base.LazyBaseFragment;
import com.cb.a16.bean.DeviceEventBean;
import com.cb.a16.database.HealthDataManager;
import com.cb.wristband.activity.ECGReportAllActivity;
import com.cb.wristband.activity.ECGplaybackActivity;
import com.cb.wristband.activity.HealthReportActivity;

import java.util.ArrayList;

/**
 * ECG records (table_ecg, newest first); a tap offers the full report, the health report or playback.
 */
public class EcgReportListFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Replaced on each load; its order is the adapter's order, so a click position indexes it
	 * directly.
	 */
	private ArrayList records = new ArrayList();

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.fragment_ecg_report_list, null);
		listView = (ListView) view.findViewById(R.id.ecg_report_list);
		listView.setEmptyView(view.findViewById(R.id.ecg_report_empty));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void loadData() {
		// The list is rebuilt from storage every time the fragment loads.
		records = HealthDataManager.getInstance(context).getAllEcgData();
		listView.setAdapter(new ContactListAdapter(context, records));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DeviceEventBean record = (DeviceEventBean) records.get(position);
		// Set before any choice is made, so the path is already in place whichever option is
		// picked and the full report, which gets no extras, can find it.
		ECGReportAllActivity.ecgDataPath = record.getSubtitle();
		// Items come from ecg_record_choices; RecordDialogListener gets both this fragment and the
		// tapped record to act on the choice.
		new AlertDialog.Builder(context)
				.setItems(R.array.ecg_record_choices, new RecordDialogListener(this, record))
				.show();
	}

	/**
	 * Sends no extras and depends on ecgDataPath having been set by the tap that led here.
	 */
	final void openReportAll() {
		context.startActivity(new Intent(context, ECGReportAllActivity.class));
	}

	/**
	 * Extras map record fields as follows: subtitle goes to "url", timestamp to "duration", code
	 * to "heart_rate" and content to "test_time".
	 */
	final void openHealthReport(DeviceEventBean record) {
		Intent intent = new Intent(context, HealthReportActivity.class);
		intent.putExtra("url", record.getSubtitle());
		intent.putExtra("duration", record.getTimestamp());
		intent.putExtra("heart_rate", record.getCode());
		intent.putExtra("test_time", record.getContent());
		context.startActivity(intent);
	}

	/**
	 * Playback needs only the data location and the duration, taken from the same fields the
	 * health report uses.
	 */
	final void openPlayback(DeviceEventBean record) {
		Intent intent = new Intent(context, ECGplaybackActivity.class);
		intent.putExtra("url", record.getSubtitle());
		intent.putExtra("duration", record.getTimestamp());
		context.startActivity(intent);
	}
}

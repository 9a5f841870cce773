/*
 * Lazily loaded list of stored breathing sessions. loadData fetches every record, turns each into
 * a row of time, rank name and score, and binds the rows through a SimpleAdapter. The raw list is
 * kept, and a tap sends that session's numbers to the report screen as extras.
 */
package com.cb.a16.bloodtest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cb.a16.R;
import com.cb.a16.base.LazyBaseFragment;
import com.cb.a16.bean.BreatheRecordBean;
import com.cb.a16.database.HealthDataManager;
import com.cb.wristband.activity.BreatheTrainingReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Past breathing sessions (table_breathe); a tap opens that session's report.
 */
public class BreatheReportListFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Starts empty so a tap before loadData has nothing to index; after loading, its order matches
	 * the adapter rows, so a click position indexes it directly.
	 */
	private ArrayList records = new ArrayList();

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.fragment_breathe_report_list, null);
		listView = (ListView) view.findViewById(R.id.breathe_report_list);
		// The empty view is shown automatically whenever the adapter has no rows, including before
		// loadData runs.
		listView.setEmptyView(view.findViewById(R.id.breathe_report_empty));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void loadData() {
		// Replaces the list on every load, so it always matches the adapter set just below.
		records = HealthDataManager.getInstance(context).getAllBreatheData();
		String[] names = getResources().getStringArray(R.array.breathe_rank_list);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object item : records) {
			BreatheRecordBean record = (BreatheRecordBean) item;
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("time", record.getTime());
			// A rank of 2, for example, shows names[2]; a rank outside the array throws
			// ArrayIndexOutOfBoundsException and aborts the load.
			row.put("stage", names[record.getRank()]);
			row.put("score", String.valueOf(record.getScore()));
			rows.add(row);
		}
		// The key array and the view-id array are matched by position: "time" goes to
		// breathe_report_time, and so on.
		listView.setAdapter(new SimpleAdapter(context, rows, R.layout.breathe_report_item,
				new String[] {"time", "stage", "score"},
				new int[] {R.id.breathe_report_time, R.id.breathe_report_stage, R.id.breathe_report_score}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position equals list index because rows were built from records in order with no
		// filtering or sorting.
		BreatheRecordBean record = (BreatheRecordBean) records.get(position);
		Intent intent = new Intent(context, BreatheTrainingReportActivity.class);
		intent.putExtra("score", record.getScore());
		intent.putExtra("rate", record.getRate());
		intent.putExtra("good_count", record.getGoodCount());
		intent.putExtra("normal_count", record.getNormalCount());
		intent.putExtra("bad_count", record.getBadCount());
		// The report screen receives each value separately instead of the record object itself.
		intent.putExtra("rank", record.getRank());
		context.startActivity(intent);
	}
}

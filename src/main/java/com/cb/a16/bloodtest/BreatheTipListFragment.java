/*
 * Fixed list of the breathing stages, one row per name in breathe_rank_list, each with the icon at
 * the same index in stageIcons. The rows are built once in createView. A tap passes the row
 * position to the training screen as the stage index.
 */
package com.cb.a16.bloodtest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cb.a16.R;
import com.cb.a16.base.LazyBaseFragment;
import com.cb.wristband.activity.BreatheTrainingTipActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four breathing stages; a tap starts that stage's training.
 */
public class BreatheTipListFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener {

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.fragment_breathe_tip_list, null);
		ListView listView = (ListView) view.findViewById(R.id.breathe_tip_list);
		String[] names = getResources().getStringArray(R.array.breathe_rank_list);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// One row per name; stageIcons needs at least as many entries as the string array, or the
		// icon lookup throws.
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("icon", BreatheTrainingTipActivity.stageIcons[i]);
			row.put("name", names[i]);
			rows.add(row);
		}
		// Keys and view ids pair up by position: "icon" goes to breathe_tip_icon and "name" goes
		// to breathe_tip_name.
		listView.setAdapter(new SimpleAdapter(context, rows, R.layout.breathe_tip_item,
				new String[] {"icon", "name"}, new int[] {R.id.breathe_tip_icon, R.id.breathe_tip_name}));
		listView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Left empty because the rows do not depend on stored data and are already bound in
	 * createView.
	 */
	@Override
	public void loadData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, BreatheTrainingTipActivity.class);
		// Rows follow the array order, so position 0 is the first stage name and its icon.
		intent.putExtra("flag", position);
		context.startActivity(intent);
	}
}

/*
 * Adapter for history rows: each BloodRecordBean in records fills one row with its day string and
 * three numbers (dia, sys and extra). Rows are recycled through convertView, and positions double
 * as item ids.
 */
package com.cb.a16.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.bean.BloodRecordBean;

import java.util.ArrayList;

public class RecordListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; every element is cast to BloodRecordBean in getView.
	 */
	private ArrayList records;

	public RecordListAdapter(Context context, ArrayList records) {
		this.records = records;
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {

		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// while leaving it to the list view to add the row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_record_list_item, parent, false);
		}
		BloodRecordBean record = (BloodRecordBean) records.get(position);
		TextView tv_dayStr = (TextView) convertView
				.findViewById(R.id.dayStrTextView);
		TextView tv_diastole = (TextView) convertView
				.findViewById(R.id.diasTxtView);
		TextView tv_systole = (TextView) convertView
				.findViewById(R.id.sysTxtView);
		TextView tv_pulse = (TextView) convertView
				.findViewById(R.id.puslseTxtView);
		tv_dayStr.setText(record.getDayStr());
		// Each number gets + "" so that setText shows it instead of treating it as a resource id.
		tv_diastole.setText(record.getDiaValue() + "");
		tv_systole.setText(record.getSysValue() + "");
		// The extra value is what fills the column whose id names pulse.
		tv_pulse.setText(record.getExtraValue() + "");
		
		return convertView;
	}

}

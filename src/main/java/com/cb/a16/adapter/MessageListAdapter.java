/*
 * Adapter that lists IntervalRecordBean items, one row per item showing the day string, the
 * minimum rate and the time string. Item ids are plain positions, and rows are reused when the
 * list passes back a convertView.
 */
package com.cb.a16.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.bean.IntervalRecordBean;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; getView casts each element to IntervalRecordBean.
	 */
	private List items;

	/**
	 * Takes the list first and the context second, the reverse of the other list adapters here.
	 */
	public MessageListAdapter(List items, Context context) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the row's root are not applied.
			convertView = View.inflate(context, R.layout.item_information, null);
		}
		// 天 最小心率 时间
		IntervalRecordBean busInfo = (IntervalRecordBean) items.get(position);
		String dayStr = busInfo.getDayStr();
		int minRate = busInfo.getMinRate();
		String timeStr = busInfo.getTimeStr();

		TextView timeTextView = (TextView) convertView
				.findViewById(R.id.timeTextView);
		TextView daystrTextView = (TextView) convertView
				.findViewById(R.id.daystrTextView);
		TextView minRateTextView = (TextView) convertView
				.findViewById(R.id.minRateTextView);
		daystrTextView.setText(dayStr);
		// The int is turned into text first, because setText with a bare int would look up a
		// string resource.
		minRateTextView.setText(minRate + "");
		timeTextView.setText(timeStr);
		return convertView;
	}

}

/*
 * Shows the watch screen and opens ECGWatchActivity through the fragment's context when the remind
 * row is tapped. loadData has nothing to load.
 */
package com.cb.a16.bloodtest;

import android.content.Intent;
import android.view.View;

import com.cb.a16.R;
import com.cb.wristband.activity.ECGWatchActivity;
import com.cb.a16.base.LazyBaseFragment;

public class EcgWatchFragment extends LazyBaseFragment implements
		View.OnClickListener {

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.fragment_ecg_watch, null);
		view.findViewById(R.id.watch_remind_row).setOnClickListener(this);
		return view;
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, ECGWatchActivity.class);
		context.startActivity(intent);
	}
}

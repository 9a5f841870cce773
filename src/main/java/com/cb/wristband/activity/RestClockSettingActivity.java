/*
 * Shows the alarm settings screen: it inflates its layout and sets up the title bar, whose back
 * image is handled by RestClockFinishListener.
 */
package com.cb.wristband.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;

public class RestClockSettingActivity extends BaseActivity {

	private void setupViews() {
		((ImageView) findViewById(R.id.TitleImage)).setOnClickListener(new RestClockFinishListener(this));
		((TextView) findViewById(R.id.titleView)).setText("闹铃设置");
		((TextView) findViewById(R.id.TitleOption)).setText("完成");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_rest_clock);
		
		setupViews();
	}
}

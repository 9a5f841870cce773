/*
 * Shows the monitor layout under a title bar: onCreate inflates it, initViews sets the title and
 * finish label and listens on the back image, and onClick closes the screen when that image is
 * tapped.
 */
package com.cb.wristband.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;

public class DeviceMonitorActivity extends BaseActivity implements View.OnClickListener {

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);
		initViews() ;
	}


	private void initViews() {
		
		((ImageView) findViewById(R.id.back_image)).setOnClickListener(this); 
		((TextView) findViewById(R.id.back_title_text)).setText(getString(R.string.section_monitor));
		((TextView) findViewById(R.id.back_finish_text)).setText("完成");
		
	}
	
	

	@Override
	public void onClick(View v) {
		
		// Only the back image is registered with this listener, so every other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
			
		default:
			break;
		}
	}
	
}

/*
 * Displays the activity_medince layout and adds no behaviour of its own beyond BaseActivity's.
 */
package com.cb.wristband.activity;

import android.os.Bundle;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;

public class DeviceMedinceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medince);
	}
	
	
}

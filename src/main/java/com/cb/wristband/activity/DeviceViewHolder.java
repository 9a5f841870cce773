/*
 * Holds the looked-up views of one device row, cached on the row's tag.
 */
package com.cb.wristband.activity;

import android.widget.ImageButton;
import android.widget.TextView;

class DeviceViewHolder {
	TextView addressView;
	TextView nameView;
	TextView rssiView;
	ImageButton connectButton;
}

/*
 * Two-field input dialog built from dialog_ptt_adjust. The fields are looked up in onCreate, and
 * the positive button reads both fields and passes them on without checking them.
 */
package com.cb.ecg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norrifen.app.a19.R;

/**
 * Asks for two values (low and high). The positive button hands both to the callback, which
 * closes the dialog itself once the values are accepted; the negative button only closes it.
 */
public class RangeInputDialog extends Dialog {

	/**
	 * These stay null until onCreate has run, which happens on the first show.
	 */
	EditText lowField;
	EditText highField;
	RangeInputCallback callback;

	public RangeInputDialog(Context context, int style) {
		super(context, style);
	}

	public RangeInputDialog setListener(RangeInputCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ptt_adjust);
		lowField = (EditText) findViewById(R.id.ed_low);
		highField = (EditText) findViewById(R.id.ed_high);
		((Button) findViewById(R.id.btn_punch_confirm_positive)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, the positive button does nothing and the dialog stays
				// open.
				if (callback != null) {
					callback.onInput(lowField.getText().toString().trim(), highField.getText().toString().trim());
				}
			}
		});
		((Button) findViewById(R.id.btn_punch_confirm_negative)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

/*
 * Modal dialog shown during a measurement. It cannot be cancelled with the back key or by touching
 * outside, so cancel_test is its only exit.
 */
package com.cb.ecg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norrifen.app.a19.R;

/**
 * Shown while the band measures on request; its cancel_test button tells the listener to stop.
 */
public class MeasureDialog extends Dialog implements View.OnClickListener {

	private RefreshListener listener;

	public MeasureDialog(Context context) {
		super(context, R.style.Dialog);
		setCancelable(false);
	}

	public void setListener(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_measure);
		findViewById(R.id.cancel_test).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When a listener is set, the dialog stays open and the listener must close it; without
		// one, the button closes the dialog directly.
		if (listener != null) {
			listener.onRefreshRequested();
		} else {
			dismiss();
		}
	}
}

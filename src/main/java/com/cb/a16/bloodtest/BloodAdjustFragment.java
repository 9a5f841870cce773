/*
 * Shows the stored blood-pressure adjustment values and opens the dialogs that change or reset
 * them. bindViews attaches click listeners to the two rows, and each listener receives this
 * fragment. The diastolic and systolic text fields show the saved numbers only when the adjust_ok
 * flag is set. The receiver is built in the constructor, registered in loadData and unregistered
 * in onDestroyView. receiverRegistered keeps that pairing.
 */
package com.cb.a16.bloodtest;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.base.BaseFragment;
import com.cb.ecg.view.RangeInputDialog;
import com.cb.ecg.view.PromptDialog;

public class BloodAdjustFragment extends BaseFragment {

    /**
     * Built once in the constructor, so the same instance is registered in loadData and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver adjustReceiver;
	RangeInputDialog inputDialog;
	/**
	 * True only between loadData and onDestroyView. Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered, so the unregister call is guarded by this
	 * flag.
	 */
	private boolean receiverRegistered;
	private PromptDialog promptDialog;
	TextView diastolicView;
	TextView systolicView;

	public BloodAdjustFragment() {
		receiverRegistered = false;
		adjustReceiver = new BloodPressureReceiver(this);
	}

	private void bindViews(View view) {
		view.findViewById(R.id.blood_adjust_primary_row).setOnClickListener(
				new PrimaryClickListener(this));
		view.findViewById(R.id.blood_adjust_secondary_row).setOnClickListener(
				new SecondaryClickListener(this));
		
		diastolicView = (TextView) view.findViewById(R.id.bp_diastolic_value);
		systolicView = (TextView) view.findViewById(R.id.bp_systolic_value);
		
		// Saved values appear only when adjust_ok is exactly 1. Any other value, including the
		// default 0 when the key is absent, shows the placeholder string in both fields.
		if (BaseApplication.dataStore.getInt("adjust_ok", 0) == 1) {
			diastolicView.setText(new StringBuilder(String
					.valueOf(BaseApplication.dataStore.getInt("ad_dia", 0)))
					.toString());
			systolicView.setText(new StringBuilder(String
					.valueOf(BaseApplication.dataStore.getInt("ad_sys", 0)))
					.toString());
		} else {
			diastolicView.setText(getString(R.string.adjust_init_value));
			systolicView.setText(getString(R.string.adjust_init_value));
		}
	}

	@Override
	public View createView() {
		// bindViews must run before the view is returned, because it sets diastolicView and
		// systolicView.
		View view = View.inflate(context, R.layout.fragment_blood_adjust, null);
		bindViews(view);
		return view;
	}

	@Override
	public void loadData() {
		IntentFilter intentFilter = new IntentFilter(
				"com.norrifen.app.adjust_blood");
		context.registerReceiver(adjustReceiver, intentFilter);
		receiverRegistered = true;
	}

	protected void showPromptDialog() {
		// Each call builds a new dialog and replaces the reference held in promptDialog.
		promptDialog = new PromptDialog(getContext(), R.style.MyDialog);
		promptDialog.setTitleText(getString(R.string.adjust_dialog_reset_notice));
		promptDialog.setListener(new ResetDefaultsListener(this));
		promptDialog.show();
	}

	protected void showInputDialog() {
		// A new input dialog is created on every call, and its confirm listener gets this
		// fragment.
		inputDialog = new RangeInputDialog(getContext(), R.style.MyDialog)
				.setListener(new ConfirmRangeListener(this));
        inputDialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiverRegistered) {
			context.unregisterReceiver(adjustReceiver);
			receiverRegistered = false;
		}
	}

}

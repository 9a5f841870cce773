/*
 * Loading dialog with an AVLoadingIndicatorView and an optional message. The message is applied in
 * onCreate after the dialog_loading layout is inflated, and show() starts the indicator's
 * appearance.
 */
package com.cb.ecg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norrifen.app.a19.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog{

	private TextView messageView;
	private AVLoadingIndicatorView loadingIndicator;
	private String messageText;
	
	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
	}
	
	private void applyMessage() {
		// A null or empty message leaves the layout's default text.
		if(!TextUtils.isEmpty(messageText)) {
			messageView.setText(messageText);
		}
	}

	private void findViews() {
		messageView = (TextView) findViewById(R.id.tv_loading_message);
		loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading_indicator);
	}
	
	/**
	 * This must be called before the first show, since the message is applied only in onCreate.
	 */
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		findViews();
		applyMessage();
	}
	
	@Override
	public void show() {
		super.show();
		// On the first show, super.show() runs onCreate, which looks up the indicator before this
		// check.
		if(loadingIndicator != null) {
			loadingIndicator.smoothToShow();
		}
	}
}

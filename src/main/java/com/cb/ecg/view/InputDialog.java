/*
 * Dialog with a title, a MarqueeText message and an edit field. Title and message are held in
 * fields by their setters and applied after onCreate inflates the dialog_input layout. Button
 * clicks go to DismissClickListener and SubmitClickListener, which read the package-visible
 * inputField and callback fields.
 */
package com.cb.ecg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrifen.app.a19.R;

public class InputDialog extends Dialog {

	private TextView titleView;
	private MarqueeText messageView;
	private String messageText;
	private String titleText;
	private Button negativeButton;
	private Button positiveButton;
	EditText inputField;
	InputCallback callback;

	public InputDialog(Context context) {
		super(context, R.style.Dialog);
	}
	
	private void applyText() {
		// A null or empty string leaves the layout's default text in place.
		if(!TextUtils.isEmpty(titleText)) {
			titleView.setText(titleText);
		}
		
		if(!TextUtils.isEmpty(messageText)) {
			messageView.setText(messageText);
		}
	}

	private void findViews() {
		positiveButton = (Button) findViewById(R.id.btn_punch_confirm_positive);
		negativeButton = (Button) findViewById(R.id.btn_punch_confirm_negative);
		inputField = (EditText) findViewById(R.id.ed_input);
		messageView = (MarqueeText) findViewById(R.id.tv_message);
		titleView = (TextView) findViewById(R.id.tv_title);
	}

	private void setListeners() {
		positiveButton.setOnClickListener(new DismissClickListener(this));
		negativeButton.setOnClickListener(new SubmitClickListener(this));

	}
	
	/**
	 * Returns this so the call can be chained after construction.
	 */
	public InputDialog setCallback(InputCallback callback) {
		this.callback = callback;
		return this;
	}
	
	/**
	 * This only takes effect if called before onCreate, because applyText runs just once, there.
	 */
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);
		// findViews must run first, because applyText and setListeners use the views it finds.
		findViews();
		applyText();
		setListeners();
	}
}

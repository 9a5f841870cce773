/*
 * Two-button confirmation dialog. Setters store the message text, subtitle, gravity and text size
 * in fields, and onCreate applies them to the views once the dialog_confirm layout is inflated.
 * Clicks go through ConfirmClickListener and CancelClickListener, which read the package-visible
 * confirmListener and cancelListener fields and then dismiss. Text and size setters only take
 * effect if called before the dialog is first shown; the visibility and gravity setters also
 * update views that already exist.
 */
package com.cb.ecg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrifen.app.a19.R;

public class ConfirmDialog extends Dialog {

	private TextView messageView;
	private TextView subtitleView;
	private Button negativeButton;
	private Button positiveButton;
	ConfirmListener confirmListener;
	CancelListener cancelListener;
	private float messageTextSize;
	private String messageText;
	/**
	 * The subtitle stays hidden unless setSubtitleVisibility is called.
	 */
	private int subtitleVisibility = View.GONE;
	private String subtitleText;
	/**
	 * initViews applies this without a check, so a default of 0 is passed to setGravity when no
	 * gravity was set.
	 */
	private int messageGravity;

	public ConfirmDialog(Context context) {
		super(context, R.style.Dialog);
	}

	private void initViews() {

		positiveButton = (Button) findViewById(R.id.btn_punch_confirm_positive);
		negativeButton = (Button) findViewById(R.id.btn_punch_confirm_negative);
		messageView = (TextView) findViewById(R.id.tv_confirm_message);
		subtitleView = (TextView) findViewById(R.id.tv_confirm_message_subtitle);

		if (messageText != null)
			messageView.setText(messageText);
		if(subtitleText != null)
			subtitleView.setText(subtitleText);
		subtitleView.setVisibility(subtitleVisibility);
		messageView.setGravity(messageGravity);
		// Zero or a negative size keeps the layout's own text size.
		if (messageTextSize > 0) {
			messageView.setTextSize(messageTextSize);
		}
	}

	private void setListeners() {
		positiveButton.setOnClickListener(new ConfirmClickListener(this));
		negativeButton.setOnClickListener(new CancelClickListener(this));
	}
	
	
	public ConfirmDialog setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}
	
	public ConfirmDialog setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public void setMessageTextSize(float textSize) {
		this.messageTextSize = textSize;
	}
	
	public void setSubtitleVisibility(int visibility) {
		this.subtitleVisibility = visibility;
		// Before onCreate the view is still null, so only the field is stored, and initViews
		// applies it later.
		if(subtitleView != null) {
			subtitleView.setVisibility(visibility);
		}
	}

	
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
	public void setMessageGravity(int gravity) {
		this.messageGravity = gravity;
		if(messageView != null) {
			messageView.setGravity(gravity);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById returns null until then.
		setContentView(R.layout.dialog_confirm);
		initViews();
		setListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
}

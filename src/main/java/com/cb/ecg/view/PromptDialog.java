/*
 * A confirm dialog built from the dialog_notice2 layout. onCreate sets the title, when one is
 * given, and wires the two buttons. The positive button runs the callback, if one is set, and then
 * dismisses; the negative button only dismisses.
 */
package com.cb.ecg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrifen.app.a19.R;

/**
 * A yes/no prompt. The positive button calls the ResetCallback, then both buttons close it.
 * The title is applied once in onCreate, so set it before the first show.
 */
public class PromptDialog extends Dialog {

	ResetCallback callback;
	private String titleText;

	public PromptDialog(Context context, int style) {
		super(context, style);
	}

	/**
	 * Returns the dialog so that it can be chained with the constructor.
	 */
	public PromptDialog setListener(ResetCallback callback) {
		this.callback = callback;
		return this;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notice2);
		// An empty or null title leaves the layout's own title text in place.
		if (!TextUtils.isEmpty(titleText)) {
			((TextView) findViewById(R.id.title_tv)).setText(titleText);
		}
		((Button) findViewById(R.id.btn_punch_confirm_positive)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onReset();
				}
				dismiss();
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

/*
 * Click handler that passes the InputDialog field's text, with surrounding whitespace removed, to
 * the callback if one is set, and then always dismisses the dialog.
 */
package com.cb.ecg.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final InputDialog dialog;
	
	SubmitClickListener(InputDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(dialog.callback != null) {
			dialog.callback.onSubmit(dialog.inputField.getEditableText().toString().trim());
		}
		dialog.dismiss();
	}

}

package com.cb.a16.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cb.a16.R;
import com.cb.health.utils.ToastUtils;

class UserAgreementWebChromeClient extends WebChromeClient {
	final UserAgreementActivity activity;
	
	UserAgreementWebChromeClient(UserAgreementActivity activity) {
		this.activity = activity;
	}
	
	@Override 
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress != 100){
			ToastUtils.showShortToast(activity.getString(R.string.account_loading_failure));
		}
	} 
}

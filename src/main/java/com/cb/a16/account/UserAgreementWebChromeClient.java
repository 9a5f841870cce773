/*
 * Chrome client for the user agreement WebView whose progress callback does nothing. Page loading
 * therefore shows no progress indicator from this class.
 */
package com.cb.a16.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;


class UserAgreementWebChromeClient extends WebChromeClient {
	final UserAgreementActivity activity;
	
	UserAgreementWebChromeClient(UserAgreementActivity activity) {
		this.activity = activity;
	}
	
	@Override 
	public void onProgressChanged(WebView view, int newProgress) {
		// progress below 100 is a page still loading; failures come to UserAgreementWebViewClient.onReceivedError
	} 
}

/*
 * Keeps link navigation inside the user agreement WebView and reports failed loads with a short
 * toast, using the activity's string resource.
 */
package com.cb.a16.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cb.a16.R;
import com.cb.health.utils.ToastUtils;

class UserAgreementWebViewClient extends WebViewClient {
	final UserAgreementActivity activity;
	
	UserAgreementWebViewClient(UserAgreementActivity activity) {
		this.activity = activity;
	}
	
	//重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    //如果不需要其他对点击链接事件的处理返回true，否则返回false
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Runs for any failed page load in this view, including links loaded through
		// shouldOverrideUrlLoading.
		ToastUtils.showShortToast(activity.getString(R.string.account_loading_failure));
	}
}

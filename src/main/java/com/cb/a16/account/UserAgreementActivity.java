/*
 * Shows the user agreement in a WebView. The page is chosen by whether the app reports Chinese as
 * its language, JavaScript is turned on, and this package's custom WebView and Chrome clients
 * handle page events. The title's back arrow is wired to UserAgreementBackListener.
 */
package com.cb.a16.account;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;

public class UserAgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement);
        findViewById(R.id.img_title_left).setOnClickListener(new UserAgreementBackListener(this));
        initWebView();
        initTitle();
    }

    private void initWebView() {
        String url;
        // Any language other than Chinese gets the second page.
        if (BaseApplication.getInstance().isChineseLanguage()) {
            url = "http://www.vendor.example/about/c_agreement.html";
        } else {
            url = "http://www.vendor.example/about/e_agreement.html";
        }
        webView = (WebView) findViewById(R.id.wv_protocol);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UserAgreementWebViewClient(this));
        webView.setWebChromeClient(new UserAgreementWebChromeClient(this));
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.img_title_left)).setImageResource(R.drawable.goodbaby);
        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.user_agreement));
    }
}

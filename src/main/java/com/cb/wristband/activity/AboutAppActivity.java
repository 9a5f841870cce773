/*
 * Shows the app's about screen: the installed version name and, when MarketUtils reports an
 * update, an update button with the latest version and its introduction from the ApkUpdateInfo
 * singleton. onCreate inflates the layout, then looks up the views, then sets the update state,
 * then attaches the click listeners. The lookups must run before the later two steps, since those
 * use the views. The close icon, the update button and the market support entry each get a
 * listener object that is given this activity.
 */
package com.cb.wristband.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bean.ApkUpdateInfo;
import com.cb.health.utils.FormatUtils;
import com.cb.health.utils.MarketUtils;
import com.cb.ecg.view.PercentView;

/**
 * Fun:关于本软件界面
 */
public class AboutAppActivity extends BaseActivity {

    private PercentView percentView = null;
    private TextView versionView;
    private Button updateButton; // 检查更新
    private TextView latestVersionView; // 最新版本
    private TextView latestVersionCodeView;// 最新版本code
    private Dialog dialog = null;

    private void bindClickListeners()
    {
        updateButton.setOnClickListener(new AboutUpdateClickListener(this));
    }

    private void initUpdateState()
    {
        updateUpdateState(); // 更新界面信息

    }

    /**
     * Shows or hides the update button and both latest-version texts together in each branch. The
     * texts are filled only when an update exists; otherwise they stay hidden with whatever they
     * held.
     */
    private void updateUpdateState()
    {
        boolean isAvailableUpdate = MarketUtils.isUpdateAvailable(this);

        if (isAvailableUpdate)
        {
            ApkUpdateInfo apkUpdateInfo = ApkUpdateInfo.getInstance();
            updateButton.setVisibility(View.VISIBLE);// 有新版本时显示检查更新按钮
            latestVersionView.setVisibility(View.VISIBLE);
            latestVersionCodeView.setVisibility(View.VISIBLE);

            latestVersionView.setText("发现最新版本：" + apkUpdateInfo.getApkLatestVer());
            latestVersionCodeView.setText("" + apkUpdateInfo.getApkIntroduction());

        }
        else
        {
            updateButton.setVisibility(View.GONE);// 没有新版本时隐藏检查更新按钮
            latestVersionView.setVisibility(View.GONE);
            latestVersionCodeView.setVisibility(View.GONE);
        }
    }

    private void initViews()
    {

        // 关闭
        findViewById(R.id.iv_title_dest).setOnClickListener(new AboutCloseListener(this));
        // 版本
        versionView = (TextView) findViewById(R.id.about_app_version_value);
        // 检查更新
        updateButton = (Button) findViewById(R.id.about_app_update_btn);
        // Hidden at lookup so the button stays out of view until updateUpdateState decides whether
        // an update exists.
        updateButton.setVisibility(View.GONE);
        // 最新版本更新
        latestVersionView = (TextView) findViewById(R.id.about_app_new_version);
        latestVersionCodeView = (TextView) findViewById(R.id.about_app_new_version_code);
        // 设置版本
        String version = FormatUtils.getVersionName(this);
        versionView.setText(version);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        // initViews must come first: initUpdateState and bindClickListeners both use updateButton,
        // which is only assigned there.
        initViews();
        initUpdateState();
        bindClickListeners();

        findViewById(R.id.about_support_market).setOnClickListener(new AboutAppClickListener(this));

    }

}

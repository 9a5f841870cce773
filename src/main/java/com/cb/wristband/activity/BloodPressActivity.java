/*
 * Hosts the blood pressure screens as four fixed tabs, opening on the second, and handles storage
 * permission and leaving. onCreate loads the tab titles before building the header and pager, then
 * asks for external storage access. Permission results pass through EasyPermissions to the
 * callbacks here. A refusal closes the activity, unless a permission was permanently denied; in
 * that case the settings dialog is shown and its result is checked in onActivityResult. The back
 * key sends the test_blood_stop broadcast as the activity closes.
 */
package com.cb.wristband.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.adapter.TabPagerAdapter;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bloodtest.BloodAdjustFragment;
import com.cb.a16.bloodtest.BloodTestFragment;
import com.cb.a16.bloodtest.ChartFragment;
import com.cb.a16.bloodtest.RecordListFragment;
import com.cb.ecg.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压检测页面
 */

public class BloodPressActivity extends BaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Registered in onCreate for the ppg_test action (it must also hear it while PttTestActivity
     * is on top), released in onDestroy.
     */
    private BroadcastReceiver stateReceiver = new PpgTestReceiver(this);

    private TabLayout tabLayout;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView rightButton;
    private String[] tabTitles;


    /**
     * hasPermissions is true only when both are granted.
     */
    private String[] storagePermissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Reset to 0 when this activity is destroyed.
     */
    public static int activeCount = 0;
    MyViewPager viewPager;

    /**
     * List order fixes tab positions: 0 adjust, 1 test, 2 records, 3 chart. The titles come from
     * tabTitles in the same order, so onCreate must load them first. setCurrentItem(1) opens on
     * the test tab.
     */
    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BloodAdjustFragment());
        fragments.add(new BloodTestFragment());
        fragments.add(new RecordListFragment());
        fragments.add(new ChartFragment());
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setCurrentItem(1);
    }

    /**
     * 停止测试界面，并返回主界面
     */
    final void stopTestAndFinish() {
        // The broadcast is sent before finish, while the activity is still running.
        Intent intent = new Intent("com.norrifen.test_blood_stop");
        sendBroadcast(intent);
        finish();
    }

    /**
     * 外部存储权限
     */
    private void requestStoragePermission() {
        // Asks only when a permission is missing; the answer comes back through
        // onRequestPermissionsResult to the callbacks below.
        if (!hasStoragePermission()) {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getResources().getString(R.string.rationale_storage), 123, storagePermissions);
        }
    }

    /**
     * 是否有外部存储权限
     */
    private boolean hasStoragePermission() {
        return pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, storagePermissions);
    }

    public void initViews() {
        iconView = (ImageView) findViewById(R.id.iv_action_back);
        iconView.setImageResource(R.drawable.icon_back);
        findViewById(R.id.layout_back).setOnClickListener(new
                BloodPressClickListener(this));
        subtitleView = (TextView) findViewById(R.id.tv_title);
        subtitleView.setText(getResources().getString(R.string.blood_many_test));
        rightButton = (TextView) findViewById(R.id.tv_right);
        rightButton.setText(R.string.test_result_description);
        rightButton.setTextColor(0xffffffff);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new
                BloodPressDescClickListener(this));


    }

    /**
     * Nothing to do on a grant; the tabs are already set up.
     */
    @Override
    public void onPermissionsGranted(int i, List perms) {

    }

    /**
     * A permanently denied permission can no longer be requested from here, so the settings dialog
     * is offered; any other denial closes the screen.
     */
    @Override
    public void onPermissionsDenied(int i, List perms) {
        if (pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new pub.devrel.easypermissions.AppSettingsDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.title_settings_dialog))
                    .setRationale(getResources().getString(R.string.rationale_storage))
                    .build()
                    .show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16061 is the default request code of the EasyPermissions settings dialog; coming back
        // from settings without the permissions closes the screen.
        if (requestCode == 16061) {
            if (!hasStoragePermission()) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; stopTestAndFinish then adds the stop broadcast.
        super.onBackPressed();
        stopTestAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        setContentView(R.layout.activity_blood_press);
        // Must be loaded before setupTabs passes the array to the adapter.
        tabTitles = getResources().getStringArray(R.array.blood_press_tabs);
        initViews();
        setupTabs();
        requestStoragePermission();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norrifen.a16.ppg_test");
        registerReceiver(stateReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeCount = 0;
        unregisterReceiver(stateReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}

/*
 * Hosts the ECG test screen: a title bar with a back action and two tabs, a live watch fragment
 * and a report list, in a ViewPager bound to a TabLayout. onCreate requests storage read and write
 * permission through EasyPermissions; a refusal closes the screen, and a permanent refusal opens
 * the app settings dialog. A receiver for the show_fast_test_result action is registered in
 * onCreate and removed in onDestroy, so it lives for the whole activity.
 */
package com.cb.wristband.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.adapter.MainPagerAdapter;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bloodtest.EcgReportListFragment;
import com.cb.a16.bloodtest.EcgWatchFragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ECGTestActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

	private String[] tabTitles;
	
	ViewPager pager;
	private TabLayout tabLayout;

	public static int testMode = 0;

	/**
	 * Read and write storage are requested together, and hasStoragePermission is true only when
	 * all of them are granted.
	 */
	private String[] storagePermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private void requestStoragePermission(){
		if(!hasStoragePermission()){
			EasyPermissions.requestPermissions(this,
					getResources().getString(R.string.permission_for_storage),
					123,storagePermissions);
		}
	}
	
	private boolean hasStoragePermission(){
		return EasyPermissions.hasPermissions(this, storagePermissions);
	}

	public void initViews() {
		ImageView backImage=(ImageView)findViewById(R.id.back_iv);
		backImage.setImageResource(R.drawable.selector_back);
		findViewById(R.id.back_layout).setOnClickListener(new TestCloseClickListener(this));
		
		TextView titleText=(TextView)findViewById(R.id.title_tv);
		titleText.setText(getString(R.string.title_test_ecg));
		
		View titleRightText=findViewById(R.id.title_next_tv);
		titleRightText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List list) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List list) {
		// Permanent denial opens the app settings dialog; any other denial closes the screen.
		if(EasyPermissions.somePermissionPermanentlyDenied(this, list)){
			new pub.devrel.easypermissions.AppSettingsDialog.Builder(this)
			.setTitle(getResources().getString(R.string.permission_need))
			.setRationale(getResources().getString(R.string.permission_for_storage)).build().show();
		}else{
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 16061 is handled by rechecking storage permission and closing the screen if it
		// is still missing.
		if(requestCode==16061){
			boolean hasPerm=hasStoragePermission();
			if(!hasPerm){
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg_test);
		// Loaded before initTabs, which passes the titles to the pager adapter; setupWithViewPager
		// then takes the tab labels from that adapter.
		tabTitles = getResources().getStringArray(R.array.test_ecg_tabs);

		initViews();
		initTabs();

		requestStoragePermission();
		registerFastTestReceiver();
	}

	private void initTabs() {
		List mFragments=new ArrayList();
		// List order fixes tab order: watch first, report list second.
		mFragments.add(new EcgWatchFragment());
		mFragments.add(new EcgReportListFragment());
		tabLayout=(TabLayout)findViewById(R.id.toolbar_tabs);
		pager=(ViewPager)findViewById(R.id.vp_test);
		pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mFragments, tabTitles));

		tabLayout.setupWithViewPager(pager);
		// MODE_FIXED spreads the two tabs across the full width instead of scrolling them.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the results so EasyPermissions calls onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private BroadcastReceiver fastTestReceiver = new FastTestResultReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with registerFastTestReceiver in onCreate; unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(fastTestReceiver);
	}

	private void registerFastTestReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("show_fast_test_result");
		registerReceiver(fastTestReceiver, filter);
	}
}

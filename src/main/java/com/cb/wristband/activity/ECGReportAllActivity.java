/*
 * Shows the ECG report for the recording whose path is in the static ecgDataPath. onCreate runs
 * the native HRV analysis on that file, filling the static hrvSummary and hrvSpectrum arrays and
 * hrvValue. When the result is zero it falls back to a stored HRV record from HealthDataManager,
 * and when there is none a dialog explains the missing HRV. Two fragments in a ViewPager, linked
 * to a radio-button tab group, show the results, and the title-bar action captures the screen to a
 * JPEG and opens a share chooser.
 */
package com.cb.wristband.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridalor.mobile.utils.EcgNative;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bean.PpgDataBean;
import com.cb.a16.database.HealthDataManager;
import com.cb.a16.bloodtest.EcgResultFragment;
import com.cb.a16.bloodtest.ReportGridFragment;
import com.cb.health.utils.Constants;
import com.cb.health.utils.Logger;
import com.cb.health.utils.ToastUtils;
import com.cb.ecg.view.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ECGReportAllActivity extends BaseActivity{
	/**
	 * Static, so it must be set before the activity starts; null or empty makes onCreate show a
	 * toast and skip all setup.
	 */
	public static String ecgDataPath;

	public static float hrvValue;
	public static int[] hrvSummary;
	public static int[] hrvSpectrum;
	
	static {
		// Catching Throwable also covers UnsatisfiedLinkError, which is not an Exception, so a
		// missing library is logged instead of failing class initialization.
		try {
			System.loadLibrary("ecgalgo");
			System.loadLibrary("ppgecgs");
			System.loadLibrary("_ecg_new");
		} catch (Exception e) {
			Logger.error("EcgActivityDataAnalyze", "loadLibrary error");
		} catch (Throwable e) {
			Logger.error("EcgActivityDataAnalyze", "loadLibrary err");
		}

		// Sizes match what onCreate allocates again: 6 summary slots, with index 5 used as the
		// success check, and 12 spectrum slots.
		hrvSpectrum = new int[12];
		hrvSummary = new int[6];
	}
	
	private ImageView backButton;
	private TextView titleText,shareText;
	
	RadioGroup tabGroup;
	private RadioButton firstTab,secondTab;
	ViewPager pager;
	private LinearLayout shareLayout;
	
	private ArrayList fragments = new ArrayList();

	private void showHrvDialog() {
		ConfirmDialog confirmDialog=new ConfirmDialog(this);
		confirmDialog.setSubtitleVisibility(View.VISIBLE);
		confirmDialog.setMessageText(getResources().getString(R.string.dialog_hrv_des));
		confirmDialog.setMessageGravity(Gravity.CENTER);
		confirmDialog.setMessageTextSize(14f);
		confirmDialog.setConfirmListener(new ReportCloseListener(this));
		confirmDialog.setCancelListener(new ReportNavigateListener(this));
		confirmDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecg_report_all);
		
		if(ecgDataPath==null||ecgDataPath.isEmpty()){
         
	        ToastUtils.showShortToast(getString(R.string.toast_nodata));
	        
	        return;
		}else{
			bindViews();
			
			hrvSummary=new int[6];
			hrvSpectrum=new int[12];
			// HRV_des writes into both arrays and returns the HRV value; fresh arrays each time
			// keep a previous report's values out of the static fields.
			hrvValue=EcgNative.HRV_des(ecgDataPath, hrvSummary, hrvSpectrum);			
			Log.d("jsmith", "hrv_des = "+hrvSummary[5]+"  hrv = "+hrvValue);
			
			//hrv计算失败的情况下
			if(hrvSummary[5]==0||hrvValue==0f){
				// A zero in summary slot 5 or a zero HRV counts as failure; a stored record
				// replaces the summary and value but leaves the spectrum from the native call.
				PpgDataBean hrvBean=HealthDataManager.getInstance(this).getHrvByUrl(ecgDataPath);
				if(hrvBean!=null&&hrvBean.getSamples()!=null){
					hrvSummary=hrvBean.getSamples();
					hrvValue=hrvBean.getRatio();
				}else{
					// Shown only when neither the native result nor a stored record is usable.
					showHrvDialog();
				}
			}	
		}
	}

	//选中某个tab
	final void onTabSelected(int index){
		
	}

	private void bindViews(){
		backButton=(ImageView)findViewById(R.id.back_iv);
		titleText=(TextView)findViewById(R.id.title_tv);
		shareText=(TextView)findViewById(R.id.title_next_tv);
		shareLayout=(LinearLayout)findViewById(R.id.title_right_layout);
		backButton.setImageResource(R.drawable.selector_back);
		shareText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.title_ecg_report);
		
		tabGroup=(RadioGroup)findViewById(R.id.tab_group);
		firstTab=(RadioButton)findViewById(R.id.tab_first);
		secondTab=(RadioButton)findViewById(R.id.tab_second);
		pager=(ViewPager)findViewById(R.id.vp_report);
		// Page order is index 0 for the grid report and index 1 for the ECG result.
		fragments.add(new ReportGridFragment());
		fragments.add(new EcgResultFragment());
		pager.setAdapter(new ReportPagerAdapter(this, getSupportFragmentManager(), fragments));
		
		pager.setOnPageChangeListener(new ReportPageChangeListener(this));
		tabGroup.setOnCheckedChangeListener(new ReportTabCheckListener(this));
		shareLayout.setOnClickListener(new ReportActionClickListener(this));
		backButton.setOnClickListener(new ReportBackClickListener(this));
	}

	//分享结果
	final void shareReport(){
		// Share controls stay disabled while capturing and are enabled again in finally, whether
		// or not sharing succeeded.
		shareText.setEnabled(false);
		shareText.setBackgroundResource(R.drawable.bg_share_disabled);
		shareLayout.setEnabled(false);
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		// Destroying the cache before building it forces a new capture of the current screen
		// rather than a stale one.
		getWindow().getDecorView().destroyDrawingCache();
		getWindow().getDecorView().buildDrawingCache();
		Bitmap bitmap=getWindow().getDecorView().getDrawingCache();
		Log.d("jsmith", "bitmap ----");
		File tempFolder=new File(Constants.appRootDir,Constants.TEMP_FOLDER_NAME);
		tempFolder.mkdirs();
		// Fixed name, so each share replaces the previous image.
		File tempFile=new File(tempFolder,"share.jpg");
		if(tempFile.exists()){
			tempFile.delete();
		}
		
		int statusBarId =getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
		int navigationBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");        
		int navigationBarHeight = getResources().getDimensionPixelSize(navigationBarId);
		// Cuts the system bars off the capture using their heights from system dimension
		// resources. For a 1080x2340 capture with a 63 px status bar and a 126 px navigation bar,
		// the copy starts at y=63 and is 2340-63-126 = 2151 px tall.
		Bitmap cutBitmap=Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight()-statusBarHeight-navigationBarHeight);
		
		try {
			FileOutputStream fos=new FileOutputStream(tempFile);
			// JPEG at quality 100; the stream is closed before the file is handed to other apps.
			cutBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();

			Intent intent=new Intent(Intent.ACTION_SEND);
	    	intent.setType("image/*");
	    	// Handed over through the app's FileProvider (A16/temp), as file:// URIs are refused on
	    	// current systems.
	    	intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.norrifen.app.a19.fileprovider", tempFile));
	    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    	startActivity(Intent.createChooser(intent, getResources().getString(R.string.title_share)));
			
		} catch (Exception e) {
		}finally{
			shareText.setEnabled(true);
			shareLayout.setEnabled(true);
			shareText.setBackgroundResource(R.drawable.selector_selfsyn_now);
		}
	}
}

/*
 * Shows five notification toggles that mirror flags in the DeviceSettingInfo singleton. Each
 * toggle appears on only while the system's enabled notification-listener list contains this app's
 * package. onCreate sets the toggles from the raw flags before attaching their checked-change
 * listeners. onResume then re-applies the flags combined with the access check, so returning from
 * system settings updates them. showPermissionDialog explains the permission in a ConfirmDialog
 * whose cancel action is SmartNotificationAccessRequester.
 */
package com.cb.wristband.activity;

import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ToggleButton;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bean.DeviceSettingInfo;
import com.cb.health.utils.Logger;
import com.cb.ecg.view.ConfirmDialog;

public class DeviceSmartActivity extends BaseActivity implements View.OnClickListener {
	
	ToggleButton wxToggle;
	ToggleButton qqToggle;
	
	private ToggleButton appToggle;
	
	ToggleButton smsToggle;
	ToggleButton callToggle;
	DeviceSettingInfo settingInfo;
	
	// A toggle only shows as on while notification access is granted
	private void refreshToggles() {
		// Each toggle check reads the secure setting again, so a refresh reads it five times.
		boolean qqOn = settingInfo.isQqNotice();
		if (isNotificationListenerEnabled() && qqOn) {
			qqToggle.setChecked(true);
		}else {
			qqToggle.setChecked(false);
		}
		boolean wxOn = settingInfo.isWxNotice();
		if (isNotificationListenerEnabled() && wxOn) {
			wxToggle.setChecked(true);
		}else {
			wxToggle.setChecked(false);
		}		
		
		// The view named smsToggle (id toggle_tr) reflects the facebook flag, and callToggle (id
		// toggle_zhifubao) reflects the twitter flag.
		boolean trOn = settingInfo.isFacebookNotice();
		if (isNotificationListenerEnabled() && trOn) {
			smsToggle.setChecked(true);
		}else {
			smsToggle.setChecked(false);
		}
		       
		boolean zhifubaoOn = settingInfo.isTwitterNotice();
		if (isNotificationListenerEnabled() && zhifubaoOn) {
			callToggle.setChecked(true);
		}else {
			callToggle.setChecked(false);
		}
		
		boolean appOn = settingInfo.isWhatappNotice();
		if (isNotificationListenerEnabled() && appOn) {
			appToggle.setChecked(true);
		}else {
			appToggle.setChecked(false);
		}
		

		Logger.debug("A16-notify", "qq_notify: "+qqOn+" wx_notify: "+wxOn);
		
	}
	
	/**
	 * Each setChecked here runs before its listener is attached, so these first states call no
	 * listener. appToggle gets no state here; only refreshToggles sets it.
	 */
	private void initViews() {
		findViewById(R.id.img_smart_back).setOnClickListener(new SmartCloseListener(this));
		
		boolean qqOn = settingInfo.isQqNotice();
		boolean wxOn = settingInfo.isWxNotice();
		qqToggle = (ToggleButton) findViewById(R.id.toggle_qq);
		qqToggle.setOnClickListener(this);
		qqToggle.setChecked(qqOn);
		qqToggle.setOnCheckedChangeListener(new SmartQqCheckedListener(this));
		
		wxToggle = (ToggleButton) findViewById(R.id.toggle_wx);
		wxToggle.setChecked(wxOn);
		wxToggle.setOnClickListener(this);
		wxToggle.setOnCheckedChangeListener(new SmartWxCheckedListener(this));
		     
		boolean trOn = settingInfo.isFacebookNotice();
		boolean zhifubaoOn = settingInfo.isTwitterNotice();
		smsToggle = (ToggleButton) findViewById(R.id.toggle_tr);
		smsToggle.setOnClickListener(this);
		smsToggle.setChecked(trOn);
		smsToggle.setOnCheckedChangeListener(new SmartSecondQqCheckedListener(this));
		
		callToggle = (ToggleButton) findViewById(R.id.toggle_zhifubao);
		callToggle.setOnClickListener(this);
		callToggle.setChecked(zhifubaoOn);
		callToggle.setOnCheckedChangeListener(new SmartPhoneCheckedListener(this));
		
		appToggle = (ToggleButton) findViewById(R.id.toggle_app);
		appToggle.setOnClickListener(this);
		appToggle.setOnCheckedChangeListener(new SmartOtherCheckedListener(this));
		
	}
	
	@Override
	public void onClick(View v) {  
	}

	// Checks whether this app is among the enabled notification listeners
	final boolean isNotificationListenerEnabled() {
	    boolean tag = false;
	    String pkgName = getPackageName();
	    // The value is a colon-separated list of flattened component names, such as
	    // "com.example.a/.Listener:com.example.b/.Svc".
	    final String flat = Settings.Secure.getString(getContentResolver(),  
	            "enabled_notification_listeners");  
	    // A null or empty setting leaves the result false.
	    if (!TextUtils.isEmpty(flat)) { 
	        final String[] names = flat.split(":");  
	        for (int i = 0; i < names.length; i++) {  
	            // Entries that cannot be parsed give null and are skipped. The loop continues
	            // after a match, which does not change the result.
	            final ComponentName cn = ComponentName.unflattenFromString(names[i]);  
	            if (cn != null) {  
	                if (TextUtils.equals(pkgName, cn.getPackageName())) {  
	                    tag = true;  
	                }  
	            }  
	        }  
	    }  
	    return tag;
	}  
	
	final void showPermissionDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setSubtitleVisibility(View.VISIBLE);
		Resources resources = getResources();
		String message = resources.getString(R.string.app_notification_permission_explain);
    	confirmDialog.setMessageText(message);
    	confirmDialog.setMessageGravity(Gravity.CENTER);
    	confirmDialog.setMessageTextSize(14.0F);
		confirmDialog.setCancelListener(new SmartNotificationAccessRequester(this));
		confirmDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_personal_setting_smart);
		// settingInfo must be set before initViews, which reads its flags.
		settingInfo = DeviceSettingInfo.getInstance();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one after onCreate, so the access check
		// always overrides the raw flags set in initViews.
		refreshToggles();
	}

}

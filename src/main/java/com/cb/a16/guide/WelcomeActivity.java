/*
 * Splash screen that decides where to go on launch. onCreate checks a stored launched flag. On the
 * first run it records the version code and the flag, then posts message 1001 after 2000 ms, which
 * opens the guide. Later runs post 1000 after 200 ms, which goes to MainActivity or LoginActivity
 * depending on the isLogin flag. WelcomeHandler delivers these messages to openGuide and
 * goToNextScreen.
 */
package com.cb.a16.guide;

import android.os.Bundle;
import android.os.Handler;

import com.cb.a16.R;
import com.cb.a16.account.LoginActivity;
import com.cb.wristband.activity.MainActivity;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.ActivityUtils;
import com.cb.health.utils.AppVersionUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.UserPrefKeys;

public class WelcomeActivity extends BaseActivity {

    /**
     * Keeps a reference to this activity; onDestroy clears every pending message so none reaches a
     * destroyed activity.
     */
    private Handler handler = new WelcomeHandler(this);


    final void openGuide() {
        ActivityUtils.startActivity(this, GuideActivity.class);
        finish();
    }

    protected void goToNextScreen() {
        //本地是否有用户登录的信息
        if (BaseApplication.dataStore.getBoolean("isLogin", false)) {
           Logger.debug("A16-frist" ,"不是第一次启动---->>>已经登录--");
            ActivityUtils.startActivity(this, MainActivity.class);
        } else {
            Logger.debug("A16-first","不是第一次启动---->>>没有登录---");
            ActivityUtils.startActivity(this, LoginActivity.class);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Reads false when the key has never been stored, so a fresh install takes the first-run
        // branch.
        boolean isFirstIn = BaseApplication.dataStore.getBoolean("isLunched", false);
        int currentVersion = AppVersionUtils.getVersionCode(this);
        //获取程序版本信息
        BaseApplication.dataStore.getInt(UserPrefKeys.preVersion, 0);
        if (!isFirstIn) {
            // 第一次启动  跳到引导界面，保存当前版本
            Logger.debug("A16-first" ,"第一次启动--");
            BaseApplication.dataStore.putInt(UserPrefKeys.preVersion, currentVersion);
            BaseApplication.dataStore.putBoolean("isLunched", true);
            handler.sendEmptyMessageDelayed(1001, 2000);
        } else {
            Logger.debug("A16-first" ,"不是第一次启动");
            handler.sendEmptyMessageDelayed(1000, 200);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

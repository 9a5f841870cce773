/*
 * Ends the guide when its button is tapped. It starts MainActivity if the stored isLogin flag is
 * true and LoginActivity otherwise, then finishes the guide activity so Back does not return to
 * it.
 */
package com.cb.a16.guide;

import android.view.View;

import com.cb.a16.account.LoginActivity;
import com.cb.wristband.activity.MainActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.ActivityUtils;
import com.cb.health.utils.Logger;

// 引导页面最后一张图片里的完成按钮单击事件监听对象
class GuideFinishListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideFinishListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("A16-first" ,"第一次启动--->>>引导页");
        if (BaseApplication.dataStore.getBoolean("isLogin", false)) {
            ActivityUtils.startActivity(activity, MainActivity.class);
        } else {
            ActivityUtils.startActivity(activity, LoginActivity.class);
        }
        activity.finish();
    }

}

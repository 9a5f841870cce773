/*
 * Reacts to page selection in the guide pager by showing the finish button only for the last image
 * and moving the indicator dot; scroll callbacks do nothing.
 */
package com.cb.a16.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

// ViewPager滑动换页监听对象
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 当进入最后一张引导图时，显示完成引导页按钮；否则隐藏完成引导页按钮
    @Override
    public void onPageSelected(int position) {
        // With four images only position 3 shows the button, and any earlier page hides it with
        // GONE so it takes no layout space.
        if (position == GuideActivity.GUIDE_IMAGES.length - 1) {
            activity.nextButton.setVisibility(View.VISIBLE);
        } else {
            activity.nextButton.setVisibility(View.GONE);
        }
        activity.updateIndicator(position);
    }
}

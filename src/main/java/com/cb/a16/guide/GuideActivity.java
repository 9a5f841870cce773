/*
 * Shows a swipeable series of guide images with a row of dots marking the current one. onCreate
 * builds one ImageView per GUIDE_IMAGES entry for ImagePagerAdapter and attaches listeners that
 * call back into nextButton and updateIndicator. initIndicators needs setContentView to have run
 * first, because it reads the dots from the inflated layout.
 */
package com.cb.a16.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * The array length sets the page count, how many dot views are read from the layout group, and
     * the last-page index the page listener checks.
     */
    public static final int[] GUIDE_IMAGES = {R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3, R.drawable.img_guide_4};

    private ViewPager viewPager;
    /**
     * Left package-visible so the page listener can show or hide it.
     */
    Button nextButton;
    private ImageView[] indicators; // 引导图片小标识
    /**
     * Index of the dot currently enabled, which updateIndicator disables when another page is
     * selected.
     */
    private int currentPage;

    // 实例化引导图片小标识
    private void initIndicators() {
        LinearLayout indicator = (LinearLayout) findViewById(R.id.viewGroup);
        indicators = new ImageView[GUIDE_IMAGES.length];
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            indicators[i] = (ImageView) indicator.getChildAt(i);
            indicators[i].setEnabled(false);
        }
        currentPage = 0;
        indicators[currentPage].setEnabled(true);
    }

    // 更改引导图片下面指示的小圆点
    protected void updateIndicator(int currentPosition) {
        // Example: moving from page 0 to page 2 enables dot 2, disables dot 0 and stores 2 as
        // currentPage.
        indicators[currentPosition].setEnabled(true);
        indicators[currentPage].setEnabled(false);
        currentPage = currentPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // 填充各个界面
        viewPager = (ViewPager) findViewById(R.id.guide_container);
        nextButton = (Button) findViewById(R.id.guide_next);
        nextButton.setOnClickListener(new GuideFinishListener(this));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

        List pages = new ArrayList();
        ImageView page;
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            page = new ImageView(this);
            page.setImageResource(GUIDE_IMAGES[i]);
            pages.add(page);
        }
        viewPager.setAdapter(new ImagePagerAdapter(pages));

        // 设置展示指示器
        initIndicators();
    }
}

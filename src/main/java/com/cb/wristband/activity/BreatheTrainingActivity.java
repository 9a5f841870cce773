/*
 * Shows the breathing training section as two fixed tabs, tips and past reports. onCreate loads
 * the tab titles, then sets up the header and the pager in that order, because the pager adapter
 * takes the titles.
 */
package com.cb.wristband.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.adapter.MainPagerAdapter;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bloodtest.BreatheReportListFragment;
import com.cb.a16.bloodtest.BreatheTipListFragment;

import java.util.ArrayList;
import java.util.List;

public class BreatheTrainingActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;

    /**
     * 显示viewpager
     */
    private void setupTabs() {
        // List order fixes tab order and must match breathe_train_titles: tips first, reports
        // second.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BreatheTipListFragment());
        fragments.add(new BreatheReportListFragment());
        tabLayout = (TabLayout) findViewById(R.id.breathe_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.breathe_view_pager);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode gives both tabs equal width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    /**
     * 初始化视图
     */
    public void initViews() {
        ImageView iconView = (ImageView) findViewById(R.id.iv_action_back);
        iconView.setImageResource(R.drawable.icon_back);
        findViewById(R.id.layout_right_icon).setOnClickListener(new
                BreatheTrainingClickListener(this));
        TextView subtitleView = (TextView) findViewById(R.id.tv_title);
        subtitleView.setText(getString(R.string.breathe_training_function));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe_train);
        // Loaded before setupTabs, which hands the array to MainPagerAdapter.
        tabTitles = getResources().getStringArray(R.array.breathe_train_titles);
        initViews();
        setupTabs();

    }
}

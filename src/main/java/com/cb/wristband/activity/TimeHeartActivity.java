/*
 * Two-tab screen: a heart rate page and an empty page in a custom pager, with the tab strip bound
 * to that pager. onCreate picks the tab titles before building the pager, because the adapter
 * receives the titles array.
 */
package com.cb.wristband.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.adapter.MainPagerAdapter;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bloodtest.EmptyFragment;
import com.cb.a16.bloodtest.HeartRateFragment;
import com.cb.ecg.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TimeHeartActivity extends BaseActivity {
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private String[] pageTitles;

    /**
     * Fragment order matches the title order: HeartRateFragment uses the first title and
     * EmptyFragment the second.
     */
    private void initViewPager() {
        List fragments = new ArrayList();
        fragments.add(new HeartRateFragment());
        fragments.add(new EmptyFragment());

        this.tabLayout = ((TabLayout) findViewById(R.id.tabs));
        this.viewPager = ((MyViewPager) findViewById(R.id.viewpager));
        this.viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments, this.pageTitles));
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    public void initTitleBar() {
        ((ImageView) findViewById(R.id.titlebar_goback)).setImageResource(R.drawable.back);
        findViewById(R.id.layout_title_bar_goback).setOnClickListener(new TimeHeartFinishClickListener(this));

        ((TextView) findViewById(R.id.titlebar_title)).setText(getString(R.string.activity_blood));
        findViewById(R.id.layout_right_button).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_heart);

        // Loading the titles here, before initViewPager, is needed because the adapter reads this
        // array.
        this.pageTitles = getResources().getStringArray(R.array.frame_title);
        // Keeps entries 0 and 2 of the resource array and skips entry 1; the array needs at least
        // three items, or this line throws.
        this.pageTitles = new String[]{this.pageTitles[0], this.pageTitles[2]};

        initTitleBar();
        initViewPager();
    }
}

/*
 * A ViewPager subclass that only forwards both constructors; the two-argument one is the one used
 * when it is inflated from XML.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the tabbed screens (blood pressure, heart-rate history); plain ViewPager behaviour.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Supplies report fragments to a ViewPager straight from the list given at construction. The count
 * is the list size and each position returns that element cast to Fragment, so the list must hold
 * only Fragments and must not be null.
 */
package com.cb.wristband.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class ReportPagerAdapter extends FragmentPagerAdapter {
   final ECGReportAllActivity activity;
   private List fragments;

   public ReportPagerAdapter(ECGReportAllActivity activity, FragmentManager manager, List fragments) {
      super(manager);
      this.activity = activity;
      this.fragments = fragments;
   }

   @Override
   public int getCount() {
      return this.fragments.size();
   }

   @Override
   public Fragment getItem(int position) {
      return (Fragment)this.fragments.get(position);
   }
}

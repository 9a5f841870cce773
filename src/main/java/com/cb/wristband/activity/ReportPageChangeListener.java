/*
 * Keeps the report tabs in step with the pager: selecting page 0 or 1 checks the matching radio
 * button and calls onTabSelected with that index. Other pages and all scroll events are ignored.
 */
package com.cb.wristband.activity;

import android.support.v4.view.ViewPager;

class ReportPageChangeListener implements ViewPager.OnPageChangeListener {
   final ECGReportAllActivity activity;

   ReportPageChangeListener(ECGReportAllActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      switch(position) {
      case 0:
         // If ReportTabCheckListener is registered on tabGroup, this check also fires it, which
         // sets the same page again.
         this.activity.tabGroup.check(2131362086);
         this.activity.onTabSelected(0);
         return;
      case 1:
         this.activity.tabGroup.check(2131362087);
         this.activity.onTabSelected(1);
         return;
      default:
      }
   }
}

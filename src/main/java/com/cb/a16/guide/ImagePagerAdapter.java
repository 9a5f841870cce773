/*
 * Pager adapter over a fixed list of prebuilt views. Each page's view is added to the pager
 * container when it is instantiated and removed when it is destroyed, so the same view objects are
 * attached again on later visits.
 */
package com.cb.a16.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//存放图片的页面的适配器
public class ImagePagerAdapter extends PagerAdapter {

    private List pages;

    public ImagePagerAdapter(List pages) {
        this.pages = pages;
    }


    //销毁条目
    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        container.removeView((View) pages.get(position));
    }

    /**
     * 返回view的个数
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        container.addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }
}

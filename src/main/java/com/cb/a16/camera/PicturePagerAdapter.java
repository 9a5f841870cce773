/*
 * Feeds the picture pager from the activity's file list and reuses PictureView instances.
 * instantiateItem moves a view from the recycled list to the active list and loads that position's
 * file; destroyItem moves it back. The page object is the view itself, which isViewFromObject
 * relies on.
 */
package com.cb.a16.camera;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

class PicturePagerAdapter extends PagerAdapter {
    final PictureActivity activity;

    PicturePagerAdapter(PictureActivity activity) {
        this.activity = activity;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("camdebug", "destroyItem object = "+object);
        PictureView pictureView = (PictureView) this.activity.activeViews.remove(this.activity.activeViews.indexOf(object));
        container.removeView(pictureView);
        this.activity.recycledViews.add(pictureView);
    }
    public Object instantiateItem(ViewGroup container, int position) {
        // Requires a view in the recycled list, so the pool size bounds how many pages can be live
        // at once.
        PictureView view = (PictureView) this.activity.recycledViews.remove(0);
        container.addView(view);
        this.activity.activeViews.add(view);
        view.setPicture(((File) this.activity.files.get(position)).getAbsolutePath());
        return view;
    }

    public int getCount() {
        // A null file list counts as zero pages.
        return this.activity.files == null ? 0 : this.activity.files.size();
    }
}

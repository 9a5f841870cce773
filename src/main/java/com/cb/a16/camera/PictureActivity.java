/*
 * Full-screen picture pager. onCreate prepares three reusable page views and starts
 * FileWaitRunnable on a new thread. That thread fills files from dir and later has showPictures
 * called, which installs PicturePagerAdapter.
 */
package com.cb.a16.camera;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.cb.a16.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over the pictures in the folder given as extra "path", newest first. The list is read
 * on a worker thread (FileWaitRunnable waits while the newest file is still being written).
 */
public class PictureActivity extends AppCompatActivity {
    /**
     * Filled off the main thread; the adapter must not be installed before it is ready.
     */
    ArrayList<File> files;
    File dir;
    /**
     * Created during construction on the main thread, so its messages run on the main looper.
     */
    Handler handler = new Handler();
    ArrayList activeViews = new ArrayList();
    /** The pager keeps at most three pages, so three views serve every page. */
    ArrayList recycledViews = new ArrayList();
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        pager = (ViewPager) findViewById(R.id.picture_pager);
        dir = new File(getIntent().getStringExtra("path"));
        // Three pooled views cover the current page and one neighbour on each side.
        for (int i = 0; i < 3; i++) {
            recycledViews.add(new PictureView(this));
        }
        // The file scan runs here so a slow folder does not block onCreate.
        new Thread(new FileWaitRunnable(this)).start();
    }

    /**
     * Touches the pager, so it has to run on the main thread.
     */
    final void showPictures() {
        pager.setAdapter(new PicturePagerAdapter(this));
    }
}

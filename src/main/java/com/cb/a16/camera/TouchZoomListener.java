/*
 * Receives scale changes and touch events from a touch control surface.
 */
package com.cb.a16.camera;

import android.view.MotionEvent;

public interface TouchZoomListener {
    void onScale(float f);

    void onTouch(MotionEvent motionEvent);
}

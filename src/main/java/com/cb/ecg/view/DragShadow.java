/*
 * Drag shadow that draws the dragged view scaled up by 1.2, with the touch point at its center.
 */
package com.cb.ecg.view;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

public class DragShadow extends View.DragShadowBuilder {
    public DragShadow(View view) {
        super(view);
    }
    float lastOffset;
    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.save();
        // This scale matches the 1.2 size reported in onProvideShadowMetrics, so the drawn view
        // fills the shadow bitmap.
        canvas.scale(1.2f, 1.2f);
        Log.d("drag_debug", "----- = " + (DragLinearLayout.dragDistance - lastOffset));
        super.onDrawShadow(canvas);
        canvas.restore();
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize,
                                       Point shadowTouchPoint) {
        View v = getView();
        if (v != null) {
            int widthDly = (int) (getView().getWidth()*1.2);
            int heightDly = (int) (getView().getHeight()*1.2);

            shadowSize.set((int) (v.getWidth()*1.2), (int) (v.getHeight()*1.2));

            // For example, a 100x50 view gives a 120x60 shadow that is held at (60,30).
            shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
        } else {
            Log.e("View", "Asked for drag thumb metrics but no view");
        }
    }
}

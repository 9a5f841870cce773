// Stand-in for the chart library's viewport (not served by any registry): the horizontal zoom and
// scroll of a chart's content, set from a Matrix and changed by the chart's gestures.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix touchMatrix = new Matrix();
    private float contentWidth;

    /** Takes the matrix's x scale (at least 1) and x translation, then optionally redraws. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        touchMatrix.set(newMatrix);
        clamp();
        if (invalidate) {
            chart.invalidate();
        }
        return touchMatrix;
    }

    public void setContentWidth(float width) {
        contentWidth = width;
        clamp();
    }

    public float getScaleX() {
        return values()[Matrix.MSCALE_X];
    }

    public float getTransX() {
        return values()[Matrix.MTRANS_X];
    }

    /** Zooms x about a point of the content and keeps the translation in range. */
    public void zoom(float factor, float focusX) {
        touchMatrix.postScale(factor, 1f, focusX, 0f);
        clamp();
    }

    public void translate(float dx) {
        touchMatrix.postTranslate(dx, 0f);
        clamp();
    }

    private float[] values() {
        float[] v = new float[9];
        touchMatrix.getValues(v);
        return v;
    }

    private void clamp() {
        float[] v = values();
        float scale = Math.max(1f, Math.min(v[Matrix.MSCALE_X], 20f));
        float minTrans = -contentWidth * (scale - 1f);
        float trans = Math.min(0f, Math.max(minTrans, v[Matrix.MTRANS_X]));
        touchMatrix.setScale(scale, 1f);
        touchMatrix.postTranslate(trans, 0f);
    }
}

// Stand-in for the chart library's touch listener type (not served by any registry): only the
// gesture kinds the charts report to their OnChartGestureListener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    /**
     * This stub has no X_ZOOM, Y_ZOOM or ROTATE gestures, which the library's enum has.
     */
    public enum ChartGesture {
        NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}

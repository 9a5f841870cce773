// Stand-in for the chart library's y axis (not served by any registry): an optional fixed minimum.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean customMin;
    private float axisMinValue;

    public void setAxisMinValue(float min) {
        customMin = true;
        axisMinValue = min;
    }

    public boolean isAxisMinCustom() {
        return customMin;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }
}

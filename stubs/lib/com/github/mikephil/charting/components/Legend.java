// Stand-in for the chart library's legend (not served by any registry): where the labels go.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        /**
         * The library's LegendPosition has more values, such as RIGHT_OF_CHART and
         * BELOW_CHART_CENTER.
         */
        ABOVE_CHART_LEFT, BELOW_CHART_LEFT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }
}

// Stand-in for the chart library's line chart data (not served by any registry).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public LineData(List<String> xVals, LineDataSet dataSet) {
        super(xVals, single(dataSet));
    }

    private static List<LineDataSet> single(LineDataSet dataSet) {
        List<LineDataSet> sets = new ArrayList<LineDataSet>();
        if (dataSet != null) {
            sets.add(dataSet);
        }
        return sets;
    }
}

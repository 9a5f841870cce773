/*
 * Puts a marker view on the owning fragment's line chart when a chart point is selected. A new
 * marker is inflated from mark_layout with the fragment's activity on every selection. Clearing
 * the selection does nothing.
 */
package com.cb.a16.bloodtest;

import com.cb.a16.R;
import com.cb.ecg.view.MyCustomMarkView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

class ChartValueListener implements OnChartValueSelectedListener {

    ChartValueListener(HeartRateFragment heartratefragment) {
        owner = heartratefragment;

    }

    final HeartRateFragment owner;

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {
        MyCustomMarkView markview = new MyCustomMarkView(owner.getActivity(), R.layout.mark_layout);
        owner.lineChart.setMarkerView(markview);

    }


    @Override
    public void onNothingSelected() {
    }

}

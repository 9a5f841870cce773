// Stand-in for the chart library's bar chart (not served by any registry): draws the data sets as
// grouped bars, one group per x label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        setChartData(data);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = data.getDataSets();
        if (sets.isEmpty()) {
            return;
        }
        float slot = slotWidth();
        float barWidth = slot * 0.8f / sets.size();
        float base = yBase();
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float left = xPixel(e.getXIndex()) - slot * 0.4f + s * barWidth;
                // animateX grows the bar heights here; the library's animateX reveals the bars
                // from left to right instead.
                float top = base + (yPixel(e.getVal()) - base) * phaseX;
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.valueOf(e.getVal()), left + barWidth / 2f, top - 2f * density, textPaint);
                }
            }
        }
        if (highlight != null) {
            // Shades the column from the content top down to the base; the library shades only the
            // selected bar.
            paint.setColor(0x60000000);
            float left = xPixel(highlight.getXIndex()) - slot * 0.4f + highlight.getDataSetIndex() * barWidth;
            canvas.drawRect(left, content.top, left + barWidth, base, paint);
        }
    }
}

// Stand-in for the chart library's line chart (not served by any registry): draws each data set
// as a straight or cubic line with circles, selects the tapped point and shows the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        setChartData(data);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setMarkerView(MarkerView marker) {
        markerView = marker;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            int count = (int) Math.ceil(entries.size() * phaseX);
            if (count == 0) {
                continue;
            }
            Path path = new Path();
            float prevX = xPixel(entries.get(0).getXIndex());
            float prevY = yPixel(entries.get(0).getVal());
            path.moveTo(prevX, prevY);
            for (int i = 1; i < count; i++) {
                float x = xPixel(entries.get(i).getXIndex());
                float y = yPixel(entries.get(i).getVal());
                if (set.isDrawCubicEnabled()) {
                    // Control points sit level with each end, so every point gets a flat tangent;
                    // the library bends the curve toward the neighbouring points, so the same
                    // intensity gives another shape.
                    float dx = (x - prevX) * set.getCubicIntensity();
                    path.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            float radius = 4f * density;
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                Entry e = entries.get(i);
                float x = xPixel(e.getXIndex());
                float y = yPixel(e.getVal());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.valueOf(e.getVal()), x, y - radius - 2f * density, textPaint);
                }
            }
        }
    }
}

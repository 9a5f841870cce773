// Stand-in for the chart library's chart base (not served by any registry): a View that draws its
// data sets over x labels with axes, grid, legend, description and marker on a Canvas, zooms and
// scrolls horizontally, and reports taps and gestures to its listeners.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    private String description = "Description";
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected OnChartGestureListener gestureListener;
    protected OnChartValueSelectedListener selectionListener;
    protected MarkerView markerView;
    protected Highlight highlight;
    protected float phaseX = 1f;
    private ChartGesture lastGesture = ChartGesture.NONE;

    protected final float density;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the data are drawn, before zoom. */
    protected final RectF content = new RectF();
    private float yMin;
    private float yMax;

    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10f * density);
        textPaint.setColor(Color.DKGRAY);
        gestures = new GestureDetector(context, new Gestures());
        scaler = new ScaleGestureDetector(context, new Scales());
    }

    protected void setChartData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String desc) {
        description = desc;
        invalidate();
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0f;
        animator.start();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** Screen x of the middle of an x slot, with the viewport's zoom and scroll. */
    protected float xPixel(float xIndex) {
        int count = Math.max(1, data.getXValCount());
        float slot = content.width() * viewPortHandler.getScaleX() / count;
        return content.left + viewPortHandler.getTransX() + (xIndex + 0.5f) * slot;
    }

    protected float slotWidth() {
        return content.width() * viewPortHandler.getScaleX() / Math.max(1, data.getXValCount());
    }

    protected float yPixel(float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    protected float yBase() {
        return yPixel(Math.max(yMin, Math.min(0f, yMax)));
    }

    /** Draws the data sets inside the content rect. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 8f * density;
        float textH = textPaint.getTextSize();
        boolean legendOn = legend.isEnabled() && data != null;
        boolean legendAbove = legend.getPosition() == Legend.LegendPosition.ABOVE_CHART_LEFT;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = pad + (legendOn && legendAbove ? textH + pad : 0f) + (xTop ? textH + pad : 0f);
        float bottom = getHeight() - pad - (legendOn && !legendAbove ? textH + pad : 0f)
                - (xTop ? 0f : textH + pad);
        float left = pad + (axisLeft.isEnabled() ? textPaint.measureText("00000") : 0f);
        float right = getWidth() - pad - (axisRight.isEnabled() ? textPaint.measureText("00000") : 0f);
        content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
        viewPortHandler.setContentWidth(content.width());

        if (data == null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // Both y axes share one range, built from the left axis alone, so a custom minimum on the
        // right axis has no effect here; the library gives each axis its own range and binds each
        // data set to one of them.
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinValue() : Math.min(0f, data.getYMin());
        yMax = Math.max(data.getYMax(), yMin);
        yMax = yMax + (yMax - yMin) * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -4f * density);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, 4f * density);
        drawXAxis(canvas, xTop);

        int saved = canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        drawData(canvas);
        if (markerView != null && highlight != null) {
            Entry e = entryFor(highlight);
            if (e != null) {
                markerView.refreshContent(e, highlight);
                markerView.draw(canvas, xPixel(e.getXIndex()), yPixel(e.getVal()));
            }
        }
        canvas.restoreToCount(saved);

        if (legendOn) {
            drawLegend(canvas, legendAbove ? pad : getHeight() - pad - textH);
        }
        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, getHeight() - pad, textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float shift) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        textPaint.setTextAlign(align);
        for (int i = 0; i <= 5; i++) {
            float value = yMin + (yMax - yMin) * i / 5f;
            float y = yPixel(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            String label = yMax - yMin >= 5f ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
            canvas.drawText(label, x + shift, y + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean top) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float lineY = top ? content.top : content.bottom;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        List<String> labels = data.getXVals();
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textY = top ? content.top - 4f * density : content.bottom + textPaint.getTextSize() + 2f * density;
        float lastEnd = -Float.MAX_VALUE;
        for (int i = 0; i < labels.size(); i++) {
            float x = xPixel(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            String label = labels.get(i);
            if (label == null || x < content.left || x > content.right) {
                continue;
            }
            float half = textPaint.measureText(label) / 2f;
            if (x - half > lastEnd) {
                canvas.drawText(label, x, textY, textPaint);
                lastEnd = x + half + 2f * density;
            }
        }
    }

    private void drawLegend(Canvas canvas, float top) {
        float x = 8f * density;
        float size = textPaint.getTextSize();
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, top, x + size, top + size, paint);
            x += size + 4f * density;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, top + size * 0.85f, textPaint);
            x += textPaint.measureText(label) + 12f * density;
        }
    }

    private Entry entryFor(Highlight h) {
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) {
            return null;
        }
        return sets.get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
    }

    /** The entry nearest to a tap: its x slot, then the data set whose value is closest in y. */
    protected Highlight highlightAt(float x, float y) {
        if (data == null || data.getXValCount() == 0 || content.width() <= 1f) {
            return null;
        }
        // Bar charts also pick the data set by the value nearest in y, where the library picks the
        // bar under the tap by its x position within the group.
        int xIndex = (int) Math.floor((x - content.left - viewPortHandler.getTransX()) / slotWidth());
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Entry e = sets.get(i).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(yPixel(e.getVal()) - y) < bestDistance) {
                bestDistance = Math.abs(yPixel(e.getVal()) - y);
                best = new Highlight(xIndex, i);
            }
        }
        return best;
    }

    private void select(Highlight h) {
        if (h == null || (highlight != null && highlight.getXIndex() == h.getXIndex()
                && highlight.getDataSetIndex() == h.getDataSetIndex())) {
            highlight = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlight = h;
            if (selectionListener != null) {
                selectionListener.onValueSelected(entryFor(h), h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartGesture.NONE;
            if (gestureListener != null) {
                gestureListener.onChartGestureStart(event, lastGesture);
            }
            if (viewPortHandler.getScaleX() > 1f && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (gestureListener != null) {
                gestureListener.onChartGestureEnd(event, lastGesture);
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartGesture.SINGLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartSingleTapped(e);
            }
            select(highlightAt(e.getX(), e.getY()));
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartDoubleTapped(e);
            }
            viewPortHandler.zoom(1.4f, e.getX() - content.left);
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartGesture.LONG_PRESS;
            if (gestureListener != null) {
                gestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            lastGesture = ChartGesture.DRAG;
            viewPortHandler.translate(-distanceX);
            if (gestureListener != null) {
                gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartGesture.FLING;
            if (gestureListener != null) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }

    private class Scales extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            lastGesture = ChartGesture.PINCH_ZOOM;
            float factor = detector.getScaleFactor();
            viewPortHandler.zoom(factor, detector.getFocusX() - content.left);
            if (gestureListener != null) {
                // Only x zooms here, and the scale callback gets a null event with a y scale of 1;
                // the library passes the touch event and can also zoom y.
                gestureListener.onChartScale(null, factor, 1f);
            }
            invalidate();
            return true;
        }
    }
}

/*
 * An MPAndroidChart marker that shows the highlighted entry's value as a whole number, placed
 * centred horizontally just above the touched point.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.widget.TextView;

import com.norrifen.app.a19.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MyCustomMarkView  extends MarkerView{

    private TextView valueText;
    public MyCustomMarkView(Context context, int layoutResId) {
        super(context, layoutResId);
        valueText = (TextView) findViewById(R.id.tvMarkerCtn);
    }

    @Override
    public void refreshContent(Entry e, Highlight hightlight) {
        // The int cast truncates toward zero, so 72.9 is shown as "72".
        valueText.setText((int) e.getVal() + "");
    }

    @Override
    public int getXOffset(float xpos) {
    	// Shifts the marker left by half its width so it is centred on the point.
    	return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
    	// Shifts the marker up by its full height so its bottom edge touches the point.
    	return -getHeight();
    }


}

/*
 * Extends ListView so that on each touch-down the adapter position under the finger is reported to
 * an optional PositionListener, before the normal ListView touch handling runs.
 */
package com.cb.ecg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DynamicListView extends ListView {
	private PositionListener touchCallback;
	public DynamicListView(Context context) {
		super(context);
	}
	
	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**
	 * Only the context is passed on, so attrs and defStyle are not applied by this constructor.
	 */
	public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);   
        switch (action) {  
            case MotionEvent.ACTION_DOWN:  
                float touchedX = event.getX();   
                float touchedY = event.getY();  
                // pointToPosition returns ListView.INVALID_POSITION (-1) when no item is under the
                // point, and the listener receives that value unchanged.
                int touchedPosition = this.pointToPosition((int) touchedX,   
                        (int) touchedY);  
                if (touchCallback != null) {  
                    touchCallback.onPositionChanged(touchedPosition);  
                }  
  
                break;  
        }         
		// Every event is still passed to ListView, so scrolling and clicks behave as usual.
		return super.onTouchEvent(event);
	}
	
	public void setOnItemTouchListener(PositionListener positionListener) {  
		touchCallback = positionListener;  
	}  
		
}

/*
 * Draws a sleep-record chart as a horizontal timeline from startHour on one day to endHourOffset
 * on the next, with one bar per record placed by its start time and sized by its duration.
 * setRecords fixes the window start in milliseconds from a calendar date. onMeasure turns the view
 * width into pixels per minute and fixes the baseline y. onDraw reads those values to paint bars
 * above the baseline and hour ticks and labels below it. With no records, or only gap records, a
 * gray hint text is drawn at mid height.
 */
package com.cb.ecg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cb.a16.bean.SleepRecordBean;
import com.cb.health.utils.Logger;
import com.norrifen.app.a19.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class DrawingWithBezier extends View {
	private final String tag = "DrawingWithBezier"; 

    private final Paint backgroundPaint = new Paint();
    private final Paint normalRangePaint = new Paint();  
    private final Paint highRangePaint = new Paint();  
    private final Paint lowRangePaint = new Paint();  
    private final Paint gapPaint = new Paint();  
    boolean drawSegments = false;
    /**
     * timeLineY is the baseline. Bars extend up from it to their own top edge (segmentY), and hour
     * ticks extend down from it.
     */
    private int timeLineY = 0,segmentY = 0;
    private float drawnWidth = 0;
    private int viewWidth = 0 ,viewHeight = 0;
    /**
     * Set in onMeasure as width divided by totalMinutes, so the whole window fills the view
     * exactly; a width of 840 px gives 1 px per minute.
     */
    private float pixelsPerMinute = 1;
    /**
     * With these values the window spans 10 + (24 − 20) = 14 hours, which makes totalMinutes 840.
     */
    private static int startHour = 20 ,endHourOffset = 10;
    int hourSpan = endHourOffset+(24-startHour);
    private int totalMinutes = hourSpan*60;
    private long startMillis = 0,minutesOffset = 0;
    private String emptyHint;
    private List<SleepRecordBean> records = new ArrayList<SleepRecordBean>();
    private GregorianCalendar calendar;
    
	public DrawingWithBezier(Context context) {    
        super(context);    
        initPaints();
	}    
	    
	public DrawingWithBezier(Context context, AttributeSet attrs) {    
        super(context, attrs);    
        initPaints();
	}    
	    
	public DrawingWithBezier(Context context, AttributeSet attrs, int defStyle) {  
		super(context, attrs, defStyle);  
		initPaints();
	}

	private void initPaints(){
		calendar = new GregorianCalendar();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        backgroundPaint.setColor(Color.WHITE);
        normalRangePaint.setAntiAlias(true);
        normalRangePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        normalRangePaint.setColor(getResources().getColor(R.color.blood_pressure_set_hint_blue));
        highRangePaint.setAntiAlias(true);
        highRangePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        highRangePaint.setColor(getResources().getColor(R.color.blood_pressure_set_hint_red));
        lowRangePaint.setAntiAlias(true);
        lowRangePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lowRangePaint.setColor(getResources().getColor(R.color.blood_pressure_set_hint_yellow));
        gapPaint.setColor(Color.TRANSPARENT);
        emptyHint =  getContext().getString(R.string.sleep_record_no_data);
	}
	
	/**
	 * The passed calendar is changed in place: its hour becomes startHour and its minute becomes
	 * 0. records must not be null, because its size is read here and in onDraw.
	 */
	public void setRecords(List<SleepRecordBean> records,GregorianCalendar calendar){
		this.records  = records;
		this.calendar = calendar;
		this.calendar.set(GregorianCalendar.HOUR_OF_DAY, startHour);
		this.calendar.set(GregorianCalendar.MINUTE, 0);
		// Steps back one day, so the window starts at startHour on the day before the calendar's
		// date.
		this.startMillis  = this.calendar.getTimeInMillis()-24*60*60*1000;
		if(records.size()>0){
			// Minutes from the window start by long integer division; a first record at 22:15
			// gives 135.
			this.minutesOffset = (records.get(0).getStartTime() - startMillis)/60/1000;
		}else{
			this.minutesOffset = 0;
		}
		
	}

	public void setDrawSegments(boolean drawSegments){
		this.drawSegments = drawSegments;
	}
	
	@Override    
    @SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {   
        super.onDraw(canvas);  
        // The oversized rectangle paints the whole view white whatever its size, since the canvas
        // clips it to the view.
        canvas.drawRect(0, 0, 9999, 9999, backgroundPaint);
        int textSize = getResources().getDimensionPixelSize(R.dimen.sleep_brecord_mark_text_size);
        
        if(records.size()>0){
        	this.minutesOffset = (records.get(0).getStartTime() - startMillis)/60/1000;
            // drawnWidth starts at the first record's x position, and the segment loop below adds
            // each bar's width to it.
            drawnWidth = (int)(minutesOffset*(pixelsPerMinute));
        }else{
            Paint emptyPaint = new Paint();
            emptyPaint.setColor(Color.GRAY);
            emptyPaint.setTextSize(30);
            emptyPaint.setAntiAlias(true);
            float textLen = emptyPaint.measureText(emptyHint);
            // The hint's x centres the measured text; viewHeight/2 is the text baseline, not its
            // centre.
            canvas.drawText(emptyHint, (viewWidth-textLen)/2, viewHeight/2, emptyPaint);
        }
        
    	if(drawSegments){
    		// stays true while only gap segments (type 3) have been drawn
    		boolean noDataSegment = true;
			for(int i=0;i<records.size();i++){
				SleepRecordBean record = records.get(i);
				Paint p = null;
				// Each record gets its own offset from the window start. For example, a record at
				// 23:30 is 210 minutes in, which is x = 210 at 1 px per minute.
				minutesOffset = (record.getStartTime() - startMillis)/60/1000;
				float startX = minutesOffset*(pixelsPerMinute);
				// The type chooses the paint and the bar's top edge; a smaller segmentY gives a
				// taller bar because every bar reaches down to timeLineY. Type 2 is full height,
				// type 1 starts at one eighth of the height, type 0 at one third, and type 3 is
				// drawn transparent from y 220.
				switch(record.getType()){
				case 0:
					p = lowRangePaint;
					segmentY = (int)(getHeight()/3);
					noDataSegment = false;
					break;
				case 1:
					p = highRangePaint;
					segmentY = (int)(getHeight()/8);
					noDataSegment = false;
					break;
				case 2:
					p = normalRangePaint;
					segmentY = 0;
					noDataSegment = false;
					break;
				case 3:
					p = gapPaint;
					segmentY = 220;
					break;
				}
				// The width is truncated to whole pixels. The extra pixel added in drawRect makes
				// neighbouring bars overlap so no seam shows between them.
				float width = (int)(record.getSleepTime()*(pixelsPerMinute));
				canvas.drawRect(startX,segmentY, startX + width + 1, timeLineY, p);
				drawnWidth += width;
			}
			
            // This is also reached when the list is empty, so in that case the hint is painted a
            // second time at the same spot.
            if(noDataSegment){
                Paint emptyPaint = new Paint();
                emptyPaint.setColor(Color.GRAY);
                emptyPaint.setTextSize(30);
                emptyPaint.setAntiAlias(true);
                float textLen = emptyPaint.measureText(emptyHint);
                canvas.drawText(emptyHint, (viewWidth-textLen)/2, viewHeight/2, emptyPaint);
            }
		}
    	
        //======= draw timeline ========//
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        
        Paint textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        
        canvas.drawLine(0,timeLineY, viewWidth, timeLineY, linePaint);
        int hourSpan = endHourOffset + (24-startHour);
        // There are hourSpan + 1 ticks, one per hour boundary including both ends: 15 ticks for 14
        // hours.
        for(int i=0;i<hourSpan+1;i++){
        	float x = i*(60*pixelsPerMinute);
        	// The last tick falls exactly at viewWidth, just off the canvas, so it is pulled back
        	// one pixel.
        	if(x>=viewWidth){
        		x = viewWidth-1;
        	}
        	// Even ticks run longer and have no label. Odd ticks stop a full text size above the
        	// bottom and get an hour label centred under them, with its baseline on the bottom
        	// edge.
        	if(i%2==0){
                canvas.drawLine(x, timeLineY, x,viewHeight-textSize/2 , linePaint);
        	}else{
                canvas.drawLine(x, timeLineY, x,viewHeight-textSize , linePaint);
        		
        		// Wraps past midnight: i = 1 gives 21:00 and i = 13 gives 9:00.
        		int h = (startHour+24+i)%24;
        		String text = h+":00";
        		canvas.drawText(text, x-textPaint.measureText(text)/2, viewHeight, textPaint);
        	}
        	
        }
    }   
  
    /**
     * The spec sizes are used whatever their mode. onDraw depends on the scale and baseline set
     * here.
     */
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        int width = MeasureSpec.getSize(widthMeasureSpec);  
        int height = MeasureSpec.getSize(heightMeasureSpec);  
        setMeasuredDimension(width, height);  
        viewWidth = width;
        viewHeight = height;
        pixelsPerMinute = (viewWidth/((float)totalMinutes));
        timeLineY = viewHeight - getResources().getDimensionPixelSize(R.dimen.sleep_brecord_segment_altitude);
        Logger.debug("test", "width ="+viewWidth+",minPerPix ="+pixelsPerMinute+",mTimeLineY ="+timeLineY);
    } 
	

}

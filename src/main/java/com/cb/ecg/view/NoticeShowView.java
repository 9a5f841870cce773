/*
 * Draws a down-arrow bitmap placed along the view width by value on a 0 to 160 scale, with a label
 * centred at half the arrow's height: "偏低" (low) for values up to 40, "正常" (normal) for 41 to 120,
 * and "偏高" (high) above 120. setValues stores the value and schedules a redraw, and onMeasure
 * sizes the view with a 60 px default.
 */
package com.cb.ecg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norrifen.app.a19.R;

public class NoticeShowView extends View {

	private int defaultSize =60;
	private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
	private int value ;
	private Bitmap indicatorBitmap ;
	private Paint textPaint;
	
	public NoticeShowView(Context context) {
		this(context, null);
	}

	public NoticeShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoticeShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bitmapPaint.setColor(Color.BLUE);
		value= 0;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20);
		textPaint.setStrokeWidth(3);
	}

	/**
	 * The result is built from the field defaultSize (60), not the parameter, so the 200 passed by
	 * onMeasure has no effect.
	 */
	private int measureSize(int defaultSize, int measureSpec) {
		int result = this.defaultSize;
		int specMode = MeasureSpec.getMode(measureSpec);//测量的模式
		int specSize = MeasureSpec.getSize(measureSpec);//测量后得到的尺寸
		if (specMode == MeasureSpec.EXACTLY) {//写死了尺寸，一般时提供了match_parent或者准确的尺寸值
			result = specSize;
		} else {
			if (specMode == MeasureSpec.AT_MOST) {
				// Under AT_MOST the view is 60 px unless the parent allows less.
				result = Math.min(this.defaultSize, specSize);
			} else {//Unspecified模式，父布局没有约束自己的孩子
				result = this.defaultSize;
			}
		}
		return result;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = getWidth();
		// The bitmap is decoded again on every draw.
		indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_arrow_down);
		// The arrow's left edge is at width·value/160 in integer arithmetic; width 320 and value
		// 80 give x 160. Values above 160 place it past the right edge.
		canvas.drawBitmap(indicatorBitmap, viewWidth*value/160,0, bitmapPaint);
		if (value <=40){
			// The label is centred on the arrow and its baseline is at half the arrow's height.
			canvas.drawText("偏低", viewWidth*value/160+indicatorBitmap.getWidth()/2, indicatorBitmap.getHeight()/2, textPaint);
		}else if (value>40&&value<=120){
			canvas.drawText("正常", viewWidth*value/160+indicatorBitmap.getWidth()/2, indicatorBitmap.getHeight()/2, textPaint);
		}else if(value>120){
			canvas.drawText("偏高", viewWidth*value/160+indicatorBitmap.getWidth()/2, indicatorBitmap.getHeight()/2, textPaint);
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureSize(200, widthMeasureSpec);//我们的宽
		int height = measureSize(200, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public void setValues(int value){
		// postInvalidate allows this to be called off the UI thread.
		this.value = value;
		postInvalidate();
	}

}

/*
 * Renders an ECG report on a 1920×1080 reference layout scaled to the view: a pink grid, a
 * calibration pulse, then rows of red waveform. setData stores the samples negated and multiplied
 * by 8, so positive input values are drawn upward. onLayout sets the scales from the measured
 * size. Each onDraw draws the grid, rebuilds one Path per 1920-sample row, then translates the
 * canvas down row by row to draw them.
 */
package com.cb.ecg.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class EcgReportView extends View {
	private Paint wavePaint;
	private Paint gridPaint;
	private Path calibrationPath;// 标定方波
	private ArrayList<Path> pathList;
	/**
	 * These are view pixels per reference unit. scaleY stays 0 until onLayout runs, which flattens
	 * any wave drawn before then.
	 */
	private float scaleX/* 横向比例 */, scaleY/* 纵向比例 */;

	private float[] ecgData;
	
	public EcgReportView(Context context) {
		this(context,null);
	}

	public EcgReportView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	 
	public EcgReportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		if(context instanceof Activity){
			WindowManager wm = ((Activity)context).getWindowManager();  
			Display display = wm.getDefaultDisplay(); 
			display.getMetrics(mDisplayMetrics);
			// This is a provisional value from the display width; onLayout later replaces it with
			// one based on the measured width.
			scaleX = mDisplayMetrics.widthPixels / 1920.0f;
		}else{
			scaleX = 1;
		}
		

	}

	private void init() {
		wavePaint = new Paint();
		wavePaint.setColor(Color.RED);
		wavePaint.setStrokeWidth(2.0f);
		wavePaint.setStyle(Style.STROKE);
		gridPaint = new Paint();
		gridPaint.setColor(Color.rgb(0xf0, 0x80, 0x80));// 亮粉红色
		gridPaint.setStrokeWidth(1.0f);
		gridPaint.setStyle(Style.STROKE);

	}

	private void buildWavePaths(Canvas canvas) {
		if (ecgData != null) {
			pathList = new ArrayList<Path>();
			float lastX = 0;
			Path path = null;

			for (int i = 0; i < ecgData.length; i++) {
				// 超过一行 换行
				if (i % 1920 == 0) {
					// A new row starts at every 1920th sample (indices 0, 1920, 3840 and so on),
					// so each row covers reference x 0 to 1919.
					path = new Path();
					path.moveTo(0, ecgData[i] * scaleY);
					pathList.add(path);

					lastX = 0;
					continue;
				}
				float y = ecgData[i] * scaleY;
				lastX++;
				// lastX counts samples within the row, so one sample advances x by one reference
				// unit.
				path.lineTo(lastX * scaleX, y);
			}

			// 方波标定路径, y轴向下为正向, 需要向上画
			calibrationPath = new Path();
			// The pulse spans x 32 to 48 and rises 64 units, which is two grid squares tall and
			// half a square wide.
			calibrationPath.moveTo(32 * scaleX, 0);
			calibrationPath.lineTo(32 * scaleX, -64 * scaleY);
			calibrationPath.lineTo(48 * scaleX, -64 * scaleY);
			calibrationPath.lineTo(48 * scaleX, 0);

		}

	}

	private void drawGrid(Canvas canvas) {
		// 网格大小为32*32, 横向按scaleX, 纵向按scaleY缩放
		float gridSize = 32.0f * scaleX;
		// Grid squares are 32 reference units on each axis, so they are square only when scaleX
		// equals scaleY.
		float gridSizeY = 32.0f * scaleY;
		int vLine = 0;
		while (true) {
			float x = vLine * gridSize;
			if (x > getWidth())
				break;
			// 竖直线
			canvas.drawLine(x, 0, x, getHeight(), gridPaint);
			vLine++;
		}
		int hLine = 0;
		while (true) {
			float y = hLine * gridSizeY;
			if (y > getHeight())
				break;
			// 水平线
			canvas.drawLine(0, y, getWidth(), y, gridPaint);
			hLine++;
		}
	}

	private void drawWave(Canvas canvas) {// 绘制每段波形展开，逐段平移画布
		if (pathList != null) {
			// The first shift puts the calibration pulse and the first row at y = 192 units. Each
			// later row is a further 192 × 5/6 × 2 = 320 units below.
			float offset = 192f * scaleY;
			canvas.translate(0, offset);
			canvas.drawPath(calibrationPath, wavePaint);
			for (int i = 0; i < pathList.size(); i++) {
				canvas.drawPath(pathList.get(i), wavePaint);
				canvas.translate(0, offset * (5.0f / 6) * 2);
				
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGrid(canvas);// 绘制网格
		buildWavePaths(canvas);
		drawWave(canvas);// 绘制波形
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		
		// These scales divide by the reference size, so a 960×540 view gives 0.5 on both axes.
		scaleX = getMeasuredWidth() / 1920.0f;
		scaleY = getMeasuredHeight()/1080.0f;
		Log.d("ecgreport","measureHeight = "+getMeasuredHeight());
		
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	public void setData(double[] src){
		if(src!=null){
			// Runs a measure pass with zero specs before the samples are converted; the scales
			// themselves change only in onLayout.
			measure(0, 0);
			Log.d("ecgreport","mScale_y = "+scaleY);
			ecgData = new float[src.length];
			for (int i =0;i<src.length;i++) {
				// The sign flip is needed because canvas y grows downward. For example, 0.5
				// becomes −4, which draws 4 units above the row's zero line.
				ecgData[i] = -(float) (src[i] * 8);
			}
		}
	}
	
	

}

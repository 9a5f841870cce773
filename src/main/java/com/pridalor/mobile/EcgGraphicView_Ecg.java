/*
 * Draws the latest screen-width of ECG samples on a 32-pixel grid, with a calibration pulse and
 * gain and speed labels. The width starts as the display width when the context is an Activity and
 * is replaced by an exact measured width; yOffset centers a 448-pixel band vertically. Each onDraw
 * reads the gain from ECGWatchActivity.scaleFactor and rebuilds the path, so callers only update
 * xPoints and yPoints and invalidate.
 */
package com.pridalor.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.cb.wristband.activity.ECGWatchActivity;
import com.cb.health.utils.Logger;

public class EcgGraphicView_Ecg extends View 
{
  public int drawIndex = 0;
  private int viewWidth = 480;
  public int pointCount = 3000;
  private int textX = 0;
  
  public float[] xPoints = new float[pointCount];
  public float[] yPoints = new float[pointCount];
  public float gain = 0.0f;
  public float baseline = 240.0f;
  public float amplitude = 192.0f;
  public float yDistance = 0.0f;
  private float yOffset = 0.0f;
  
  private Path path;
  private Paint wavePaint;
  private Paint redPaint;
  private Paint gridPaint;
  private Paint textPaint;
  
  public EcgGraphicView_Ecg(Context context, AttributeSet attr)
  {
    super(context, attr);
    DisplayMetrics dm = new DisplayMetrics();
    if( context instanceof Activity){
    	((Activity)  context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
        viewWidth = dm.widthPixels;
        Logger.debug("EcgGraphicView", "width: "+viewWidth);
    }

    path = new Path();
    wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    wavePaint.setStyle(Style.STROKE);
    wavePaint.setStrokeWidth(2.0f);
    wavePaint.setTextSize(2.0f);
    wavePaint.setColor(Color.RED);
    
    redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    redPaint.setStyle(Style.STROKE);
    redPaint.setStrokeWidth(2.0f);
    redPaint.setTextSize(2.0f);
    redPaint.setColor(Color.RED);
       
    gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    gridPaint.setStyle(Style.STROKE);    
    gridPaint.setStrokeWidth(1.0f);
    gridPaint.setTextSize(0.5f);
    gridPaint.setColor(Color.rgb(240, 128, 128));
    
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setStyle(Style.FILL);
    textPaint.setStrokeWidth(2.0f);
    textPaint.setTextSize(20.0f);
    textPaint.setColor(Color.RED);
  }

  public Path buildPath()
  {
	Path ppath = new Path();
	  
    // 只绘制最后 viewWidth 个点
    int offset = pointCount - viewWidth;
    // With pointCount 3000 and viewWidth 1080, offset is 1920: samples 1920 to 2999 are plotted at
    // x positions taken from xPoints 0 to 1079. This needs viewWidth no larger than pointCount.
    ppath.moveTo(xPoints[0], yPoints[offset]);
    
    for (int i=offset+1; i < pointCount; i++)
    {      
      ppath.lineTo(xPoints[i-offset], yPoints[i]+yOffset);
    }
    
    return ppath;  	
  }

  public void onDraw(Canvas canvas)
  {
    float width = viewWidth;
    
    // A scaleFactor of 1.0 produces the label "10.0mm/100mv".
    gain = ECGWatchActivity.scaleFactor;
    
    String str = new String((gain*10.0f) + "mm/100mv");
    
    path = buildPath();  
    textX = viewWidth - 60;
    int column = (int)(width/32.0f);

    // The 14 horizontal lines span 13 cells (416 pixels), and the vertical lines are 12 cells (384
    // pixels) tall; all are shifted down by yOffset.
    for (int i = 0; i <= 13; i++) {
    	canvas.drawLine(0,yOffset + (32*i),width,yOffset + (32*i),gridPaint);
    }
    for (int i = 0; i <= column; i++) {
    	canvas.drawLine(0+(32*i),0+yOffset,32*i,yOffset+12*32,gridPaint);
    }
    
    // 定标脉冲
    canvas.drawLine(textX+0,192+yOffset,textX+8,192+yOffset,textPaint);
    // Together with the foot line above, these strokes form a pulse 64 pixels tall (y 192 up to
    // 128) and 16 wide, with 8-pixel flat feet on either side, drawn with textPaint near the right
    // edge.
    canvas.drawLine(textX+24,192+yOffset,textX+32,192+yOffset,textPaint);
    canvas.drawLine(textX+8,128+yOffset,textX+24,128+yOffset,textPaint);
    canvas.drawLine(textX+8,128+yOffset,textX+8,192+yOffset,textPaint);
    canvas.drawLine(textX+24,128+yOffset,textX+24,192+yOffset,textPaint);
    
    canvas.drawText(str, textX-120, 40+yOffset, textPaint);
    canvas.drawText("25mm/s", textX-200, 40+yOffset, textPaint);
    canvas.drawPath(path, wavePaint);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {    
  	if ( MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY )
	{
  	  viewWidth = MeasureSpec.getSize( widthMeasureSpec );
  	  // 448 is 14 grid cells. A height of 600 gives an offset of 76, while a height below 448
  	  // gives a negative offset that moves the grid up; integer division drops an odd half pixel.
  	  yOffset   = (MeasureSpec.getSize( heightMeasureSpec ) - 448)/2;
	}
  	super.onMeasure( widthMeasureSpec, heightMeasureSpec );	  
  }
 
  public void setYDistance(float yDistance)
  {
    this.yDistance = yDistance;	  
  }	
}

/*
 * Draws a trace over a 32-pixel grid with an "ECG" label. Callers fill xPoints and yPoints, and
 * each onDraw rebuilds one polyline from them. onMeasure records the exact size and sets
 * pointCount to the width, so the trace covers that many points. viewWidth, viewHeight and
 * pointCount are static and shared by every instance, and the point arrays take pointCount's value
 * at construction.
 */
package com.pridalor.mobile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class EcgGraphicView extends View 
{
  public static int viewWidth = 480;
  public static int viewHeight = 480;
  public int drawIndex = 0;
  private int textX = 0;
  
  /**
   * Static, so a width measured by one instance also changes how many points every other instance
   * draws, and the array size of instances created later.
   */
  public static int pointCount = 3000;
  public float[] xPoints = new float[pointCount];
  public float[] yPoints = new float[pointCount];
  public float scale = 1.0f;
  public float baseline = 240.0f;
  public float amplitude = 192.0f;
  public float yDistance = 0.0f;
  
  private Path path = new Path();
  private Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint thickPaint;
  private Paint gridPaint;
  private Paint textPaint;
  
  public EcgGraphicView(Context mcontext, AttributeSet attr)
  {
    super(mcontext, attr);
    wavePaint.setStyle(Style.STROKE);
    wavePaint.setStrokeWidth(2.0f);
    wavePaint.setTextSize(2.0f);
    wavePaint.setColor(Color.RED);
    
    thickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    thickPaint.setStyle(Style.STROKE);
    thickPaint.setStrokeWidth(20.0f);
    thickPaint.setTextSize(2.0f);
    thickPaint.setColor(Color.GREEN);
    
    gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    gridPaint.setStyle(Style.STROKE);    
    gridPaint.setStrokeWidth(1.0f);
    gridPaint.setTextSize(0.5f);
    gridPaint.setColor(Color.rgb(240, 128, 128));
    
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setStyle(Style.FILL);
    textPaint.setStrokeWidth(2.0f);
    textPaint.setTextSize(40.0f);
    
    textPaint.setColor(Color.RED);
  }

  public Path buildPath()
  {
    Path ppath = new Path();
    // Reads indices 0 to pointCount-1, limited to the array length; needs at least one point.
    ppath.moveTo(xPoints[0], yPoints[0]);
    // For example, width 1080 with 3000-long arrays draws 1080 points, while width 3200 is capped
    // at 3000.
    int count = Math.min(pointCount, Math.min(xPoints.length, yPoints.length));
    
    for (int i=1; i < count; i++)
    {      
      ppath.lineTo(xPoints[i], yPoints[i]);
    }
    
    return ppath;  	
  }

  public void onDraw(Canvas canvas)
  {
    float width = viewWidth;
    String str = new String("ECG");
    path = buildPath();
    textX = viewWidth - 60;
    // The extra column lets vertical lines pass the right edge. Width 480 gives 16 columns, so 17
    // lines run from x 0 to 512. Height 480 gives row 15, so 16 horizontal lines run from y 0 to
    // 480.
    int column = (int)(width/32.0f);
    column = column + 1;
    int row = viewHeight/32;
    // 背景网格
    for (int i = 0; i <= row; i++) {
    	canvas.drawLine(0,32*i,width,32*i,gridPaint);
    }
    for (int i = 0; i <= column; i++) {
    	canvas.drawLine(0+32*i,0,32*i,row*32,gridPaint);
    }
    // The label sits 180 pixels left of the right edge, with its baseline at y 60.
    canvas.drawText(str, textX-120, 60, textPaint);
    canvas.drawPath(path, wavePaint);

  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {    
  	// Height is read here too, but only when the width mode is EXACTLY; otherwise the previous
  	// static values are kept.
  	if ( MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY )
	{
  	  viewWidth = MeasureSpec.getSize( widthMeasureSpec );
  	  viewHeight = MeasureSpec.getSize( heightMeasureSpec );    	
	}
  	pointCount = viewWidth;
  	super.onMeasure( widthMeasureSpec, heightMeasureSpec );	  
  }
 
  public void setYDistance(float yDistance)
  {
    this.yDistance = yDistance;	  
  }	
}

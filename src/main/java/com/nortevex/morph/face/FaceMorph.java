/*
 * Draws a fixed bitmap in the middle of the usable screen area, with a freehand brush stroke over
 * it that follows the finger. The bitmap constructor works out the bitmap's bounds once, from the
 * display size, a status bar height chosen by screen density and two drawable heights. onDraw
 * paints the bitmap into those bounds and then the current path on top. touch_start, touch_move
 * and touch_up build one path, and touch_up empties it again, so a stroke shows only while the
 * finger is down.
 */
package com.nortevex.morph.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

class FaceMorph extends View
{

 private Context context;
 private Path       m_hPath;
 private Paint      m_hPaint;
 private float      mX, mY;
 private float      sX, sY;
 /**
  * Movement of less than one pixel on both axes adds no segment, so small jitter does not grow the
  * path.
  */
 private static final float   TOUCH_TOLERANCE = 1;
 private Bitmap bitmap;
 private ArrayList<Vertex> m_hDrawList;
 int numberOfFaceDetected = 1;
 int burshValue = 30;


 private static final int   LOW_DPI_STATUS_BAR_HEIGHT = 19;
 private static final int   MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
 private static final int   HIGH_DPI_STATUS_BAR_HEIGHT = 38;
 
 private BlurMaskFilter blurMaskFilter;
 private BitmapShader bitmapShader ;
 
 private int m_nHeight = 0;
 private int m_nWidth  = 0;
 
 private int startWidth =0;
 private int startHeight =0;
 
 private int endWidth =0;
 private int endHeight =0;
 
 public class Vertex {
  float x;
  float y;
  boolean Draw;
  
  Vertex(float _x, float _y, boolean _draw) {
   x = _x;
   y = _y;
   Draw = _draw;
  }
 }
 
 private int band = 720/20;
 private int titleBarHeight;
 public static int faceCount;

 
 
 public FaceMorph(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
 

 public FaceMorph(Context c, Bitmap bitmap)
 {
	 
  super(c);
  // context is assigned before getStatusBarHeight, which reads it, and titleBarHeight must be set
  // before the height sum below uses it.
  context = c;
  this.bitmap = bitmap;
  m_hPath       = new Path();
  m_hPaint      = new Paint();
  getStatusBarHeight();
  WindowManager mWinMgr = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
  m_nWidth = mWinMgr.getDefaultDisplay().getWidth();
  m_nHeight = mWinMgr.getDefaultDisplay().getHeight();
  // Centres the bitmap across the width: on a 720 px wide display a 400 px wide bitmap gets
  // startWidth 360 - 200 = 160 and endWidth 560.
  startWidth = (m_nWidth /2) -(bitmap.getWidth()/2);
  endWidth = startWidth + bitmap.getWidth();
  
  Bitmap headerImageBg = BitmapFactory.decodeResource(getResources(), R.drawable.header);
  Bitmap bottomImageBg = BitmapFactory.decodeResource(getResources(), R.drawable.bottombg);
  // For example 1280 - 100 header - 120 bottom - 25 status bar - 100 = 935, so a 400 px tall
  // bitmap starts at 935 / 2 - 200 = 267.
  m_nHeight = (m_nHeight - (headerImageBg.getHeight())) - bottomImageBg.getHeight() -titleBarHeight -100;
  startHeight = (m_nHeight /2) -(bitmap.getHeight()/2);
 
  endHeight = startHeight + bitmap.getHeight();
  
  // Net effect of these calls: no transfer mode, no mask filter, stroke style, width 50.
  m_hPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  m_hPaint.setXfermode(null);
  m_hPaint.setMaskFilter(null);
  m_hPaint.setStrokeWidth(0);
  m_hPaint.setStyle(Paint.Style.STROKE);
  m_hPaint.setStrokeWidth(50);
 
 

  m_hDrawList = new ArrayList<Vertex>();
  
 }

 
 private void getStatusBarHeight() {
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(displayMetrics);
	    // Only the high, medium and low densities are matched; every other density falls back to
	    // the medium value of 25 px.
	    switch(displayMetrics.densityDpi){
	        case DisplayMetrics.DENSITY_HIGH:
	            titleBarHeight= HIGH_DPI_STATUS_BAR_HEIGHT;
	            break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	           titleBarHeight= MEDIUM_DPI_STATUS_BAR_HEIGHT;
	            break;
	        case DisplayMetrics.DENSITY_LOW:
	            titleBarHeight= LOW_DPI_STATUS_BAR_HEIGHT;
	            break;
	        default:
	            titleBarHeight= MEDIUM_DPI_STATUS_BAR_HEIGHT;
	}
	    
	    Log.e("getStatusBarHeight", ""+titleBarHeight);
	}
 
 @Override
 protected void onDraw(Canvas canvas)
 {
	Rect des = new Rect(startWidth, startHeight, endWidth, endHeight);
	 
	canvas.drawBitmap(bitmap, null, des, null);
	canvas.drawPath(m_hPath, m_hPaint);
 }
 
 @Override
 public boolean onTouchEvent(MotionEvent event) {
  float x = event.getX();
  float y = event.getY();

  // Unknown actions return false and are not consumed; down, move and up return true, so the rest
  // of the gesture keeps arriving.
  switch (event.getAction()) {
   case MotionEvent.ACTION_DOWN:
    touch_start(x, y);
    invalidate();
    break;
   case MotionEvent.ACTION_MOVE:
    touch_move(x, y);
    
    break;
   case MotionEvent.ACTION_UP:
    touch_up(x, y);
    invalidate();
    break;
   default:
    return false;
  }
  
  return true;
 }
 
 private void touch_move(float x, float y) {
  float dx = Math.abs(x - mX);
  float dy = Math.abs(y - mY);
  
  if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
   // The previous touch is the control point and the midpoint is the end, which smooths the curve;
   // moving from x 10 to 20 ends the segment at 15.
   m_hPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
   mX = x;
   mY = y;
   
   m_hDrawList.add(new Vertex(x, y, false));
   if(m_hDrawList.size() > 20)
    m_hDrawList.remove(0);
   
   invalidate();
  }
 }

 private void touch_start(float x, float y) {
  m_hPath.reset();
  m_hPath.moveTo(x, y);
  mX = x;
  sX = x;
  mY = y;
  sY = y;
 }

 private void touch_up(float x, float y) {
  float lx = x;
  // A tap with no movement gets a one-pixel line so that its segment has non-zero length. The
  // reset that follows erases the stroke once the finger lifts.
  if(sY == y && sX == x)
   lx = lx + 1;
  m_hPath.lineTo(lx, y);
  m_hPath.reset();
  m_hDrawList.clear();
 }
 
 public void SetBurshValue(int nBurshValue){
	 // The new width applies at the next draw; nothing is invalidated here.
	 m_hPaint.setStrokeWidth(nBurshValue);
 }


}

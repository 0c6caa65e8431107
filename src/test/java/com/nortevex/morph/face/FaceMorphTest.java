/*
 * Checks FaceMorph by drawing it into a 320 by 470 bitmap and reading single pixels, with touches
 * sent straight to onTouchEvent. Each read clears the bitmap first, so pixels from an earlier draw
 * cannot remain.
 */
package com.nortevex.morph.face;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceMorphTest {

	private final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
	private FaceMorph view;

	@Before
	public void make() {
		Bitmap picture = Bitmap.createBitmap(41, 31, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		// The odd 41 by 31 size makes the centring halves round down, to 20 and 15.
		view = new FaceMorph(RuntimeEnvironment.getApplication(), picture);
	}

	private int pixel(int x, int y) {
		screen.eraseColor(Color.TRANSPARENT);
		view.draw(new Canvas(screen));
		return screen.getPixel(x, y);
	}

	private void touch(int action, int x, int y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void drawsPictureAtItsSizeCentredBelowTheBars() {
		int header = BitmapFactory.decodeResource(view.getResources(), R.drawable.header).getHeight();
		int bottom = BitmapFactory.decodeResource(view.getResources(), R.drawable.bottombg).getHeight();
		// The space left is the screen less both bars, the mdpi status bar (25) and 100 more.
		int top = (470 - header - bottom - 25 - 100) / 2 - 15, left = 160 - 20;
		// For example, left is 160 less 20, so columns 140 to 180 and rows top to top plus 30 are
		// green, and the pixel one past each edge stays transparent.
		assertEquals(Color.GREEN, pixel(left, top));
		assertEquals(Color.GREEN, pixel(left + 40, top + 30));
		assertEquals(0, pixel(left - 1, top));
		assertEquals(0, pixel(left, top - 1));
		assertEquals(0, pixel(left + 41, top + 30));
		assertEquals(0, pixel(left + 40, top + 31));
	}

	@Test
	public void strokeShowsWhileFingerIsDown() {
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_MOVE, 100, 20);
		// (40, 20) lies on the line from (20, 20) to (100, 20); after ACTION_UP the same pixel is
		// transparent, so the stroke shows only while the finger is down.
		assertEquals(Color.BLACK, pixel(40, 20));
		touch(MotionEvent.ACTION_UP, 100, 20);
		assertEquals(0, pixel(40, 20));
	}

	@Test
	public void brushValueSetsStrokeWidth() {
		view.SetBurshValue(4);
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_MOVE, 100, 20);
		// Width 4 reaches 2 pixels from y = 20, so y = 30 stays clear; width 40 reaches 20 pixels
		// and covers it in the same unfinished stroke.
		assertEquals(0, pixel(40, 30));
		view.SetBurshValue(40);
		assertEquals(Color.BLACK, pixel(40, 30));
	}
}

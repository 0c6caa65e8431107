/*
 * Drives FaceSwaper with a red men picture and a blue girl picture, both 240 by 240, which are put
 * in Constant before each activity is built. The tests find the CustomFaceSwaperView as the only
 * child of the frame and read the bitmaps behind its two ImageViews: img_pic111 is the base
 * picture, and img_fg111 is the overlay where strokes reveal the men picture. Touches go through
 * dispatchTouchEvent, and the buttons are pressed with performClick.
 */
package com.nortevex.morph.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.nortevex.morph.face.constant.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSwaperTest {

	/**
	 * Pure red and pure blue let a single channel show which picture a pixel came from.
	 */
	private static final int MEN = Color.RED, GIRL = Color.BLUE, SIZE = 240;
	private FaceSwaper activity;

	private static Bitmap picture(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	@Before
	public void open() {
		Constant.setMenBitmap(picture(MEN));
		Constant.setGirlBitmap(picture(GIRL));
		activity = Robolectric.buildActivity(FaceSwaper.class).setup().get();
	}

	private CustomFaceSwaperView view() {
		ViewGroup frame = activity.findViewById(R.id.frameLayout);
		assertEquals(1, frame.getChildCount());
		return (CustomFaceSwaperView) frame.getChildAt(0);
	}

	private Bitmap shown(int id) {
		ImageView image = view().findViewById(id);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private int overlay(int x, int y) {
		return shown(R.id.img_fg111).getPixel(x, y);
	}

	/**
	 * One horizontal stroke at height y: down at x = 40, eight moves at x = 60, 80, up to 200,
	 * then up at 200.
	 */
	private void stroke(int y) {
		View view = view();
		touch(view, MotionEvent.ACTION_DOWN, 40, y);
		for (int x = 60; x <= 200; x += 20) {
			touch(view, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(view, MotionEvent.ACTION_UP, 200, y);
	}

	private static void touch(View view, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled after dispatch, so the view must not keep it.
		event.recycle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void assertBottomBar(int drawable) {
		View bottom = activity.findViewById(R.id.bottomView);
		// The ConstantState comparison shows the background was loaded from the same drawable
		// resource.
		assertSame(activity.getDrawable(drawable).getConstantState(),
				bottom.getBackground().getConstantState());
	}

	@Test
	public void opensWithGirlAsBaseAndBanner() {
		assertEquals(GIRL, shown(R.id.img_pic111).getPixel(120, 120));
		ViewGroup banner = activity.findViewById(R.id.adlayout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void strokeRevealsMenSoftlyAlongIt() {
		stroke(40);
		int centre = overlay(120, 40), edge = overlay(120, 70);
		// ORing in 0xFF000000 makes the alpha opaque, so only the colour is compared with MEN.
		// Alpha is then checked on its own: strong on the line, lower 30 pixels away, and zero 160
		// pixels away.
		assertEquals(MEN, centre | 0xFF000000);
		assertTrue(Color.alpha(centre) > 150);
		assertTrue(Color.alpha(edge) > 0 && Color.alpha(edge) < Color.alpha(centre));
		assertEquals(0, Color.alpha(overlay(120, 200)));
	}

	@Test
	public void seekBarSetsBrushWidth() {
		SeekBar seekBar = activity.findViewById(R.id.mySeekBar);
		seekBar.setProgress(2);
		stroke(40);
		// At progress 2 the brush does not reach 60 pixels from the line, but at progress 100 it
		// does.
		assertEquals(0, Color.alpha(overlay(120, 100)));
		seekBar.setProgress(100);
		stroke(40);
		assertTrue(Color.alpha(overlay(120, 100)) > 0);
	}

	@Test
	public void facePercentAndModePlaceTheOtherPicture() {
		CustomFaceSwaperView view = view();
		view.setFacePercent(50);
		// Inside the rectangle of modes 1 to 4: right, left, bottom, top.
		int[][] inside = { { 220, 120 }, { 20, 120 }, { 120, 220 }, { 120, 20 } };
		// The index (mode - 1) ^ 1 pairs right with left and bottom with top. For mode 3, the
		// inside point is (120, 220) and the outside point is inside[3], which is (120, 20).
		for (int mode = 1; mode <= 4; mode++) {
			view.setFaceMode(mode);
			int[] in = inside[mode - 1], out = inside[(mode - 1) ^ 1];
			assertEquals(MEN, overlay(in[0], in[1]));
			assertEquals(0, overlay(out[0], out[1]));
		}
		view.setFaceAlpha(50);
		// 50 percent of 255 is 127.5, which the image alpha stores as 127.
		assertEquals(127, ((ImageView) view.findViewById(R.id.img_fg111)).getImageAlpha());
	}

	@Test
	public void newPictureAfterDrawingBecomesBase() {
		stroke(40);
		// The stroke is made first, so the new picture must replace the base even after drawing.
		view().setPictureImageBitmap(picture(Color.GREEN));
		assertEquals(Color.GREEN, shown(R.id.img_pic111).getPixel(120, 120));
	}

	@Test
	public void eachStrokeIsDrawnOnce() {
		stroke(40);
		// The second stroke at y = 200 is 130 pixels from y = 70. An unchanged edge pixel shows
		// that the first stroke was not blended in again.
		int edge = overlay(120, 70);
		stroke(200);
		assertEquals(edge, overlay(120, 70));
	}

	@Test
	public void faceButtonSwapsPicturesAndBack() {
		stroke(40);
		// After the switch, the men picture is the base and every overlay pixel is fully
		// transparent; a second click brings the girl picture back.
		click(R.id.faceBtn);
		assertEquals(MEN, shown(R.id.img_pic111).getPixel(120, 120));
		int[] pixels = new int[SIZE * SIZE];
		shown(R.id.img_fg111).getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
		for (int pixel : pixels) {
			assertEquals(0, Color.alpha(pixel));
		}
		assertBottomBar(R.drawable.switchselected);
		click(R.id.faceBtn);
		assertEquals(GIRL, shown(R.id.img_pic111).getPixel(120, 120));
	}

	@Test
	public void styleButtonShowsAndHidesSeekBar() {
		View list = activity.findViewById(R.id.horizontalListLayout);
		click(R.id.styleBtn);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(activity.findViewById(R.id.mySeekBar).isShown());
		assertBottomBar(R.drawable.burshselected);
		click(R.id.styleBtn);
		assertEquals(View.INVISIBLE, list.getVisibility());
		assertBottomBar(R.drawable.bottombg);
	}

	@Test
	public void saveWritesFrameAsJpeg() throws Exception {
		// A mounted state sends the save to external storage, into the folder that the comment
		// below mentions.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		stroke(40);
		click(R.id.saveBtn);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		// The folder is fixed when FaceSwaper loads, in whichever test loads it first.
		Field storage = FaceSwaper.class.getDeclaredField("extStorageDirectory");
		storage.setAccessible(true);
		File[] saved = new File(storage.get(null) + "/FaceMorphMaker").listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
		View frame = activity.findViewById(R.id.frameLayout);
		// The JPEG matches the frame in size. Because JPEG is lossy, the colour checks use ranges:
		// (60, 200) is far from the stroke and stays blue, while (120, 40) lies on the stroke and
		// leans red.
		assertEquals(frame.getWidth(), jpeg.getWidth());
		assertEquals(frame.getHeight(), jpeg.getHeight());
		int picture = jpeg.getPixel(60, 200), stroke = jpeg.getPixel(120, 40);
		assertTrue(Color.blue(picture) > 230 && Color.red(picture) < 25);
		assertTrue(Color.red(stroke) > Color.blue(stroke));
	}

	@Test
	public void saveUnmountedToastsErrorOrGoesToFilesFolder() throws Exception {
		// Here the storage state is left at its default, so the save goes under the app's files
		// folder. A plain file named FaceMorphMaker at that path makes the save toast Error; once
		// the file is deleted, the save creates the folder holding one picture.
		File folder = new File(activity.getFilesDir(), "FaceMorphMaker");
		assertTrue(folder.createNewFile());
		click(R.id.saveBtn);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertTrue(folder.delete());
		click(R.id.saveBtn);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		assertEquals(1, folder.list().length);
	}
}

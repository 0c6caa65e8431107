/*
 * Checks the launcher by playing the picker's part through ShadowActivity. Each answer takes the
 * next request that was started and checks that it is a GET_CONTENT request for images. It then
 * encodes an 8 by 8 solid picture as PNG, registers it under a content URI in the shadow
 * ContentResolver and returns that URI with RESULT_OK.
 */
package com.nortevex.morph.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.nortevex.morph.face.constant.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh activity whose
	 * onCreate has already sent the first request.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final ShadowActivity shadow = shadowOf(activity);

	private void answer(int colour) {
		Intent request = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The colour in the URI keeps the two registered streams apart.
		Uri uri = Uri.parse("content://pictures/" + colour);
		shadowOf(activity.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(png.toByteArray()));
		shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void twoPicksFillConstantAndOpenFaceSwaper() {
		answer(Color.RED);
		answer(Color.BLUE);
		// PNG is lossless, so the decoded centre pixel equals the colour exactly, and the order of
		// answers decides which picture is the men picture.
		assertEquals(Color.RED, Constant.getMenBitmap().getPixel(4, 4));
		assertEquals(Color.BLUE, Constant.getGirlBitmap().getPixel(4, 4));
		assertEquals(FaceSwaper.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledPickFinishesAndStartsNothing() {
		Intent request = shadow.getNextStartedActivity();
		// The result carries no data, so the cancel path must finish before the intent would be
		// read.
		shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
		// Neither a second pick nor FaceSwaper is started after the cancel.
		assertNull(shadow.getNextStartedActivity());
	}
}

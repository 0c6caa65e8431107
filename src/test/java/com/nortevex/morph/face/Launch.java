package com.nortevex.morph.face;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs the app with Robolectric as its host: mvn -B test -Dtest=Launch -Dmen=FILE -Dgirl=FILE
 * [-Dshot=screen.png]. It plays the phone's part: starts the launcher, answers its two picture
 * requests with the two files, opens the screen that it asks for and writes that screen to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void run() throws Exception {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(launcher);
		for (String name : new String[] { "men", "girl" }) {
			Uri uri = Uri.parse("content://launch/" + name);
			shadowOf(launcher.getContentResolver()).registerInputStream(uri,
					new FileInputStream(System.getProperty(name)));
			shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(uri));
		}
		Intent next = shadow.getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		View root = Robolectric.buildActivity(screen, next).setup().get().getWindow()
				.getDecorView().getRootView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "screen.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Collects two pictures in a fixed order through a content picker: the first result is stored as
 * the men picture and triggers the second request, and the second is stored as the girl picture
 * before FaceSwaper opens.
 */
package com.nortevex.morph.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.nortevex.morph.face.constant.Constant;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: asks for the two pictures in turn, stores them in `Constant` and opens
 * FaceSwaper. A cancelled pick ends it.
 */
public class MainActivity extends Activity {

	/**
	 * The request code tells onActivityResult which pick came back; any code other than PICK_MEN
	 * is handled as the girl pick.
	 */
	private static final int PICK_MEN = 1, PICK_GIRL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pickImage(PICK_MEN);
	}

	private void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel at the second pick still leaves the first picture set in Constant.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		Bitmap bitmap;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			finish();
			return;
		}
		if (requestCode == PICK_MEN) {
			Constant.setMenBitmap(bitmap);
			pickImage(PICK_GIRL);
		} else {
			Constant.setGirlBitmap(bitmap);
			startActivity(new Intent(this, FaceSwaper.class));
			finish();
		}
	}
}

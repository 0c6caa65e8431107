package com.nortevex.morph.face.constant;

import android.graphics.Bitmap;

/**
 * Holds the two pictures that the user picked, for FaceSwaper to read.
 */
public class Constant {

	private static Bitmap menBitmap, girlBitmap;

	public static Bitmap getMenBitmap() {
		return menBitmap;
	}

	public static void setMenBitmap(Bitmap bitmap) {
		menBitmap = bitmap;
	}

	public static Bitmap getGirlBitmap() {
		return girlBitmap;
	}

	public static void setGirlBitmap(Bitmap bitmap) {
		girlBitmap = bitmap;
	}
}

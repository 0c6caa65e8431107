/*
 * Hosts the face swap screen: it loads two bitmaps, builds a CustomFaceSwaperView from them inside
 * frameLayout, and wires a seek bar and three buttons to it. The view shows its first bitmap
 * through its overlay and its second bitmap underneath. The face button swaps the two by replacing
 * the view with a new one that has the roles reversed. The seek bar sets the brush width for the
 * view's strokes, and the save button writes what frameLayout currently shows to a JPEG file.
 */
package com.nortevex.morph.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortevex.morph.face.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FaceSwaper extends Activity implements OnClickListener {

	RelativeLayout frameLayout, horizontalListLayout;
	/**
	 * Filled by initDisplay and used only for the log line there.
	 */
	private static int mWidth, mHeight;
	private static String newFolder = "/FaceMorphMaker";
	private static String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();
	private ImageView styleBtn, faceBtn, saveBtn, bottomView;

	private CustomFaceSwaperView customFaceSwaperView;
	private Bitmap cameraBitmap = null, girBitmap;
	private Boolean styleSelect = false, switchSelected = true;
	private SeekBar mySeekBar;
	private int brushWidth = 50, faceMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
		setContentView(R.layout.faceswaper);

		LinearLayout m_adLayout = (LinearLayout) findViewById(R.id.adlayout);

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		m_adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		initDisplay();
		faceBtn = (ImageView) findViewById(R.id.faceBtn);
		styleBtn = (ImageView) findViewById(R.id.styleBtn);
		saveBtn = (ImageView) findViewById(R.id.saveBtn);
		bottomView = (ImageView) findViewById(R.id.bottomView);
		horizontalListLayout = (RelativeLayout) findViewById(R.id.horizontalListLayout);
		frameLayout = (RelativeLayout) findViewById(R.id.frameLayout);
		mySeekBar = (SeekBar) findViewById(R.id.mySeekBar);

		cameraBitmap = Constant.getMenBitmap();
		cameraBitmap = Bitmap.createScaledBitmap(cameraBitmap,
				cameraBitmap.getWidth(), cameraBitmap.getHeight(), true);

		girBitmap = Constant.getGirlBitmap();
		// The second bitmap is scaled to the first's size. The view sizes its mask buffer from one
		// bitmap and its overlay from the other, so equal sizes keep their coordinates aligned.
		girBitmap = Bitmap.createScaledBitmap(girBitmap, cameraBitmap.getWidth(),
				cameraBitmap.getHeight(), true);

		customFaceSwaperView = new CustomFaceSwaperView(this, cameraBitmap,
				girBitmap);
		// Percent 100 puts edge at the full height, so mode 1 reveals only a blurred strip
		// starting at dimen - band: with a 720 px image, x 684 to 820. setFaceMode(1) then redraws
		// nothing, because the view already starts in mode 1.
		customFaceSwaperView.setFacePercent(100);
		customFaceSwaperView.setFaceMode(faceMode);

		frameLayout.addView(customFaceSwaperView);

		faceBtn.setOnClickListener(this);
		styleBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		mySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress passes straight through as a stroke width in pixels, and the view uses
				// it at its next stroke redraw.
				brushWidth = progress;
				customFaceSwaperView.setSeekBarValue(brushWidth);
			}
		});
	}

	private void initDisplay() {
		DisplayMetrics disp = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disp);

		mHeight = disp.heightPixels;
		mWidth = disp.widthPixels;

		Log.v("LOG_TAG", "Wdith is " + mWidth + "Height is " + mHeight);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.styleBtn:
			// Toggles the style list and the matching bottom bar image.
			if (styleSelect == true) {
				horizontalListLayout.setVisibility(RelativeLayout.INVISIBLE);
				bottomView.setBackgroundResource(R.drawable.bottombg);
				styleSelect = false;
			} else {
				horizontalListLayout.setVisibility(RelativeLayout.VISIBLE);
				styleSelect = true;
				bottomView.setBackgroundResource(R.drawable.burshselected);

			}
			break;
		case R.id.faceBtn:
			if (styleSelect == true) {
				horizontalListLayout.setVisibility(RelativeLayout.INVISIBLE);
				styleSelect = false;
			}
			bottomView.setBackgroundResource(R.drawable.switchselected);
			// switchSelected records which bitmap is currently revealed. removeAllViews drops the
			// old view, so strokes drawn on it are lost with it.
			if (switchSelected == true) {
				frameLayout.removeAllViews();
				customFaceSwaperView = new CustomFaceSwaperView(this,
						girBitmap, cameraBitmap);
				customFaceSwaperView.setFacePercent(100);
				customFaceSwaperView.setFaceMode(faceMode);
				frameLayout.addView(customFaceSwaperView);

				switchSelected = false;
			} else {
				frameLayout.removeAllViews();
				customFaceSwaperView = new CustomFaceSwaperView(this,
						cameraBitmap, girBitmap);
				customFaceSwaperView.setFacePercent(100);
				customFaceSwaperView.setFaceMode(faceMode);
				frameLayout.addView(customFaceSwaperView);

				switchSelected = true;
			}
			// The new view's path is empty, so this clears the overlay to fully transparent. It
			// also sets `edge` and `band` to 0.
			customFaceSwaperView.getFaceMorph(0, 0);

			break;
		case R.id.saveBtn:
			try {
				bottomView.setBackgroundResource(R.drawable.saveselected);
				saveImage();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void saveImage() throws IOException {
		File dest;
		String finalPath;
		// When external storage is mounted, the folder is made there with any missing parents;
		// otherwise a folder of the same name is made in the app's private files directory.
		if (isSdPresent()) {
			File folder = new File(extStorageDirectory + newFolder);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			finalPath = extStorageDirectory + newFolder;

		} else {
			try {
				File myNewFolder = new File(getFilesDir() + newFolder);
				if (!myNewFolder.exists()) {
					myNewFolder.mkdir();
				}
			} catch (Exception e) {
				Toast.makeText(this, "Desire folder in sd card not found",
						Toast.LENGTH_LONG).show();
				;
				e.printStackTrace();
			}

			finalPath = getFilesDir() + newFolder;
		}
		Calendar cal = Calendar.getInstance();
		// The file name is the current time in this pattern, with the month as text and the hour
		// without padding, followed by .9.JPEG.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMddHmmss");
		String currentDateandTime = sdf.format(cal.getTime());
		dest = new File(finalPath + "/" + currentDateandTime + ".9" + ".JPEG");

		try {

			FileOutputStream out = new FileOutputStream(dest);

			// Caching is on only long enough to copy frameLayout's current rendering, both
			// background image and overlay, into frameBitmap.
			frameLayout.setDrawingCacheEnabled(true);

			Bitmap frameBitmap = Bitmap.createBitmap(frameLayout
					.getDrawingCache());
			frameLayout.setDrawingCacheEnabled(false);
			// Quality 100 is the highest JPEG setting.
			frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.close();
			Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG)
					.show();
			;

		} catch (FileNotFoundException e) {
			// A file that cannot be opened shows this toast. Any other IOException leaves the
			// method before the bottom bar is reset, and onClick prints it.
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
			;
		}

		bottomView.setBackgroundResource(R.drawable.bottombg);
	}

	/**
	 * True only in the MEDIA_MOUNTED state, so read-only media falls back to the private files
	 * directory.
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}

package com.nortevex.morph.face;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nortevex.morph.face.data.PointData;

import java.util.ArrayList;

/**
 * Stacks two views: the gallery picture, and on top a same-sized overlay bitmap that is drawn
 * through `canvas` with a paint whose shader is the mirrored `bitmap_animal`, blurred at the
 * edges.
 */
public class CustomFaceSwaperView extends FrameLayout {

	private ImageView imageView_gallery;
	private ImageView imageView_animal;

	private Bitmap bitmap_animal, bitmap_tmp;

	private Paint m_paint = new Paint();
	private Bitmap m_hBufferBitmap = null;
	private BitmapShader bitmapShader;
	private Bitmap bitmap_overlay;
	private BlurMaskFilter blurMaskFilter;
	private Canvas canvas;
	public int faceAlpha = 255;
	private int edge = 720 / 2, band = 720 / 20;
	private int dimen = 720;
	public int face_percent = 1;
	int faceMode = 1;

	public CustomFaceSwaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main, this, true); // note the root=this

		imageView_gallery = (ImageView) findViewById(R.id.img_pic111);
		imageView_animal = (ImageView) findViewById(R.id.img_fg111);
	}

	/**
	 * `bitmap_animal` must be set before `setPictureImageBitmap` runs, because that method builds
	 * the shader from it. `m_hBufferBitmap` takes the animal bitmap's size: an opaque alpha mask,
	 * which `m_paint`'s shader colours.
	 */
	public CustomFaceSwaperView(Context context, Bitmap CAM_Bitmap, Bitmap GAL_Bitmap) {
		this(context, null);
		bitmap_animal = CAM_Bitmap;
		m_hBufferBitmap = Bitmap.createBitmap(bitmap_animal.getWidth(),
				bitmap_animal.getHeight(), Bitmap.Config.ALPHA_8);
		m_hBufferBitmap.eraseColor(Color.BLACK);
		setPictureImageBitmap(GAL_Bitmap);
	}

	/**
	 * `alphaPercent` is a 0–255 alpha value here, as computed by `setFaceAlpha`, not a percentage.
	 */
	private void setAlpha(ImageView imageView, int alphaPercent) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			imageView.setAlpha(alphaPercent);
		} else {
			setAlpha1(imageView, alphaPercent);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setAlpha1(ImageView imageView, int alphaPercent) {
		imageView.setImageAlpha(alphaPercent);
	}

	/**
	 * Repaints the overlay as one blurred rectangle. `faceMode` picks the side: 1 right, 2 left, 3
	 * bottom, 4 top. With dimen 720 and face_percent 50, edge = 360 and band = 36, so mode 1
	 * spans x 324..820. The ±100 margins push the other three edges past the bitmap.
	 */
	public void getAnimalFace() {
		if ((canvas != null) && (m_paint != null)) {
			// CLEAR wipes every pixel to transparent so earlier strokes do not build up. The
			// xfermode is reset right after, or later draws would erase too.
			m_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(m_paint);
			m_paint.setXfermode(null);
			m_paint.setMaskFilter(null);
			band = dimen / 20;
			edge = (dimen * face_percent) / 100;
			m_paint.setMaskFilter(blurMaskFilter);
			Rect des = null;
			if (faceMode == 1)
				des = new Rect(edge - band, -100, dimen + 100, dimen + 100);

			if (faceMode == 3)
				des = new Rect(-100, edge - band, dimen + 100, dimen + 100);

			if (faceMode == 2)
				des = new Rect(-100, -100, edge + band, dimen + 100);

			if (faceMode == 4)
				des = new Rect(-100, -100, dimen + 100, edge + band);

			canvas.drawBitmap(m_hBufferBitmap, null, des, m_paint);
			invalidate(); // invalidating view
		}
	}

	Path path = new Path();
	private ArrayList<PointData> arrayList = new ArrayList<PointData>();
	ArrayList<Pair<Path, Paint>> paths = new ArrayList<Pair<Path, Paint>>();
	private ArrayList<Path> pointsToDraw = new ArrayList<Path>();
	int brushWidth = 50;
	int refreshcounter = 0;
	float lastxAxis;
	float lastyAxis;

	/**
	 * Returning true keeps MOVE and UP events coming. Each UP adds the finished stroke to
	 * `pointsToDraw` and starts a new `path` for the next one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float xAxis = event.getX();
		float yAxis = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastxAxis = xAxis;
			lastyAxis = yAxis;
			path.moveTo(xAxis, yAxis);
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			// The control point equals the path's current point, so each segment is straight.
			path.quadTo(lastxAxis, lastyAxis, xAxis, yAxis);
			lastxAxis = xAxis;
			lastyAxis = yAxis;
			getFaceMorph(0, 0);
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			path.lineTo(lastxAxis, lastyAxis);
			pointsToDraw.add(path);
			path = new Path();
			invalidate();
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Redraws the overlay as blurred strokes that reveal the mirrored animal bitmap. Stroke width
	 * is the seek bar value in pixels. `x` and `y` overwrite `band` and `edge`, which the next
	 * `getAnimalFace` rectangle uses.
	 */
	public void getFaceMorph(int x, int y) {
		if ((canvas != null) && (m_paint != null)) {
			m_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(m_paint);
			m_paint.setXfermode(null);
			m_paint.setMaskFilter(null);
			m_paint.setStrokeWidth(brushWidth);
			m_paint.setStyle(Paint.Style.STROKE);
			band = x;
			edge = y;
			m_paint.setMaskFilter(blurMaskFilter);

			canvas.drawPath(path, m_paint);

			for (int d = 0; d < pointsToDraw.size(); d++) {

				Path newpath = pointsToDraw.get(d);
				canvas.drawPath(newpath, m_paint); // drawing all the stored paths
			}
		}
	}

	public void setSeekBarValue(int progressValue) {
		brushWidth = progressValue;

	}

	public void setFaceAlpha(int percent) {
		// Example: 50 gives 12750 / 100 = 127, using integer division.
		faceAlpha = (255 * percent) / 100;
		setAlpha(imageView_animal, faceAlpha);
	}

	public void setFaceMode(int face_m) {
		// Redraws only when the mode actually changes.
		if (faceMode != face_m) {
			faceMode = face_m;
			getAnimalFace();
		}
	}

	public void setFacePercent(int face_per) {
		face_percent = face_per;
		getAnimalFace();
	}

	public void setPictureImageBitmap(Bitmap _bitmap_gallery) {

		bitmapShader = new BitmapShader(bitmap_animal,
				Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		// `BlurMaskFilter` needs a radius greater than 0. The radius is the rectangle's band,
		// `dimen / 20`: 36 on first use.
		blurMaskFilter = new BlurMaskFilter(dimen / 20, BlurMaskFilter.Blur.NORMAL);
		m_paint.setShader(bitmapShader);

		if (_bitmap_gallery != null) {
			// Detaches the old bitmap before it is recycled.
			imageView_gallery.setImageBitmap(null);

			// The view takes ownership of the bitmap it is passed. It recycles that bitmap on the
			// next call with a non-null bitmap.
			if ((bitmap_tmp != null) && (!bitmap_tmp.isRecycled())) {
				bitmap_tmp.recycle();
				bitmap_tmp = null;
			}

			if ((bitmap_overlay != null) && (!bitmap_overlay.isRecycled())) {
				bitmap_overlay.recycle();
				bitmap_overlay = null;
			}

			bitmap_tmp = _bitmap_gallery;

			// Rectangle coordinates on both axes are derived from the height alone.
			dimen = bitmap_tmp.getHeight();

			imageView_gallery.setImageBitmap(_bitmap_gallery);
			bitmap_overlay = Bitmap.createBitmap(_bitmap_gallery.getWidth(),
					_bitmap_gallery.getHeight(), Bitmap.Config.ARGB_8888);

			// The canvas draws into the bitmap shown by `imageView_animal`, so the view's drawing
			// plus `invalidate` updates the overlay.
			canvas = new Canvas(bitmap_overlay);

			imageView_animal.setImageBitmap(bitmap_overlay);

			getAnimalFace();
		}
	}
}

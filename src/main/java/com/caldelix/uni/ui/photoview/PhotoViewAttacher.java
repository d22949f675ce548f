package com.caldelix.uni.ui.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView's picture zoomable: pinch to zoom (1x to 3x), drag to pan, double tap to zoom
 * in or back out, single tap to report a tap. The picture is fitted into the view and then moved by
 * a Matrix of its own.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private ImageView imageView;
	/** Fits the picture into the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and pan on top of the fit. */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private boolean zoomable = true;
	private int viewWidth, viewHeight;

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	private OnMatrixChangedListener matrixChangeListener;
	private OnPhotoTapListener photoTapListener;
	private OnPhoneViewClickListener phoneViewClickListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!scaleDetector.isInProgress()) {
					suppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				zoomBy((scale < MID_SCALE ? MID_SCALE : MIN_SCALE) / scale, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
							(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
				}
				if (phoneViewClickListener != null) {
					phoneViewClickListener.onClicked();
				}
				return true;
			}
		});
		update();
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixChangeListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnPhoneViewClickListener(OnPhoneViewClickListener listener) {
		phoneViewClickListener = listener;
	}

	/** Turning zoom off puts the picture back to its fit. */
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		update();
	}

	/**
	 * Lets go of the view; the attacher does nothing after this.
	 */
	public void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			imageView = null;
		}
		matrixChangeListener = null;
		photoTapListener = null;
		phoneViewClickListener = null;
	}

	/**
	 * Fits the current picture afresh, dropping the user's zoom; for a new picture or view size.
	 */
	public void update() {
		if (imageView == null) {
			return;
		}
		baseMatrix.reset();
		Drawable d = imageView.getDrawable();
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		applyMatrix();
	}

	@Override
	public void onGlobalLayout() {
		if (imageView != null && (imageView.getWidth() != viewWidth || imageView.getHeight() != viewHeight)) {
			viewWidth = imageView.getWidth();
			viewHeight = imageView.getHeight();
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!zoomable || imageView == null || imageView.getDrawable() == null) {
			return false;
		}
		if (v.getParent() != null) {
			// a zoomed picture pans instead of paging
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	/** The picture's bounds in the view, or null without a picture. */
	private RectF getDisplayRect() {
		Drawable d = imageView == null ? null : imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	/** Keeps the picture on screen (centred when smaller than the view), then shows it. */
	private void applyMatrix() {
		if (imageView == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			int w = imageView.getWidth(), h = imageView.getHeight();
			float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
					: rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
			float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
					: rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		imageView.setImageMatrix(drawMatrix);
		if (matrixChangeListener != null && rect != null) {
			matrixChangeListener.onMatrixChanged(getDisplayRect());
		}
	}

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		/** x and y are fractions of the picture's width and height, 0 to 1. */
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnPhoneViewClickListener {
		void onClicked();
	}
}

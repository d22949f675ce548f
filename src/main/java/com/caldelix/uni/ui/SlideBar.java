package com.caldelix.uni.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the address book: draws the section letters top to bottom and reports
 * the one under the finger.
 */
public class SlideBar extends View {
	private String[] sections = new String[0];
	/** The letter being touched, or -1. */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchLetterChangeListenner listener;

	public SlideBar(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setSection(String[] sections) {
		this.sections = sections;
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sections.length == 0) {
			return;
		}
		float slot = (float) getHeight() / sections.length;
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(Math.min(slot * 0.8f, 14 * density));
		for (int i = 0; i < sections.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0, 157, 187) : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			canvas.drawText(sections[i], getWidth() / 2f, slot * i + (slot + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (sections.length > 0) {
				int index = (int) (event.getY() / getHeight() * sections.length);
				index = Math.max(0, Math.min(sections.length - 1, index));
				if (index != choose) {
					choose = index;
					if (listener != null) {
						listener.onTouchLetterChange(true, sections[index], index);
					}
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (listener != null) {
				listener.onTouchUp();
			}
			invalidate();
			break;
		}
		return true;
	}

	public interface OnTouchLetterChangeListenner {
		/**
		 * A new letter is under the finger; pos is its place in the bar, the number of section
		 * headers listed before its own.
		 */
		void onTouchLetterChange(boolean isTouched, String s, int pos);

		void onTouchUp();
	}
}

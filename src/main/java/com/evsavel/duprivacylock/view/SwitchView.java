/*
 * A toggle drawn as one of two bitmaps: the on image when checked, the off image otherwise. While
 * clicks are enabled, a lift in a touch flips checked, and setChecked sets it from code. The view
 * always measures to the off bitmap's size.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.duapps.antivirus.R;
import com.duapps.antivirus.StyleableIds;

public class SwitchView extends View {
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Animation animation;

	private boolean checked = false;
	private boolean clickEnabled = true;

	public SwitchView(Context context) {
		super(context);
		// This constructor skips loadAttributes, so the bitmaps keep their decoded size.
		loadBitmaps();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
		loadAttributes(attrs);

	}

	private void loadBitmaps() {
		Resources res = this.getResources();
		onBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_frame_on_disable);
		offBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_frame_off_disable);
	}

	public void loadAttributes(AttributeSet attrs) {
		// Shares the SlideButton styleable and reads indices 7 and 8. A missing width or height
		// keeps the bitmap's own size.
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.SlideButton);
		int buttonWidth = (int) a.getDimension(7, onBitmap.getWidth());
		int buttonHeight = (int) a.getDimension(8, onBitmap.getHeight());
		a.recycle();
		// Both images are scaled to the same size, so the off bitmap's size used in onMeasure fits
		// the on image too.
		onBitmap = Bitmap.createScaledBitmap(onBitmap, buttonWidth, buttonHeight, true);
		offBitmap = Bitmap.createScaledBitmap(offBitmap, buttonWidth, buttonHeight, true);
	}

	private void createAnimation() {
		// Both branches build the same translation: no horizontal move, upward by the view's own
		// height over 500 ms, with a repeat count of 1.
		if (checked)
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		else
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(500);
		animation.setRepeatCount(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		createAnimation();
		if (checked)
			canvas.drawBitmap(onBitmap, 0, 0, paint);
		else
			canvas.drawBitmap(offBitmap, 0, 0, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean boo = true;
		// With clicks disabled the method returns true, consuming the event without any state
		// change.
		if (clickEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (checked) {
					boo = false;
				}
				// boo starts true and is cleared only when already checked, so each ACTION_UP
				// flips the state.
				checked = boo;
				break;
			}
			invalidate();
			// The returned value comes from View.onTouchEvent, which also performs any click
			// handling.
			boo = super.onTouchEvent(event);
		}
		return boo;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the off bitmap alone sets the size.
		setMeasuredDimension(offBitmap.getWidth(), offBitmap.getHeight());
	}

	public void setChecked(boolean check) {
		this.checked = check;
		invalidate();
	}

	public boolean isChecked() {
		return this.checked;
	}

	/**
	 * Only blocks touches; setChecked still changes the state.
	 */
	public void setEnableClick(boolean enableClick) {
		clickEnabled = enableClick;
	}
}

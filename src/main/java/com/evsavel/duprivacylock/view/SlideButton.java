/*
 * A two-state toggle drawn as an on or off background with a thumb on top, driven by its own touch
 * listener. loadAttributes fixes sizes and drawables once. onTouch updates thumbX, checked and
 * dragging, and onDraw reads them to pick the background and place the thumb. A lift always flips
 * the state, a cancel snaps it to the side the thumb is on, and setCheck sets it from code.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.StyleableIds;
import com.evsavel.duprivacylock.fileencrypt.MediaUtils;

public class SlideButton extends View implements View.OnTouchListener {

	private boolean checked = false;
	private boolean dragging = false;
	/**
	 * Set once the finger has travelled 5 dp from downX; from then on every move drags the thumb.
	 */
	boolean moved;
	private float downX;

	private float thumbX;
	int buttonWidth, thumbWidth, buttonHeight;

	private Drawable thumbDrawable;
	private Drawable onDrawable;
	private Drawable offDrawable;

	private Rect leftBounds;
	private Rect rightBounds;

	private boolean hasListener = false;

	private OnCheckChangedListener onCheckChangeListener;

	/**
	 * One-shot flag: the next onDraw puts the thumb at the right edge and clears it.
	 */
	private boolean forceRightEdge;

	public SlideButton(Context context) {
		super(context);
		initTouchListener();
		loadAttributes(null);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
		loadAttributes(attrs);
	}

	public SlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
		loadAttributes(attrs);
	}

	private void initTouchListener() {
		this.setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes only from the loaded attributes (or the drawables' own sizes) plus
		// padding. The measure specs are ignored.
		setMeasuredDimension(buttonWidth + getPaddingLeft() + getPaddingRight(),
				buttonHeight + getPaddingTop() + getPaddingBottom());
	}

	public void loadAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.SlideButton);
		// Indices into StyleableIds.SlideButton; a zero dimension falls back below to the
		// drawables' intrinsic sizes.
		buttonWidth = (int) a.getDimension(4, 0);
		buttonHeight = (int) a.getDimension(5, 0);
		thumbWidth = (int) a.getDimension(6, 0);

		onDrawable = a.getDrawable(2);
		offDrawable = a.getDrawable(0);
		thumbDrawable = a.getDrawable(1);
		a.recycle();
		if (onDrawable == null)
			onDrawable = getResources().getDrawable(R.drawable.split_left_1);
		if (offDrawable == null)
			offDrawable = getResources().getDrawable(R.drawable.split_right_1);
		if (thumbDrawable == null)
			thumbDrawable = getResources().getDrawable(R.drawable.split_1);
		if (buttonWidth == 0)
			buttonWidth = onDrawable.getIntrinsicWidth();
		if (buttonHeight == 0)
			buttonHeight = onDrawable.getIntrinsicHeight();
		if (thumbWidth == 0)
			thumbWidth = thumbDrawable.getIntrinsicWidth();
		// Both backgrounds span the whole button; the thumb's bounds are set anew on every draw
		// instead.
		onDrawable.setBounds(0, 0, buttonWidth, buttonHeight);
		offDrawable.setBounds(0, 0, buttonWidth, buttonHeight);
		leftBounds = new Rect(0, 0, thumbWidth, thumbDrawable.getIntrinsicHeight());
		rightBounds = new Rect(buttonWidth - thumbWidth, 0, buttonWidth, thumbWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(getPaddingLeft(), getPaddingTop());
		float offX;
		// thumbX, not checked, picks the background: with width 100 the on image shows once thumbX
		// reaches 50.
		if (thumbX < buttonWidth / 2) {
			offX = thumbX - thumbWidth / 2;
			offDrawable.draw(canvas);

		} else {
			offX = buttonWidth - thumbWidth / 2;
			onDrawable.draw(canvas);
		}
		float left;
		// While dragging, the thumb is centred on the finger; otherwise it rests at the end given
		// by checked.
		if (dragging) {
			if (thumbX >= buttonWidth)
				left = buttonWidth - thumbWidth / 2;
			else if (thumbX < 0)
				left = 0;
			else
				left = thumbX - thumbWidth / 2;
		} else if (this.checked)
			left = rightBounds.left;
		else
			left = leftBounds.left;
		if (forceRightEdge) {
			left = rightBounds.left;
			forceRightEdge = !forceRightEdge;
		}
		// Keeps the thumb inside the button: with width 100 and thumb 40, left ranges from 0 to
		// 60, so a drag at thumbX 90 gives 70, drawn at 60.
		if (left < 0) {
			left = 0;
		} else if (left > buttonWidth - thumbWidth) {
			left = buttonWidth - thumbWidth;
		}

		thumbDrawable.setBounds((int) left, 0, (int) left + thumbWidth, leftBounds.bottom);
		thumbDrawable.draw(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float currentX = event.getX() - getPaddingLeft();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			dragging = true;
			downX = currentX;
			thumbX = downX;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Below 5 dp the listener returns false, so the event falls through to
			// View.onTouchEvent.
			if (moved || Math.abs(currentX - downX) >= MediaUtils.dpToPx(this.getContext(), 5.0f)) {
				moved = true;
				thumbX = currentX;
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_CANCEL: {
			dragging = false;
			boolean oldState = this.checked;
			// Snaps to the side of the midpoint the thumb is on and notifies only on an actual
			// change.
			if (thumbX >= buttonWidth / 2) {
				thumbX = buttonWidth - thumbWidth / 2;
				this.checked = true;
			} else {
				thumbX -= thumbWidth / 2;
				this.checked = false;
			}
			if (hasListener && oldState != this.checked) {
				onCheckChangeListener.onCheckChanged(this.checked);
			}
		}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			// A lift toggles checked wherever the finger is, and the listener hears of every lift.
			if (!this.checked) {
				thumbX = buttonWidth - thumbWidth / 2;
				this.checked = true;
			} else {
				if (currentX >= buttonWidth / 2) {
					// Moves thumbX below the midpoint so onDraw shows the off background: with
					// width 100, thumb 40 and thumbX 70, it becomes -50.
					thumbX = thumbX - buttonWidth - thumbWidth / 2;
				} else {
					thumbX -= thumbWidth / 2;
				}
				this.checked = false;
			}
			// After a lift to checked, the next draw pins the thumb to the right even though
			// dragging is now false.
			forceRightEdge = this.checked;
			invalidate();
			if (hasListener) {
				onCheckChangeListener.onCheckChanged(this.checked);
			}
			return true;
		}

		invalidate();
		return true;
	}

	/**
	 * hasListener becomes true on any call, whatever listener is passed.
	 */
	public void setOnCheckChangeListener(OnCheckChangedListener listener) {
		hasListener = true;
		onCheckChangeListener = listener;
	}

	public void setCheck(boolean check) {
		forceRightEdge = check;
		this.checked = check;
		setNowXPosition(check);
		invalidate();
	}

	public void setNowXPosition(boolean check) {
		// Centre of the thumb at that end, e.g. 80 when checked or 20 when not, with width 100 and
		// thumb 40; this also selects the matching background in onDraw.
		if (check) {
			thumbX = buttonWidth - thumbWidth / 2;
		} else {
			thumbX = thumbWidth / 2;
		}
	}

	public boolean isChecked() {
		return this.checked;
	}
}

/*
 * Two-state switch drawn from an on and an off bitmap. Both bitmaps are decoded when the view is
 * built and, with attributes, scaled to the size at index 7 and 8 of the SlideButton styleable.
 * Each ACTION_UP flips checked and a redraw shows the matching bitmap at the top-left corner.
 * setEnableClick turns off toggling by touch, while setChecked still changes the state from code.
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

public class LockSwitchButton extends View {
    private boolean checked = false;
    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Animation animation;
    /**
     * When false, touches are swallowed; setChecked is not affected.
     */
    private boolean clickEnabled =true;

    public LockSwitchButton(Context context) {
        super(context);
        initBitmaps();
    }

    public LockSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
        // Must follow initBitmaps, because the attribute defaults come from offBitmap's size.
        applySizeAttributes(attrs);
    }

    private void initBitmaps() {
        Resources res = getResources();
        onBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_lock_on_disable);
        offBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_lock_off_disable);
    }

    public void applySizeAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.SlideButton);
        // Indices 7 and 8 of the SlideButton styleable give width and height. A missing value
        // keeps the bitmap's own size.
        int width = (int) typedArray.getDimension(7, offBitmap.getWidth());
        int height = (int) typedArray.getDimension(8, offBitmap.getHeight());
        typedArray.recycle();
        // 调整大小
        onBitmap = Bitmap.createScaledBitmap(onBitmap, width, height, true);
        // Both bitmaps get the same size, so measuring by offBitmap fits whichever one is drawn.
        offBitmap = Bitmap.createScaledBitmap(offBitmap, width, height, true);
    }

    /**
     * 更新动画
     */
    private void updateAnimation() {
        if(checked){
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,-1);
        }else{
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,-1);
        }
        animation.setDuration(500);
        animation.setRepeatCount(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        updateAnimation();
        if (checked) {
            // Drawn at 0,0 without padding, so the measured size is exactly the bitmap size.
            canvas.drawBitmap(onBitmap, 0L, 0L, paint);
        } else {
            canvas.drawBitmap(offBitmap, 0L, 0L, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(!clickEnabled){
    		// Returning true without calling super consumes the whole gesture, so checked never
    		// changes and no click handling runs.
    		return true;
    	}
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Toggles on release only; an ACTION_UP arrives only if ACTION_DOWN was consumed,
                // which super does when the view is clickable.
                checked = !checked;
                break;
            default:
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always reports the bitmap size.
        setMeasuredDimension(offBitmap.getWidth(), offBitmap.getHeight());
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Changes state and redraws without any animation and without notifying anyone.
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }
    
    public void setEnableClick(boolean enable){
        clickEnabled  = enable;
    }
}

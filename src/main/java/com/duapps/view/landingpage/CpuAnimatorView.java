package com.duapps.view.landingpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The CPU picture of the cooler: a chip that turns while it scans, red when overheated, blue while it
 * cools. Each timed stage tells the listener when it is over: the scan's end after
 * {@link #SCAN_END_MS}, the cooling once it has run {@link #COOLING_MS} and the cooling is finished,
 * the cooled-recently state after {@link #PROTECT_MS}.
 */
public class CpuAnimatorView extends View {
    static final long SCAN_END_MS = 500;
    static final long COOLING_MS = 1500;
    static final long PROTECT_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CpuAnimationState state = CpuAnimationState.SCAN;
    private CpuAnimationListener listener;
    private boolean overHeated;
    private boolean coolDownFinished;
    private boolean coolingShown;
    private boolean adRequested;
    private float angle;

    public CpuAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCpuAnimationListener(CpuAnimationListener listener) {
        this.listener = listener;
    }

    public void setOverHeated(boolean overHeated) {
        this.overHeated = overHeated;
        invalidate();
    }

    public CpuAnimationState getAnimationState() {
        return state;
    }

    public void setAnimationState(CpuAnimationState state) {
        this.state = state;
        invalidate();
        if (state == CpuAnimationState.SCAN_END) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            }, SCAN_END_MS);
        } else if (state == CpuAnimationState.COOLING) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    coolingShown = true;
                    requestAdWhenCooled();
                }
            }, COOLING_MS);
        } else if (state == CpuAnimationState.PROTECT_TIME) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAd();
                }
            }, PROTECT_MS);
        }
    }

    /** The cooling is over; the page goes on once the cooling animation has run too. */
    public void setCoolDownFinished(boolean finished) {
        coolDownFinished = finished;
        requestAdWhenCooled();
    }

    private void requestAdWhenCooled() {
        if (coolingShown && coolDownFinished) {
            requestAd();
        }
    }

    private void requestAd() {
        if (!adRequested && listener != null) {
            adRequested = true;
            listener.onAdShowRequested();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (size == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = size / 3f;
        if (state == CpuAnimationState.COOLING || state == CpuAnimationState.PROTECT_TIME) {
            paint.setColor(Color.rgb(0x29, 0x8d, 0xe8));
        } else {
            paint.setColor(overHeated ? Color.rgb(0xe8, 0x4a, 0x29) : Color.rgb(0x3c, 0xb3, 0x71));
        }
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        canvas.restore();
        if (state == CpuAnimationState.SCAN || state == CpuAnimationState.COOLING) {
            angle = (angle + 6) % 360;
            postInvalidateDelayed(30);
        }
    }
}

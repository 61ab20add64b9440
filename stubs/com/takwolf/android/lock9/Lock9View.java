/*
 * Stand-in for the modified Android-Lock9View fork (com.takwolf.android.lock9), which no
 * registry serves: a 3x3 pattern pad with the members that the lock screens call.
 */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {
    /** Set by the screens that draw a new pattern: the path is then always shown. */
    public static boolean alwaysShowPattern;
    /** Package of the light lock-screen theme, whose screens use dark text. */
    public static String lightThemePackage = "com.evsavel.theme.light";

    private final Rect[] nodes = new Rect[9];
    private final List<Integer> path = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF finger = new PointF();
    private PatternCallBack callBack;
    private Vibrator vibrator;
    private boolean hideDrawPattern;
    private boolean wrong;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setCallBack(PatternCallBack callBack) {
        this.callBack = callBack;
    }

    public void setVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    public void setHideDrawPattern(boolean hide) {
        this.hideDrawPattern = hide;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int cell = Math.min(getWidth(), getHeight()) / 3;
        int r = cell / 4;
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        Rect[] onScreen = new Rect[9];
        for (int i = 0; i < 9; i++) {
            int cx = cell * (i % 3) + cell / 2, cy = cell * (i / 3) + cell / 2;
            nodes[i] = new Rect(cx - r, cy - r, cx + r, cy + r);
            onScreen[i] = new Rect(nodes[i]);
            onScreen[i].offset(loc[0], loc[1]);
        }
        if (changed && callBack != null && cell > 0) {
            callBack.onNodesLaidOut(onScreen);
        }
    }

    /** The node under (x, y), or -1. */
    int nodeAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            if (nodes[i] != null && nodes[i].contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        finger.set(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                wrong = false;
                // fall through
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(event.getX(), event.getY());
                if (node >= 0 && !path.contains(node)) {
                    path.add(node);
                    if (vibrator != null) {
                        vibrator.vibrate(20);
                    }
                    if (callBack != null) {
                        Rect rect = new Rect(nodes[node]);
                        int[] loc = new int[2];
                        getLocationOnScreen(loc);
                        rect.offset(loc[0], loc[1]);
                        callBack.onNodeTouched(node, new PointF(finger.x, finger.y), rect);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finish();
                break;
        }
        invalidate();
        return true;
    }

    private void finish() {
        if (path.isEmpty()) {
            return;
        }
        StringBuilder pattern = new StringBuilder();
        for (int node : path) {
            pattern.append(node + 1);
        }
        wrong = callBack != null && !callBack.onFinish(pattern.toString());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                path.clear();
                wrong = false;
                invalidate();
                if (callBack != null) {
                    callBack.onCleared();
                }
            }
        }, wrong ? 600 : 200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean showPath = alwaysShowPattern || !hideDrawPattern;
        for (int i = 0; i < 9; i++) {
            if (nodes[i] == null) {
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(showPath && path.contains(i) ? (wrong ? Color.RED : Color.CYAN) : Color.WHITE);
            canvas.drawCircle(nodes[i].centerX(), nodes[i].centerY(), nodes[i].width() / 2f, paint);
        }
        if (!showPath) {
            return;
        }
        paint.setColor(wrong ? Color.RED : Color.CYAN);
        for (int i = 1; i < path.size(); i++) {
            Rect from = nodes[path.get(i - 1)], to = nodes[path.get(i)];
            canvas.drawLine(from.centerX(), from.centerY(), to.centerX(), to.centerY(), paint);
        }
    }
}

/*
 * Draws a check-mark tick that grows in two timed phases. First a short bar, rotated -45°, extends
 * to its full height. Then a long bar, rotated 45° around the same pivot, extends to its full
 * length. setTickAnimDuration splits the total time between the two phases, onSizeChanged places
 * both bars around the view center, and start() resets progress and begins drawing. onDraw
 * measures elapsed time with SystemClock and calls invalidate each frame until the total duration
 * has passed, which leaves the finished tick on screen.
 */
package com.baidu.landingpage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.landingpage.util.DisplayUtil;

public class AnimTickView extends View {
    private boolean firstFrame = true;
    // 记录开始时间
    private long startTime;

    // 用于分别记录第1，2段动画所需时间
    private int firstPhaseDuration;
    private int secondPhaseDuration;
    private int duration;

    // 控件中心坐标
    private int centerX;
    private int centerY;

    // 画笔和矩形的实例
    private Paint paint;
    private RectF shortBar;
    private RectF longBar;

    // 短杠的高度
    private int barHeight;
    // 短杠的进度，用于第一段动画
    private int shortBarProgress = 0;
    // 长杠的长度
    private int longBarLength;
    // 长杠进度，用于第二段动画
    private int longBarProgress = 0;
    // 长杠短杠之间的距离
    private int offset;
    // 短杠偏离中心的X、Y坐标
    private int offsetX;
    private int offsetY;
    // 长短杠绘制时的轴心坐标
    private int pivotX;
    private int pivotY;
    // 杠的宽度
    private int strokeWidth;

    private Resources resources;

    /**
     * Stays false until start(), so onDraw draws nothing before then.
     */
    private boolean running = false;

    private long elapsed;

    public AnimTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        resources = getResources();
        shortBar = new RectF();
        longBar = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffb2f145);

        offset = DisplayUtil.dipToPx(getContext(), 1);
        strokeWidth = DisplayUtil.dpToPx(getContext(), 2.5f);
        barHeight = DisplayUtil.dipToPx(getContext(), 8);
        longBarLength = DisplayUtil.dipToPx(getContext(), 12);
        offsetX = DisplayUtil.dipToPx(getContext(), -2);
        offsetY = DisplayUtil.dipToPx(getContext(), 5);
    }

    public void setTickAnimDuration(int duration){
        this.duration = duration;
        // Each phase gets a share of the time in proportion to its bar's length. With barHeight 8
        // px, longBarLength 12 px and 1000 ms, the first phase gets 400 ms and the second 600 ms.
        firstPhaseDuration = (int) (barHeight * 1.0 / (barHeight + longBarLength) * this.duration);
        secondPhaseDuration = this.duration - firstPhaseDuration;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w >> 1;
        centerY = h >> 1;

        // Both bars share the same right edge and meet at the pivot, their bottom-right corner,
        // which becomes the vertex of the tick after rotation.
        shortBar.left = centerX + offsetX - strokeWidth;
        shortBar.right = centerX + offsetX;
        shortBar.top = centerY + offsetY - barHeight;

        longBar.left = centerX + offsetX - strokeWidth;
        longBar.right = centerX + offsetX;
        longBar.bottom = centerY + offsetY;

        pivotX = centerX + offsetX;
        pivotY = centerY + offsetY;
    }

    public void start() {
        running = true;
        firstFrame = true;
        shortBarProgress = 0;
        longBarProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }

        // 第一段动画----开始
        // 旋转画布，绘制短杠
        canvas.save();
        canvas.rotate(-45f, pivotX, pivotY);
        // Only the bottom edge moves, so the short bar grows from its top toward the pivot and
        // reaches the pivot at full progress.
        shortBar.bottom = centerY + offsetY - barHeight + shortBarProgress;
        canvas.drawRect(shortBar, paint);
        canvas.restore();

        elapsed = SystemClock.elapsedRealtime() - startTime;
        if (firstFrame){
            // 第一帧仅记录初始时刻
            startTime = SystemClock.elapsedRealtime();
            firstFrame = false;
            // The first frame only records the start time, so another frame is requested to begin
            // the actual growth.
            invalidate();
        } else if(elapsed <= firstPhaseDuration) {
            // 动画第一段：短杠从0到全长

            // 进度按已过时间占第一段时长的比例计算
            shortBarProgress = (int) ((SystemClock.elapsedRealtime() - startTime) * 1.0 / firstPhaseDuration * barHeight);
            invalidate();
        }else if(elapsed <= duration){
            // 动画第二段：短杠保持全长，长杠从0增加到全长

            shortBarProgress = barHeight;
            // With phases of 400 and 600 ms, at 700 ms elapsed the long bar is (300 / 600) · 12 =
            // 6 px long.
            longBarProgress = (int) ((elapsed - firstPhaseDuration) * 1.0 / secondPhaseDuration * longBarLength);
            canvas.save();
            // Shifting left and down by offset before rotating keeps a small gap between the long
            // bar and the short bar.
            canvas.translate(-offset, offset);
            canvas.rotate(45f, pivotX, pivotY);
            longBar.top = centerY + offsetY - longBarProgress;

            canvas.drawRect(longBar, paint);
            canvas.restore();
            invalidate();
        }else if(elapsed >= duration){
            canvas.save();
            canvas.translate(-offset, offset);
            canvas.rotate(45f, pivotX, pivotY);
            longBar.top = centerY + offsetY - longBarLength;
            canvas.drawRect(longBar, paint);
            canvas.restore();
        }
    }
}

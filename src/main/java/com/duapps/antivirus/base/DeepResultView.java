/*
 * Draws a one-time success animation on a card whose size comes from dimension resources.
 * onAttachedToWindow stamps the timeline: a circle scales up over the first 400 ms, then the check
 * mark is wiped in left to right and a banner drops with a bounce. Four fireworks each grow and
 * fade over 700 ms, starting 400, 750, 1100 and 1450 ms after attach. Every draw step takes its
 * progress from the wall clock against these start times, clamped at 1. onDraw calls invalidate()
 * each frame, so the view keeps redrawing and then holds the final frame.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.duapps.antivirus.R;
import com.duapps.utils.DensityUtils;

public class DeepResultView extends View {
    private long bannerStartTime;
    private long littleFireworkStart1;
    private long bigFireworkStart1;
    private long littleFireworkStart2;
    private long bigFireworkStart2;
    private long circleStartTime;
    private long maskStartTime;
    private int width;
    private int height;
    /**
     * Milliseconds for the circle to scale from 0 to full size; also the delay before the mask,
     * banner and first little firework start.
     */
    private float circleDuration = 400.0F;

    private float totalDuration = 3000.0F;
    private float sparkDuration = 1000.0F;
    private float glowDuration = 1000.0F;
    private float bannerDuration = 1000.0F;
    private float maskDuration = 1000.0F;
    /**
     * Length of each firework burst; half of it separates each little firework from the big one
     * after it, and a full one separates the two bursts of each kind.
     */
    private float fireworkDuration = 700.0F;
    private Matrix littleFireworkMatrix = new Matrix();
    private Matrix bigFireworkMatrix = new Matrix();
    /**
     * Breakpoints of bannerCurve's input, which is scaled into 0..0.8; each neighbouring pair
     * bounds one linear segment of the bounce.
     */
    private float keyframe1 = 0.4F;
    private float keyframe2 = 0.5F;
    private float keyframe3 = 0.6F;
    private float keyframe4 = 0.7F;
    private float keyframe5 = 0.8F;
    private Point center;  // 动画中心点坐标
    private DrawFilter drawFilter;
    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcMode;
    private PorterDuffXfermode xorMode;
    private PorterDuffXfermode dstInMode;
    private Bitmap bigCircleBitmap;    // 大圆圈
    private Bitmap rightBitmap;        // 对号
    private Bitmap littleFireworkBitmap;
    private int littleFireworkWidth;
    private int littleFireworkHeight;
    private Bitmap bigFireworkBitmap;
    private int bigFireworkWidth;
    private int bigFireworkHeight;
    private int rightWidth;
    private int rightHeight;
    private int bigCircleWidth;
    private int bigCircleHeight;
    private Bitmap bannerBitmap;
    private Matrix circleMatrix;
    private Paint whitePaint;
    private Paint maskPaint;
    /**
     * Offscreen alpha mask sized from the dimension resources, cleared and redrawn every frame by
     * getMaskBitmap and applied to the check mark by drawMaskedRight.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Paint bannerPaint;
    private Paint fireworkPaint;
    private int yOffset; // 中心点上移距离
    private Matrix rightMatrix;
    private Matrix bannerMatrix;
    private int bannerWidth;
    private int bannerHeight;
    AccelerateInterpolator interpolator;

    public DeepResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        this.xorMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        this.dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.width = context.getResources().getDimensionPixelSize(R.dimen.deep_result_card_width);
        this.height = context.getResources().getDimensionPixelSize(R.dimen.deep_result_card_height);
        this.yOffset = DensityUtils.dip2px(this.getContext(), 10.0F);
        this.center = new Point();
        this.center.x = this.width / 2;
        this.center.y = this.height / 2 - this.yOffset;
        this.bigCircleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.result_card_big_circle);
        this.rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.result_card_right);
        this.bannerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.result_card_banner);
        this.littleFireworkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.result_card_little_firework);
        this.littleFireworkWidth = this.littleFireworkBitmap.getWidth();
        this.littleFireworkHeight = this.littleFireworkBitmap.getHeight();
        this.bigFireworkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.result_card_big_firework);
        this.bigFireworkWidth = this.bigFireworkBitmap.getWidth();
        this.bigFireworkHeight = this.bigFireworkBitmap.getHeight();
        this.rightWidth = this.rightBitmap.getWidth();
        this.rightHeight = this.rightBitmap.getHeight();
        this.bigCircleWidth = this.bigCircleBitmap.getWidth();
        this.bigCircleHeight = this.bigCircleBitmap.getHeight();
        this.circleMatrix = new Matrix();
        this.whitePaint = new Paint();
        this.whitePaint.setColor(Color.rgb(255, 255, 255));
        this.whitePaint.setStyle(Paint.Style.FILL);
        this.whitePaint.setStrokeWidth(5.0F);
        this.maskBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        this.maskCanvas = new Canvas(this.maskBitmap);
        this.maskPaint = new Paint();
        this.maskPaint.setColor(Color.BLACK);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setStrokeWidth(5.0F);
        this.maskPaint.setAlpha(255);
        this.bannerPaint = new Paint();
        this.bannerPaint.setColor(Color.BLACK);
        this.bannerPaint.setStyle(Paint.Style.FILL);
        this.bannerPaint.setStrokeWidth(5.0F);
        this.bannerPaint.setAlpha(255);
        this.fireworkPaint = new Paint();
        this.fireworkPaint.setColor(Color.BLACK);
        this.fireworkPaint.setStyle(Paint.Style.FILL);
        this.fireworkPaint.setStrokeWidth(5.0F);
        this.rightMatrix = new Matrix();
        this.bannerMatrix = new Matrix();
        this.bannerWidth = this.bannerBitmap.getWidth();
        this.bannerHeight = this.bannerBitmap.getHeight();
        this.interpolator = new AccelerateInterpolator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each time the view is shown the animation starts over: the circle grows first, then the
        // check mark wipes in and the banner drops while the fireworks burst in turn.
        this.circleStartTime = System.currentTimeMillis();
        this.maskStartTime = this.circleStartTime + (long) this.circleDuration;
        this.bannerStartTime = this.maskStartTime;
        this.littleFireworkStart1 = this.maskStartTime;
        this.bigFireworkStart1 = this.littleFireworkStart1 + (long) (this.fireworkDuration / 2);
        this.littleFireworkStart2 = this.littleFireworkStart1 + (long) this.fireworkDuration;
        this.bigFireworkStart2 = this.bigFireworkStart1 + (long) this.fireworkDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(this.drawFilter);
        super.onDraw(canvas);
        if (System.currentTimeMillis() > this.circleStartTime) {
            canvas.save();
            // The banner is clipped to the area below center.y, so while its curve offset is small
            // it appears to slide out from under the circle.
            canvas.clipRect(0, this.height / 2 - this.yOffset, this.width, this.height);
            this.drawBanner(canvas);
            canvas.restore();
            // Drawn in this order so later items paint over earlier ones: fireworks over the
            // banner, the circle over the fireworks' middle, and the check mark on top.
            this.drawLittleFirework(canvas, this.littleFireworkStart1);
            this.drawBigFirework(canvas, this.bigFireworkStart1);
            this.drawLittleFirework(canvas, this.littleFireworkStart2);
            this.drawBigFirework(canvas, this.bigFireworkStart2);
            this.drawBigCircle(canvas);
            this.drawMaskedRight(canvas);
        }
        // Requesting another frame on every draw keeps the clock-driven animation moving; it
        // continues after all steps have clamped at 1.
        this.invalidate();
    }

    private void drawBigCircle(Canvas canvas) {
        long now = System.currentTimeMillis();
        // Example: 200 ms after attach percent is 0.5, so the circle bitmap is drawn at half size.
        float percent = (now - this.circleStartTime) / this.circleDuration;
        if (percent > 1.0F) {
            percent = 1.0F;
        }
        this.circleMatrix.reset();
        // Moving the bitmap's middle to the origin before scaling makes it grow about its own
        // center, which the last translate places on center.
        this.circleMatrix.postTranslate(-this.bigCircleWidth / 2, -this.bigCircleHeight / 2);
        this.circleMatrix.postScale(percent, percent);
        this.circleMatrix.postTranslate(this.center.x, this.center.y);
        canvas.drawBitmap(this.bigCircleBitmap, this.circleMatrix, this.whitePaint);
    }

    private void drawMaskedRight(Canvas canvas) {
        this.getMaskBitmap();
        // The check is drawn into an offscreen layer, then DST_IN with the mask keeps its pixels
        // only where the mask is opaque; restoreToCount composites the result onto the canvas.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, this.width, this.height, null, Canvas.ALL_SAVE_FLAG);
        this.drawRight(canvas, this.maskPaint);
        this.maskPaint.setXfermode(this.dstInMode);
        canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
        // maskPaint is shared with getMaskBitmap, so its transfer mode is reset to null after each
        // use.
        this.maskPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    private void drawRight(Canvas canvas, Paint paint) {
        this.rightMatrix.reset();
        this.rightMatrix.postTranslate(-this.rightWidth / 2, -this.rightHeight / 2);
        this.rightMatrix.postTranslate(this.center.x, this.center.y);
        canvas.drawBitmap(this.rightBitmap, this.rightMatrix, paint);
    }

    private void getMaskBitmap() {
        long now = System.currentTimeMillis();
        // Example: 900 ms after attach percent is (900 - 400) / 1000 = 0.5, so the opaque rect
        // spans the left half of the width and half the check shows.
        float percent = (now - this.maskStartTime) / this.maskDuration;
        if (percent > 1.0F) {
            percent = 1.0F;
        }
        // CLEAR first empties the whole buffer, since its canvas keeps the previous frame's
        // pixels; SRC then writes the rect fully opaque.
        this.maskPaint.setXfermode(this.clearMode);
        this.maskCanvas.drawPaint(this.maskPaint);
        this.maskPaint.setXfermode(this.srcMode);
        Rect rect = new Rect(0, 0, (int) (this.width * percent), this.height);
        this.maskCanvas.drawRect(rect, this.maskPaint);
        this.maskPaint.setXfermode(null);
    }

    private void drawBanner(Canvas canvas) {
        long now = System.currentTimeMillis();
        float percent = (now - this.bannerStartTime) / this.bannerDuration;
        if (percent > 1.0F) {
            percent = 1.0F;
        }
        // Hidden while percent is below 0.3, which also covers negative values before
        // bannerStartTime, then shown at full opacity with no fade.
        if (percent < 0.3F) {
            this.bannerPaint.setAlpha(0);
        } else {
            this.bannerPaint.setAlpha(255);
        }
        float curvedPercent = this.bannerCurve(percent);
        this.bannerMatrix.reset();
        // Only x is centered here; y is set by the later translate, so at curve 0 the banner's top
        // edge sits half its height plus 3 dp above center.
        this.bannerMatrix.postTranslate(-this.bannerWidth / 2, 0.0F);
        // The curve is a fraction of the banner height. Example: at percent 1, bannerCurve gives
        // about 0.285, so a 100 px banner ends 28 px lower than where it started.
        int curve = (int) (curvedPercent * this.bannerHeight);
        this.bannerMatrix.postTranslate(this.center.x, this.center.y);
        this.bannerMatrix.postTranslate(0.0F, curve + -this.bannerHeight / 2 - DensityUtils.dip2px(this.getContext(), 3.0F));
        canvas.drawBitmap(this.bannerBitmap, this.bannerMatrix, this.bannerPaint);
    }

    /**
     * start is one of the firework start stamps; nothing is drawn until it passes, and the same
     * method serves both little bursts.
     */
    private void drawLittleFirework(Canvas canvas, long start) {
        long now = System.currentTimeMillis();
        if (now >= start) {
            this.littleFireworkMatrix.reset();
            float percent = (now - start) / this.fireworkDuration;
            if (percent > 1.0F) {
                percent = 1.0F;
            }

            // Size grows linearly while opacity falls along an accelerating curve, so the burst
            // fades slowly at first. Example: at percent 0.5 the default AccelerateInterpolator
            // gives 0.25 and the alpha is (int)(255 - 63.75) = 191.
            float alphaPercent = interpolator.getInterpolation(percent);
            // fireworkPaint is shared by all four bursts, so each call sets its own alpha right
            // before its draw.
            this.fireworkPaint.setAlpha((int) (255.0F - (alphaPercent * 255.0F)));
            this.littleFireworkMatrix.postTranslate(-this.littleFireworkWidth / 2, -this.littleFireworkHeight / 2);
            this.littleFireworkMatrix.postScale(percent, percent);
            this.littleFireworkMatrix.postTranslate(this.center.x, this.center.y);
            canvas.drawBitmap(this.littleFireworkBitmap, this.littleFireworkMatrix, this.fireworkPaint);
        }
    }

    /**
     * Same growth and fade as drawLittleFirework, with the big bitmap and its own matrix.
     */
    private void drawBigFirework(Canvas canvas, long start) {
        long now = System.currentTimeMillis();
        if (now >= start) {
            this.bigFireworkMatrix.reset();
            float percent = (now - start) / this.fireworkDuration;
            if (percent > 1.0F) {
                percent = 1.0F;
            }

            float alphaPercent = interpolator.getInterpolation(percent);
            this.fireworkPaint.setAlpha((int) (255.0F - (alphaPercent * 255.0F)));
            this.bigFireworkMatrix.postTranslate(-this.bigFireworkWidth / 2, -this.bigFireworkHeight / 2);
            this.bigFireworkMatrix.postScale(percent, percent);
            this.bigFireworkMatrix.postTranslate(this.center.x, this.center.y);
            canvas.drawBitmap(this.bigFireworkBitmap, this.bigFireworkMatrix, this.fireworkPaint);
        }
    }

    /**
     * Maps progress to a bounce measured as a fraction of banner height. The input is scaled by
     * 0.8 and capped at 0.8. Linear segments then rise to 0.35 at 0.4, fall to 0.125 at 0.5, rise
     * to 0.375 at 0.6, fall to 0.195 at 0.7 and rise to 0.285 at 0.8.
     */
    private float bannerCurve(float percent) {
        percent *= 0.8F;
        if (percent > 0.8D) {
            percent = 0.8F;
        }

        return percent < this.keyframe1 ? percent / this.keyframe1 * 0.35F : (percent < this.keyframe2 ? 0.35F - (percent - this.keyframe1) / (this.keyframe2 - this.keyframe1) * 0.225F : (percent < this.keyframe3 ? (percent - this.keyframe2) / (this.keyframe3 - this.keyframe2) * 0.25F + 0.125F : (percent < this.keyframe4 ? 0.375F - (percent - this.keyframe3) / (this.keyframe4 - this.keyframe3) * 0.18F : (percent <= this.keyframe5 ? (percent - this.keyframe4) / (this.keyframe5 - this.keyframe4) * 0.09F + 0.195F : 0.25F))));
    }
}

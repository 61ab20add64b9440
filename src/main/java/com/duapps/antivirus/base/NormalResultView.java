/*
 * Draws a result animation on a card whose size and anchor points come from dimension resources.
 * All start times are stamped together on attach. onDraw then reveals the crown bottom to top
 * through an offscreen mask over 800 ms, draws five star bursts over it, and finally three gold
 * circles that swell and settle. Each star and ring index starts 100 ms after the previous one and
 * runs 500 ms. Progress comes from the wall clock and is clamped at 1, and invalidate() keeps
 * redrawing every frame.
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
import android.view.animation.OvershootInterpolator;

import com.duapps.antivirus.R;

public class NormalResultView extends View {
    private long ringsStartTime;
    private long starsStartTime;
    private long crownStartTime;
    private int width;
    private int height;
    /**
     * Milliseconds for the crown reveal to go from nothing to the full crown height.
     */
    private float maskDuration = 800.0F;

    private Point center;    // 皇冠中心点
    private Point ringOne;
    private Point ringTwo;
    private Point ringThree;
    private Point starOne;
    private Point starTwo;
    private Point starThree;
    private DrawFilter drawFilter;
    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcMode;
    private PorterDuffXfermode xorMode;
    private PorterDuffXfermode dstInMode;
    private Bitmap crownTopBitmap;
    private int crownHeight;
    private int crownWidth;
    private Bitmap starBitmap;
    private int starWidth;
    private int starHeight;
    private Paint haloPaint;
    private Paint whitePaint;
    private Paint goldPaint;
    private Paint maskPaint;
    private Matrix starMatrix;
    private float animDuration;
    private float staggerDelay;
    /**
     * Base radius of the first and third rings; the second uses ringBigRadius, and drawRings
     * scales both.
     */
    private int ringSmallRadius;
    private int ringBigRadius;
    PorterDuffXfermode lightenMode;
    /**
     * Offscreen mask buffer sized from the dimension resources, cleared and redrawn by
     * getMaskBitmap every frame.
     */
    private Bitmap layerBitmap;
    private Canvas layerCanvas;
    private OvershootInterpolator interpolator;

    public NormalResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.starMatrix = new Matrix();
        // Per-item length of each star and ring animation; staggerDelay is added per index, so
        // item i starts i * 100 ms after attach.
        this.animDuration = 500.0F;
        this.staggerDelay = 100.0F;
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        this.xorMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        this.dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.crownTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.result_card_crown_top);
        this.crownHeight = this.crownTopBitmap.getHeight();
        this.crownWidth = this.crownTopBitmap.getWidth();
        this.starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.result_card_star);
        this.starWidth = this.starBitmap.getWidth();
        this.starHeight = this.starBitmap.getHeight();
        this.haloPaint = new Paint();
        this.haloPaint.setColor(Color.rgb(255, 255, 255));
        this.haloPaint.setStyle(Paint.Style.FILL);
        this.haloPaint.setStrokeWidth(5.0F);
        this.haloPaint.setAlpha(10);
        this.haloPaint.setAntiAlias(true);
        this.whitePaint = new Paint();
        this.whitePaint.setColor(Color.rgb(255, 255, 255));
        this.whitePaint.setStyle(Paint.Style.FILL);
        this.whitePaint.setStrokeWidth(5.0F);
        this.whitePaint.setAntiAlias(true);
        this.goldPaint = new Paint();
        this.goldPaint.setColor(Color.rgb(255, 208, 0));
        this.goldPaint.setStyle(Paint.Style.FILL);
        this.goldPaint.setStrokeWidth(5.0F);
        this.goldPaint.setAntiAlias(true);
        this.maskPaint = new Paint();
        this.maskPaint.setColor(Color.BLACK);
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setStrokeWidth(5.0F);
        this.maskPaint.setAlpha(255);
        this.maskPaint.setAntiAlias(true);
        this.lightenMode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        this.width = context.getResources().getDimensionPixelSize(R.dimen.normal_result_width);
        this.height = context.getResources().getDimensionPixelSize(R.dimen.normal_result_height);
        this.center = new Point();
        this.center.x = context.getResources().getDimensionPixelSize(R.dimen.normal_result_card_center_x);
        this.center.y = context.getResources().getDimensionPixelSize(R.dimen.normal_result_card_center_y);
        this.ringOne = new Point();
        this.ringOne.x = context.getResources().getDimensionPixelSize(R.dimen.normal_result_one_x);
        this.ringOne.y = context.getResources().getDimensionPixelSize(R.dimen.normal_result_one_y);
        this.ringTwo = new Point();
        this.ringTwo.x = context.getResources().getDimensionPixelSize(R.dimen.normal_result_two_x);
        this.ringTwo.y = context.getResources().getDimensionPixelSize(R.dimen.normal_result_two_y);
        this.ringThree = new Point();
        this.ringThree.x = context.getResources().getDimensionPixelSize(R.dimen.normal_result_three_x);
        this.ringThree.y = context.getResources().getDimensionPixelSize(R.dimen.normal_result_three_y);
        this.starOne = new Point();
        this.starOne.x = context.getResources().getDimensionPixelSize(R.dimen.normal_result_s_one_x);
        this.starOne.y = context.getResources().getDimensionPixelSize(R.dimen.normal_result_s_one_y);
        this.starTwo = new Point();
        this.starTwo.x = context.getResources().getDimensionPixelSize(R.dimen.normal_result_s_two_x);
        this.starTwo.y = context.getResources().getDimensionPixelSize(R.dimen.normal_result_s_two_y);
        this.starThree = new Point();
        this.starThree.x = context.getResources().getDimensionPixelSize(R.dimen.normal_result_s_three_x);
        this.starThree.y = context.getResources().getDimensionPixelSize(R.dimen.normal_result_s_three_y);
        this.ringSmallRadius = context.getResources().getDimensionPixelSize(R.dimen.normal_result_card_little_r);
        this.ringBigRadius = context.getResources().getDimensionPixelSize(R.dimen.normal_result_card__big_r);
        this.layerBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        this.layerCanvas = new Canvas(this.layerBitmap);
        this.interpolator = new OvershootInterpolator(2.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(this.drawFilter);
        super.onDraw(canvas);
        // Stars are drawn inside drawCrownWithMask after the masked crown, so the on-screen order
        // is crown, stars, then rings on top.
        if (System.currentTimeMillis() > this.crownStartTime) {
            this.drawCrownWithMask(canvas);
            this.drawRings(canvas);
        }

        // Redraws every frame so the clock-driven steps keep advancing; it continues after
        // everything has clamped at 1.
        this.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One shared stamp, so crown, stars and rings all count from the same instant; reattaching
        // restarts them.
        long now = System.currentTimeMillis();
        this.crownStartTime = now;
        this.ringsStartTime = now;
        this.starsStartTime = now;
    }

    /**
     * The view's measured size comes from its layout; the width and height fields only bound the
     * mask buffer, the layer and the reveal rect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void getMaskBitmap() {
        long now = System.currentTimeMillis();
        // Example: with center.y 100 and crownHeight 80 the rect bottom is 140; at 400 ms percent
        // is 0.5 and top is 140 - 40 = 100, so the lower half of the crown shows. The rect spans
        // the full width, so only its vertical extent matters.
        float percent = (now - this.crownStartTime) / this.maskDuration;
        if (percent > 1.0F) {
            percent = 1.0F;
        }
        // CLEAR empties the buffer left from the previous frame before SRC writes the new opaque
        // rect.
        this.maskPaint.setXfermode(this.clearMode);
        this.layerCanvas.drawPaint(this.maskPaint);
        this.maskPaint.setXfermode(this.srcMode);
        int bottom = this.center.y + this.crownHeight / 2;
        int top = (int) (bottom - (this.crownHeight * percent));
        Rect rect = new Rect(0, top, this.width, bottom);
        this.layerCanvas.drawRect(rect, this.maskPaint);
        this.maskPaint.setXfermode(null);
    }

    private void drawCrown(Paint paint, Canvas canvas) {
        // Centers the crown bitmap on center with a fresh matrix per call.
        Matrix matrix = new Matrix();
        matrix.postTranslate(-this.crownWidth / 2, -this.crownHeight / 2);
        matrix.postTranslate(this.center.x, this.center.y);
        canvas.drawBitmap(this.crownTopBitmap, matrix, paint);
    }

    private void drawCrownWithMask(Canvas canvas) {
        this.getMaskBitmap();
        // The crown is drawn into an offscreen layer and kept only where the mask is opaque via
        // DST_IN; the transfer mode is reset because getMaskBitmap also uses maskPaint.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, this.width, this.height, null, Canvas.ALL_SAVE_FLAG);
        this.drawCrown(this.maskPaint, canvas);
        this.maskPaint.setXfermode(this.dstInMode);
        canvas.drawBitmap(this.layerBitmap, 0.0F, 0.0F, this.maskPaint);
        this.maskPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        // Stars are drawn after the layer is restored, so the mask does not cut them.
        this.drawStars(canvas);
    }

    private void drawRings(Canvas canvas) {
        long now = System.currentTimeMillis();
        long time = now - this.ringsStartTime;
        if (time >= 0L) {
            for (int i = 0; i < 3; ++i) {
                // Example: for the second ring (i = 1) at 350 ms, t = (350 - 100) / 500 = 0.5, so
                // scale is 1.5 and alpha 127.
                float t = (time - i * this.staggerDelay) / this.animDuration;
                if (t > 1.0F) {
                    t = 1.0F;
                }

                float p = t;
                float scale;
                // Scale rises from 0.5 to 1.5 over the first half, then falls back to 1.0 at t =
                // 1, so the ring swells before it settles at its base radius, fully opaque.
                if (p < 0.5F) {
                    scale = p * 2.0F;
                    scale += 0.5F;
                } else {
                    scale = 1.5F - (p - 0.5F);
                }

                goldPaint.setAlpha((int) (255.0F * p));
                // Indexes 0 and 2 use the small radius at ringOne and ringThree, index 1 the big
                // radius at ringTwo.
                if (i == 0) {
                    canvas.drawCircle(this.ringOne.x, this.ringOne.y, this.ringSmallRadius * scale, this.goldPaint);
                }

                if (i == 1) {
                    canvas.drawCircle(this.ringTwo.x, this.ringTwo.y, this.ringBigRadius * scale, this.goldPaint);
                }

                if (i == 2) {
                    canvas.drawCircle(this.ringThree.x, this.ringThree.y, this.ringSmallRadius * scale, this.goldPaint);
                }
            }

        }
    }

    private void drawStars(Canvas canvas) {
        long now = System.currentTimeMillis();
        long time = now - this.starsStartTime;
        if (time >= 0L) {
            for (int i = 0; i < 5; ++i) {
                // Example: the first star at 250 ms has t = 0.5, so it is drawn at 0.75 of its
                // size with alpha 127; at t = 1 it is 1.5 times its size and fully transparent, so
                // after 900 ms no star is visible.
                float t = (time - i * this.staggerDelay) / this.animDuration;
                if (t > 1.0F) {
                    t = 1.0F;
                }

                float percent = t;
                // whitePaint alpha is set per index before drawing, so every star fades out as it
                // grows.
                this.whitePaint.setAlpha((int) (255.0F - 255.0F * percent));
                // Reset per index because each branch builds its transform by post-concatenation
                // onto this shared matrix.
                this.starMatrix.reset();
                if (i == 0) {
                    this.starMatrix.postTranslate(-this.starWidth / 2, -this.starHeight / 2);
                    this.starMatrix.postScale(t * 1.5F, t * 1.5F);
                    this.starMatrix.postTranslate(this.starOne.x, this.starOne.y);
                    canvas.drawBitmap(this.starBitmap, this.starMatrix, this.whitePaint);
                }

                if (i == 1) {
                    this.starMatrix.postTranslate(-this.starWidth / 2, -this.starHeight / 2);
                    this.starMatrix.postScale(t * 1.5F, t * 1.5F);
                    this.starMatrix.postTranslate(this.starTwo.x, this.starTwo.y);
                    canvas.drawBitmap(this.starBitmap, this.starMatrix, this.whitePaint);
                }

                if (i == 2) {
                    this.starMatrix.postTranslate(-this.starWidth / 2, -this.starHeight / 2);
                    this.starMatrix.postScale(t * 1.5F, t * 1.5F);
                    this.starMatrix.postTranslate(this.starThree.x, this.starThree.y);
                    canvas.drawBitmap(this.starBitmap, this.starMatrix, this.whitePaint);
                }

                // Indexes 3 and 4 draw at the first and second star positions again, so those
                // spots burst a second time 300 ms after their first.
                if (i == 3) {
                    this.starMatrix.postTranslate(-this.starWidth / 2, -this.starHeight / 2);
                    this.starMatrix.postScale(t * 1.5F, t * 1.5F);
                    this.starMatrix.postTranslate(this.starOne.x, this.starOne.y);
                    canvas.drawBitmap(this.starBitmap, this.starMatrix, this.whitePaint);
                }

                if (i == 4) {
                    this.starMatrix.postTranslate(-this.starWidth / 2, -this.starHeight / 2);
                    this.starMatrix.postScale(t * 1.5F, t * 1.5F);
                    this.starMatrix.postTranslate(this.starTwo.x, this.starTwo.y);
                    canvas.drawBitmap(this.starBitmap, this.starMatrix, this.whitePaint);
                }
            }
        }
    }
}

/*
 * Draws a scanning reveal over one resource bitmap. onSizeChanged places the bitmap 20dp from the
 * top-left corner and builds the source, destination and scan rectangles, so it must run before
 * any scanning frame is drawn. After startScan, each onDraw paints the scan rectangle into an
 * offscreen layer and draws the bitmap through it, so only the covered part shows. It then raises
 * the rectangle's top by scrollStep and posts the next redraw, so frames keep coming while
 * scanning is true.
 */
package com.baidu.landingpage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import com.baidu.scenery.DrawableDecimalIds;

public class PorterDuffPhoneView extends View {
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private PorterDuffXfermode xferMode;
    private Rect dstRect;
    private Rect srcRect;
    private Resources resources;

    /**
     * One dp converted to device pixels and truncated to int; the scan rectangle's top moves up by
     * this much per frame.
     */
    private int scrollStep; // scroll step

    private boolean scanning;

    /**
     * 描述：scan Y position of the start scan line
     */
    private int scanStart;
    /**
     * 描述：scan Y position of the end scan line
     */
    private int scanEnd;
    /**
     * 描述：scan y position of the current scan line
     */
    private int scanY;
    /**
     * 描述：Rect, the area of the scan line
     */
    private Rect scanRect;

    public PorterDuffPhoneView(Context context) {
        super(context);
        initialize();
    }

    public PorterDuffPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        resources = getResources();
        scrollStep = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.0F, resources.getDisplayMetrics());
        this.loadBitmap();
        this.initPaint();
        this.initXfermode();
    }

    /**
     * 描述：initialize the xfermode 
     */
    private void initXfermode() {
        // SRC_IN keeps the source, the bitmap, only where the layer already holds pixels, which is
        // inside the scan rectangle.
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    }

    /**
     * 描述：initialize the paint 
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
    }

    /**
     * 描述：load the src bitmap 
     */
    private void loadBitmap() {
        // The cast requires a BitmapDrawable; any other drawable type throws ClassCastException
        // here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resources
                .getDrawable(DrawableDecimalIds.dlsdk_notifi_recommend_scan_phone_square);
        bitmap = bitmapDrawable.getBitmap();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scanning) {
            // The offscreen layer isolates compositing, so SRC_IN combines the bitmap with the
            // scan rectangle alone and not with what the view already drew.
            int i = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint,
                    Canvas.ALL_SAVE_FLAG);
            //Draw anim line
            canvas.drawRect(scanRect,paint);
            paint.setXfermode(xferMode);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint); //Draw src
            paint.setXfermode(null);
            canvas.restoreToCount(i);

            // Example with scrollStep 2, padding 40 and a 120px-tall bitmap: scanY runs 160, 158,
            // and so on, and goes back to 160 once it reaches 40, which gives 60 frames per sweep.
            scanY -= scrollStep;
            if (scanY <= scanEnd) {
                scanY = scanStart;
            }
            // Only the top moves and the bottom stays at the bitmap's bottom edge, so the revealed
            // band grows upward until the reset.
            scanRect.top = scanY;
            postInvalidate();

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // The source is the whole bitmap and the destination is the same size, so the bitmap is
        // drawn unscaled.
        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        // Twenty density-independent pixels in device pixels.
        int leftPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());
        int topPadding = leftPadding;
        dstRect = new Rect(leftPadding, topPadding, bitmapWidth + leftPadding,
                bitmapHeight + topPadding);

        scanStart = bitmapHeight + topPadding;
        scanY = scanStart;
        scanEnd = topPadding;
        // The rectangle starts with zero height because its top equals its bottom.
        scanRect = new Rect(leftPadding, scanY, bitmapWidth + leftPadding,
                bitmapHeight + topPadding);
    }

    /**
     * Must follow onSizeChanged, because onDraw uses scanRect, srcRect and dstRect, which are
     * created there.
     */
    public void startScan() {
        scanning = true;

        postInvalidate();
    }
}

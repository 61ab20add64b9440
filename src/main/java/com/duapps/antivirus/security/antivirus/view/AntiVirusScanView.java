/*
 * Runs a looping scan animation: a filled center circle whose radius comes from RingDrawer, a glow
 * ring and a halo drawn from paths that RingDrawer fills each frame, two trail shapes that turn in
 * steps, a line bitmap and a glowing ball bitmap that hop between four points, and a progress
 * ring. onSizeChanged must run before the first onDraw, because it creates the center, the
 * RingDrawer, the dot positions, the gradients and the offscreen mask that onDraw reads. Each
 * onDraw rebuilds its paths from the wall clock and asks for another frame 10 ms later until
 * status becomes END. The ball is drawn in its own layer and cut by a circular mask, so only the
 * part inside the center circle shows.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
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
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.library.util.DensityUtils;
import com.duapps.antivirus.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Description:病毒扫描动画主视图
 */
public class AntiVirusScanView extends View {

    //球移动与停顿时长
    private float activeDuration = 700f; //ms
    /**
     * One hop cycle is activeDuration + idleDuration = 1000 ms: the first 700 ms move the flyers
     * and turn the trails, and the last 300 ms hold them still.
     */
    private float idleDuration = 300f; //ms
    //动画进度
    private float currentProgress = 0;
    //渐变起始颜色
    private int sweepStartColor = Color.parseColor("#0E86FF");
    //渐变结束颜色
    private int sweepEndColor = Color.parseColor("#00FCFF");
    //光晕由内到外渐变
    private int glowInnerColor = Color.parseColor("#0d20bbff");
    /**
     * Outer stop of the RadialGradient that onSizeChanged builds from the center out to a radius
     * of center.x.
     */
    private int glowOuterColor = Color.parseColor("#8C20bbff");
    //控制器
    private RingDrawer scanController;
    //绘制图片矩阵
    private Matrix matrix;
    //画笔
    private Paint centerPaint;
    //蒙板画笔
    private Paint maskPaint;
    //蒙板绘制画笔
    private Paint eraseMaskPaint;
    private Paint ringPaint;
    private Paint innerTrailPaint;
    private Paint outerTrailPaint;
    private Paint bitmapPaint;
    private Paint haloPaint;
    private Paint haloOutlinePaint;
    private Paint sweepPaint;
    private Paint glowPaint;
    //绘制过滤器
    private DrawFilter drawFilter;
    /**
     * Kept between frames so the idle part of a cycle can reuse the angle reached on the last
     * active frame.
     */
    private int rotationAngle;
    /**
     * The fade-in window is set to end at the moment animationStartTime is reached, so the
     * scale-up leads straight into the rotation.
     */
    private long fadeDuration = 300;
    // 扩散动画开始时间
    private long animationStartTime;
    //渐显动画开始时间
    private long fadeStartTime;
    //扩散内环
    private ShapePath innerRing;
    //扩散外环
    private ShapePath outerRing;
    //旋转轨迹内环
    private ShapePath innerTrail;
    //旋转轨迹外环
    private ShapePath outerTrail;
    //中心环
    private ShapePath centerRing;
    //dot环
    private ShapePath dotRing;
    //视图高
    private int viewHeight;
    //视图宽
    private int viewWidth;
    // 扩散圈半径
    private int ringRadius;
    //圆心
    private Point center;
    //光晕描边线宽
    private int haloStrokeWidth;
    //轨迹描边线宽
    private int ringStrokeWidth;
    //扫描环描边线宽
    private int sweepStrokeWidth;
    // 发光球
    private Bitmap lightBitmap;
    // 过程线
    private Bitmap lineBitmap;
    /**
     * The light bitmap's size is used to center both the light and the line bitmap on their target
     * point.
     */
    private float lightWidth;
    private float lightHeight;
    /**
     * Any value other than END keeps onDraw scheduling further frames.
     */
    private ScanStatus status;
    // 球移动轨迹的点集合
    private Point[] dots;
    private ArrayList<Point> points;
    boolean animationStarted = false;
    /**
     * View-sized offscreen mask holding one opaque disc. It is null before the view has a positive
     * size and after it is detached.
     */
    private Canvas frameCanvas;
    private Bitmap frameBitmap;
    /**
     * Transfer modes are built once and reused on every frame, not rebuilt while drawing.
     */
    private PorterDuffXfermode dstInMode;
    private PorterDuffXfermode xorMode;
    private PorterDuffXfermode srcMode;
    private PorterDuffXfermode clearMode;
    private ValueAnimator animator;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AntiVirusScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = ScanStatus.START;
        Resources res = context.getResources();
        // Decoded once here; its width and height are cached in the next lines for the centering
        // math.
        lightBitmap = BitmapFactory.decodeResource(res, R.drawable.phone_light);
        lightWidth = lightBitmap.getWidth();
        lightHeight = lightBitmap.getHeight();
        lineBitmap = BitmapFactory.decodeResource(res, R.drawable.phone_line);
        haloStrokeWidth = DensityUtils.dpToPx(2);
        ringStrokeWidth = DensityUtils.dpToPx(1);
        sweepStrokeWidth = DensityUtils.dpToPx(6);


        // With clear flags 0 and set flags ANTI_ALIAS | FILTER_BITMAP, every draw on the canvas
        // gets smoothing and bitmap filtering even when the paint does not ask for it.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.parseColor("#5FAFFF"));
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStrokeWidth(DensityUtils.dpToPx(4));

        haloPaint = new Paint();
        haloPaint.setColor(Color.WHITE);
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setStrokeWidth(haloStrokeWidth);
        // 102 of 255 gives the halo about 40% opacity.
        haloPaint.setAlpha(102);

        outerRing = new ShapePath();
        centerRing = new ShapePath();
        innerRing = new ShapePath();
        outerTrail = new ShapePath();
        innerTrail = new ShapePath();

        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#0E86FF"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        // 178 of 255 is about 70% opacity.
        ringPaint.setAlpha(178);
        ringPaint.setAntiAlias(true);

        innerTrailPaint = new Paint();
        innerTrailPaint.setColor(Color.rgb(69, 156, 191));
        innerTrailPaint.setStyle(Paint.Style.STROKE);
        innerTrailPaint.setStrokeWidth(ringStrokeWidth);
        innerTrailPaint.setAntiAlias(true);

        outerTrailPaint = new Paint();
        outerTrailPaint.setColor(Color.parseColor("#0E86FF"));
        outerTrailPaint.setStyle(Paint.Style.STROKE);
        // Half the ring stroke. For example, a 3 px ring stroke gives a 1.5 px outer trail line.
        outerTrailPaint.setStrokeWidth(ringStrokeWidth * 0.5f);
        outerTrailPaint.setAlpha(60);
        outerTrailPaint.setAntiAlias(true);

        haloOutlinePaint = new Paint();
        haloOutlinePaint.setColor(Color.WHITE);
        haloOutlinePaint.setStyle(Paint.Style.STROKE);
        haloOutlinePaint.setStrokeWidth(DensityUtils.dpToPx(3));
        haloOutlinePaint.setAntiAlias(true);

        sweepPaint = new Paint();
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepPaint.setStrokeWidth(sweepStrokeWidth);
        sweepPaint.setAntiAlias(true);
        // Round caps give the progress arc rounded ends.
        sweepPaint.setStrokeCap(Paint.Cap.ROUND);
        sweepPaint.setStrokeJoin(Paint.Join.ROUND);

        dotRing = new ShapePath();

        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        xorMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        maskPaint = new Paint();
        maskPaint.setColor(Color.BLACK);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setStrokeWidth(5);
        maskPaint.setAntiAlias(true);

        eraseMaskPaint = new Paint();
        eraseMaskPaint.setColor(Color.BLACK);
        eraseMaskPaint.setStyle(Paint.Style.FILL);
        eraseMaskPaint.setStrokeWidth(5);
        eraseMaskPaint.setAntiAlias(true);

        centerPaint = new Paint();
        centerPaint.setColor(Color.parseColor("#0E86FF"));
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setStrokeWidth(5);
        centerPaint.setAntiAlias(true);

        // Its RadialGradient shader is set in onSizeChanged, because the center is not known until
        // then.
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setStrokeWidth(DensityUtils.dpToPx(3));

        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filter is set on the canvas that is passed in, so it applies to every draw in this
        // frame.
        canvas.setDrawFilter(drawFilter);
        // One timestamp is shared by the RingDrawer calls. The trail and flyer helpers each read
        // the clock again.
        long currentTime = System.currentTimeMillis();
        // 更新各环
        outerRing.clear();
        centerRing.clear();
        innerRing.clear();
        dotRing.clear();
        //更新中心环，获取中心圆半径
        ringRadius = scanController.appendShrinkingCircle(centerRing, currentTime);
        //绘制中心圆
        canvas.drawCircle(center.x, center.y, ringRadius, centerPaint);
        //update轨迹环
        scanController.appendGrowingCircle(innerRing, currentTime);
        scanController.appendRotatingArcs(outerRing, currentTime);
        //用光晕画笔绘制内环
        innerRing.draw(canvas, glowPaint);

        // 绘制移动的过程线
        drawLineFlyers(canvas);

        // 用描边画笔绘制内环
        innerRing.draw(canvas, bitmapPaint);

        // 绘制外环白色光圈
        outerRing.draw(canvas, haloPaint);

        drawRotatingTrails(canvas);

        // This draws only during the fade window, and drawRotatingTrails draws only once the
        // window is over, so the trails never appear twice.
        drawFadeInTrails(canvas);
        //重绘圆形蒙版
        clearCircle(ringRadius);
        //创建新图层
        int mLayer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 绘制移动的发光球
        drawLightFlyers(canvas);
        //用圆形蒙板裁剪，只保留圆内部分
        if (frameBitmap != null) {
            // DST_IN keeps the layer's pixels only where the mask is opaque, so any part of the
            // ball outside the disc becomes transparent. If the mask is null, the ball is drawn
            // whole.
            maskPaint.setXfermode(dstInMode);
            canvas.drawBitmap(frameBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
        }
        //回到刚才的图层。
        canvas.restoreToCount(mLayer);
        //绘制中心空心圆。
        canvas.drawCircle(center.x, center.y, ringRadius, haloOutlinePaint);

        scanController.drawProgressRing(currentProgress, canvas, sweepPaint, dotRing, center);
        super.onDraw(canvas);
        // Roughly 100 frames a second. Once setStatus(END) is called, the next onDraw stops the
        // loop, and later frames only happen if something else invalidates the view.
        if (status != ScanStatus.END) {
            postInvalidateDelayed(10);

        }
    }

    /**
     * The CLEAR pass wipes the whole mask to transparent, then the SRC pass paints an opaque disc
     * of the given radius at the center. Nothing happens while frameCanvas is null.
     */
    private void clearCircle(int ringRadius) {
        if (frameCanvas != null) {
            eraseMaskPaint.setXfermode(clearMode);
            frameCanvas.drawPaint(eraseMaskPaint);
            eraseMaskPaint.setXfermode(srcMode);
            frameCanvas.drawCircle(center.x, center.y, ringRadius, eraseMaskPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        center = new Point();
        center.y = (viewHeight / 2);
        center.x = (viewWidth / 2);
        // RingDrawer is rebuilt on every size change, using the full view bounds and the new
        // center.
        scanController = new RingDrawer(new RectF(0, 0, viewWidth, viewHeight), center);
        // The trail shapes are built once per size. onDraw never clears them; it only rotates or
        // scales the canvas around them.
        scanController.appendSpikedPath(outerTrail);
        scanController.appendDiamondPath(innerTrail);

        // The animation starts one second after sizing. Until then both bitmaps sit at the center.
        animationStartTime = System.currentTimeMillis() + 1000;
        // The fade window runs from start − 300 ms to start.
        fadeStartTime = System.currentTimeMillis() + 1000 - fadeDuration;
        // Each dot is offset by a quarter of the RingDrawer radius. For example, with radius 400
        // the targets are (cx,cy), (cx+100,cy+100), (cx,cy−100) and (cx,cy+100).
        dots = new Point[4];
        dots[0] = new Point(center.x, center.y);
        dots[1] = new Point((int) (center.x + scanController.radius / 4.0f), (int) (center.y + scanController.radius / 4.0f));
        dots[2] = new Point(center.x, (int) (center.y - scanController.radius / 4.0f));
        dots[3] = new Point(center.x, (int) (center.y + scanController.radius / 4.0f));
        SweepGradient sweepGradient = new SweepGradient(center.x, center.y, sweepStartColor, sweepEndColor);
        sweepPaint.setShader(sweepGradient);
        // RadialGradient rejects a radius that is not positive, so a zero-width view skips the
        // glow shader.
        if (center.x > 0) {
            RadialGradient radialGradient = new RadialGradient(center.x, center.y, center.x, glowInnerColor, glowOuterColor, Shader.TileMode.CLAMP);
            glowPaint.setShader(radialGradient);
        }
        // Bitmap.createBitmap throws on zero dimensions, so the mask is only made for a positive
        // size.
        if (viewWidth > 0 && viewHeight > 0) {
            frameBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frameBitmap);
        }

        points = scanController.getTickPoints();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After recycling, the mask stays null until the next size change. A view that is
        // reattached at the same size therefore draws the ball unmasked.
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
            frameCanvas = null;
        }
    }

    /**
     * 绘制随时间旋转的两条轨迹环，停顿阶段保持当前角度。
     */
    private void drawRotatingTrails(Canvas canvas) {
        // A negative elapsed time means the start has not arrived yet, and nothing is drawn here.
        long duration = System.currentTimeMillis() - animationStartTime;
        if (duration >= 0) {
            // Each cycle adds 45°, and the step index wraps after 8 cycles, which is one full
            // turn.
            int lapsePosition = (int) (duration / (activeDuration + idleDuration));
            lapsePosition = lapsePosition % 8;
            boolean inLapse;
            float lapseDuration = duration % (activeDuration + idleDuration);
            if (lapseDuration <= activeDuration) {
                inLapse = false;
            } else {
                inLapse = true;
            }

            float locationFactor = lapseDuration / (float) activeDuration;
            if (!inLapse) {
                canvas.save();
                // Because 360 / 8 is integer division, each step is 45°. For example, at 2350 ms:
                // step 2, 350 ms into the cycle, factor 0.5, so the angle is (int)(90 + 22.5) =
                // 112.
                rotationAngle = (int) (lapsePosition * (360 / 8) + locationFactor * (360 / 8));
                canvas.translate(center.x, center.y);
                canvas.rotate(rotationAngle);
                canvas.translate(-center.x, -center.y);

                innerTrail.draw(canvas, innerTrailPaint);
                outerTrail.draw(canvas, outerTrailPaint);
                canvas.restore();
            } else {

                // In the idle part the factor would pass 1, so the angle saved from the last
                // active frame is reused instead.
                canvas.save();
                canvas.translate(center.x, center.y);
                canvas.rotate(rotationAngle);
                canvas.translate(-center.x, -center.y);

                innerTrail.draw(canvas, innerTrailPaint);
                outerTrail.draw(canvas, outerTrailPaint);
                canvas.restore();
            }
        }
    }

    private void drawFadeInTrails(Canvas canvas) {
        // The trails are drawn only inside the 300 ms window. Before and after it, this returns
        // without drawing.
        float duration = System.currentTimeMillis() - fadeStartTime;
        if (duration < 0) {
            return;
        } else if (duration > fadeDuration) {
            return;
        }
        // The scale grows from 0 to 1. For example, 150 ms into the window gives 0.5.
        float scaleFactor = duration / fadeDuration;
        canvas.save();
        //moves the canvas to the center, draws, and moves it back.
        canvas.translate(center.x, center.y);
        // After the translate, the pivot (0.5, 0.5) lies half a pixel from the view center, so the
        // trails grow out from the middle.
        canvas.scale(scaleFactor, scaleFactor, 0.5f, 0.5f);
        canvas.translate(-center.x, -center.y);
        innerTrail.draw(canvas, innerTrailPaint);
        outerTrail.draw(canvas, outerTrailPaint);
        canvas.restore();

    }

    private void drawLineBitmap(Canvas canvas) {
        // A fresh Matrix is made on each call. This is only used before the start time, to park
        // the line bitmap at the center.
        Matrix maMatrix = new Matrix();
        maMatrix.postTranslate(center.x - lightWidth / 2, center.y - lightHeight / 2);
        canvas.drawBitmap(lineBitmap, maMatrix, bitmapPaint);
    }

    private void drawLightBitmap(Canvas canvas) {
        matrix.reset();
        matrix.postTranslate(center.x - lightWidth / 2, center.y - lightHeight / 2);
        canvas.drawBitmap(lightBitmap, matrix, bitmapPaint);
    }

    private void drawLineFlyers(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - animationStartTime;
        if (duration < 0) {
            drawLineBitmap(canvas);
        } else {
            // The cycle index picks the target dot as (cycle + 1) % 4, and the source is the dot
            // before it, with 0 wrapping back to 3. For example, cycle 0 moves from dots[0] to
            // dots[1], and cycle 3 moves from dots[3] back to dots[0].
            int lapsePosition = (int) (duration / (activeDuration + idleDuration));
            //当前目标点序号
            lapsePosition = (lapsePosition + 1) % 4;
            float locationFactor;
            boolean inLapse;
            float lapseDuration = duration % (activeDuration + idleDuration);

            if (lapseDuration <= activeDuration) {
                inLapse = false;
            } else {
                inLapse = true;
            }

            // During the active part this runs from 0 to 1 and moves the bitmap in a straight
            // line. For example, 350 ms in gives 0.5, which is halfway between the two dots.
            locationFactor = lapseDuration / activeDuration;
            int nextPhase = lapsePosition - 1;
            if (nextPhase < 0) nextPhase = 3;
            // While idle, the bitmap holds still on the target dot.
            if (inLapse) {
                matrix.reset();
                matrix.postTranslate(dots[lapsePosition].x - lightWidth / 2, dots[lapsePosition].y - lightHeight / 2);
                canvas.drawBitmap(lineBitmap, matrix, bitmapPaint);
            } else {
                float movedSegmentX = (dots[lapsePosition].x - dots[nextPhase].x);
                float movedSegmentY = (dots[lapsePosition].y - dots[nextPhase].y);
                matrix.reset();
                matrix.postTranslate(dots[nextPhase].x - lightWidth / 2 + (movedSegmentX * locationFactor), dots[nextPhase].y - lightHeight / 2 + movedSegmentY * locationFactor);
                canvas.drawBitmap(lineBitmap, matrix, bitmapPaint);
            }
        }
    }

    private void drawLightFlyers(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        // Uses the same schedule as drawLineFlyers, so the ball and the line bitmap follow the
        // same dots, each from its own clock read.
        long duration = currentTime - animationStartTime;
        if (duration < 0) {
            drawLightBitmap(canvas);
        } else {
            animationStarted = true;
            int lapsePosition = (int) (duration / (activeDuration + idleDuration));
            //当前目标点序号
            lapsePosition = (lapsePosition + 1) % 4;
            float locationFactor;
            boolean inLapse;
            float lapseDuration = duration % (activeDuration + idleDuration);

            if (lapseDuration <= activeDuration) {
                inLapse = false;

            } else {
                inLapse = true;
            }

            locationFactor = lapseDuration / activeDuration;

            int nextPhase = lapsePosition - 1;
            if (nextPhase < 0) nextPhase = 3;
            if (inLapse) {
                matrix.reset();
                matrix.postTranslate(dots[lapsePosition].x - lightWidth / 2, dots[lapsePosition].y - lightHeight / 2);
                canvas.drawBitmap(lightBitmap, matrix, bitmapPaint);
            } else {

                float movedSegmentX = (dots[lapsePosition].x - dots[nextPhase].x);
                float movedSegmentY = (dots[lapsePosition].y - dots[nextPhase].y);
                matrix.reset();
                matrix.postTranslate(dots[nextPhase].x - lightWidth / 2 + (movedSegmentX * locationFactor), dots[nextPhase].y - lightHeight / 2 + movedSegmentY * locationFactor);
                canvas.drawBitmap(lightBitmap, matrix, bitmapPaint);
            }
        }
    }

    /**
     * Only stores the flag and does not request a redraw. END takes effect at the next onDraw.
     */
    public void setStatus(ScanStatus status1) {
        this.status = status1;
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Read by the next onDraw, which passes it to RingDrawer.drawProgressRing.
     */
    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void stopAnimation() {
        if (this.animator != null && this.animator.isRunning()) {
            animator.cancel();
        }
    }
}

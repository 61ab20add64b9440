/*
 * Draws a circular scan-and-clean animation on a frame layout. onDraw keeps calling invalidate
 * until each phase ends. Boolean flags select the phase: scanning draws a progress arc with a
 * rotating sweep shadow that sets off particle glows, and cleaning shrinks the arc per frame and
 * reports it to the attached ProgressView. Scan-finished expands the inner circle to its outer
 * radius and then starts the listener's animation, rescanning shrinks it back, and fake rescanning
 * refills the arc and then expands again. Public show and start methods set the flags, and the
 * centre text shows the trash size or a result label.
 */
package com.duapps.antivirus.trash.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.duapps.antivirus.R;
import com.duapps.antivirus.trash.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 立即清理动画
 */
public class TrashGreatCircleView extends FrameLayout {

    // 阴影颜色
    private int shaderColor = 0x99FFFFFF;
    /**
     * Opaque white at the centre fading to transparent white, used for every particle's radial
     * glow.
     */
    private static final int[] gradientColors = { 0xFFFFFFFF, 0x00FFFFFF };
    /**
     * Starting radius and alpha counter of a particle glow; each drawn frame lowers both by one
     * until alpha reaches zero.
     */
    private int startWidth;
    /**
     * Static, so the particle list and the fading set are shared by all instances. The list is
     * filled once, on the first particle draw, and is scaled to that view's centre x.
     */
    private static ArrayList<ArcPoint> particles = new ArrayList<ArcPoint>();
    private static HashSet<ArcPoint> fadingParticles = new HashSet<ArcPoint>();
    // 275
    private static final int[] particlePositions = { 132, 316, 115, 360, 195, 430, 450, 342, 438,
            278, 455, 212, 408, 168, 342, 120, 249, 88, 244, 124, 108, 190 };

    // 一些参数，应该都是从资源文件里面取出来的
    private int innerRadius;
    private int cleanInnerWidth;
    private int progressShaderWidth;
    private int unitMarginLeft;
    private int cleanCenterOffset;
    private int progressCircleWidth;
    private int outerProgressRadius;
    private int shaderRadius;
    private int oneDp;
    private int cleanOuterRadius;
    private int textSizeMarginTop;
    private int commentMarginTop;
    // 当前的半径
    private int currentRadius;

    // clean
    private String cleanUpText;
    private Paint cleanSizePaint;
    private Paint excellentPaint;

    private Paint trashSizePaint;
    private Paint unitPaint;
    private float viewWidth;
    private int viewHeight;
    private float centerX;
    private int centerY;
    // 旋转阴影
    private Shader circleShader;
    private Matrix rotateMatrix;
    private DrawFilter drawFilter;
    private Paint ringPaint;
    private Paint innerCirclePaint;
    private Paint progressPaint;
    private Paint shaderPaint;
    private Paint progressArcPaint;
    private Paint glowPaint;
    private RectF outerBounds;
    private RectF arcBounds;

    /**
     * Progress arc sweep in degrees. setProgressLength keeps it within 0-360, but during a fake
     * rescan it is reset to 0 and raised directly, so it can pass 360.
     */
    private int progressLength;
    /**
     * onDraw reads the phase flags in this order: scanning, cleaning, scanFinished, cleanFinished,
     * rescanning, fakeRescanning. The first flag that is true decides the phase.
     */
    private boolean scanning;
    private boolean cleaning;
    private boolean scanFinished;
    private boolean cleanFinished;
    private boolean rescanning;
    private boolean fakeRescanning;

    /**
     * trashSize is the total that is shown; progressTrashSize is the share still shown while
     * cleaning, recomputed from the arc length on each frame.
     */
    private long trashSize;
    private long progressTrashSize;

    /**
     * Set by startCleaning or startFakeRescan and may stay null; every use checks it for null.
     */
    private ProgressView listener;

    // 阴影转多少度
    private int shaderSpeed = 3;
    /**
     * Degrees removed from the progress arc per cleaning frame; at the default of 5 a full
     * 360-degree arc takes 72 frames.
     */
    private int cleanSpeed = 5;
    /**
     * Degrees added to the arc per fake-rescan frame; at 10 a full circle takes 36 frames.
     */
    private int rescanSpeed = 10;

    /**
     * Frame counter for the rotating shadow; it is incremented once per shadow frame and never
     * reset in this class.
     */
    private int sweepStep;

    /**
     * Reads all sizes from dimension resources and builds the paints once. The centre coordinates
     * and bounds depend on the view size, so they are left for onSizeChanged.
     */
    private void initViews(Context ctx) {
        innerRadius = getResources().getDimensionPixelSize(R.dimen.circle_view_inner_radius);

        cleanInnerWidth = getResources().getDimensionPixelSize(
                R.dimen.circle_view_clean_inner_circle_width);

        progressShaderWidth = getResources().getDimensionPixelSize(
                R.dimen.circle_view_progress_shader_width);

        unitMarginLeft = getResources().getDimensionPixelSize(
                R.dimen.circle_view_trash_size_unit_margin_left);

        cleanCenterOffset = getResources().getDimensionPixelSize(
                R.dimen.circle_view_trash_clean_up_size_center);

        progressCircleWidth = getResources().getDimensionPixelSize(
                R.dimen.circle_view_trash_progress_circle_width);

        outerProgressRadius = getResources().getDimensionPixelSize(
                R.dimen.circle_view_trash_out_progress_rad);

        shaderRadius = getResources().getDimensionPixelSize(
                R.dimen.circle_view_shader_progress_shader_rad);

        oneDp = getResources().getDimensionPixelSize(R.dimen.circle_view_trash_one_dp);

        cleanOuterRadius = getResources().getDimensionPixelSize(
                R.dimen.circle_view_clean_out_circle_rad);

        textSizeMarginTop = getResources().getDimensionPixelSize(
                R.dimen.circle_view_clean_trash_text_size_margin_top);
        commentMarginTop = getResources().getDimensionPixelSize(
                R.dimen.circle_view_clean_trash_comment_text_margin_top);

        startWidth = (int) getResources().getDimension(R.dimen.circle_view_start_width);

        cleanUpText = getResources().getString(R.string.circle_view_clean_up);
        // The clean circle starts at the inner radius and grows from there.
        currentRadius = innerRadius;
        // Set on the canvas in onDraw, so every draw gets bitmap filtering and anti-aliasing.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressShaderWidth);
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.STROKE);
        shaderPaint.setStrokeWidth(progressShaderWidth);
        // Solid light colour for the one-degree leading edge of the rotating shadow.
        shaderPaint.setARGB(0xFF, 0xD4, 0xE1, 0xE9);
        rotateMatrix = new Matrix();

        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);

        progressArcPaint = new Paint();
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        // White at alpha 0x40, about a quarter of full opacity, for the progress ring.
        progressArcPaint.setARGB(0x40, 0xFF, 0xFF, 0xFF);
        progressArcPaint.setStrokeWidth(progressCircleWidth);

        innerCirclePaint = new Paint();
        innerCirclePaint.setColor(0xFF307BD7);
        innerCirclePaint.setAntiAlias(true);
    }

    public TrashGreatCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public TrashGreatCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TrashGreatCircleView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 设置进度
     * 
     * @param value 范围0-360
     */
    public void setProgressLength(int value) {
        // Clamps to 0-360; for example -10 gives 0 and 400 gives 360.
        if (value >= 0 && value <= 360) {
            progressLength = value;
        } else if (value < 0) {
            progressLength = 0;
        } else if (value > 360) {
            progressLength = 360;
        }
    }

    /**
     * 设置垃圾数量
     * 
     * @param value 垃圾大小，小于0时忽略
     */
    public void setTrashSize(long value) {
        // A negative size leaves the previous value in place.
        if (value >= 0) {
            trashSize = value;
        }
    }

    public void setRescanSpeed(int speed) {
        // Negative speeds are ignored.
        if (speed >= 0) {
            rescanSpeed = speed;
        }

    }

    /**
     * Sweep gradient centred on the view, with its three colours evenly spaced. It is transparent
     * over the first half of the turn and then fades up to shaderColor, which gives the shadow its
     * tail. It needs centerX and centerY, so it is first built in onSizeChanged.
     */
    private Shader getCircleShader() {
        int[] colors = new int[] { 0x00FFFFFF, 0x00FFFFFF, shaderColor };
        return new SweepGradient(centerX, centerY, colors, null);
    }

    public void setShaderColor(int color) {
        // Only takes effect while scanning; at any other time the new colour is dropped, not
        // stored.
        if (scanning) {
            shaderColor = color;
            circleShader = getCircleShader();
        }
    }

    /**
     * 画旋转阴影，同时返回当前的角度值，用于粒子消失的效果
     */
    private int drawRotatingShader(Canvas c) {
        // Head angle of the shadow: it starts at the top (270) and advances shaderSpeed degrees
        // per frame. With speed 3, frame 40 gives 270 + 120 = 390, which wraps to 30.
        int shaderStartPos = 270 + sweepStep * shaderSpeed;
        if (shaderStartPos > 360) {
            shaderStartPos = shaderStartPos % 360;
        }
        // Rotating the gradient puts its brightest end at the head angle, so the shadow trails
        // behind the head.
        rotateMatrix.setRotate(shaderStartPos, centerX, centerY);
        circleShader.setLocalMatrix(rotateMatrix);
        progressPaint.setShader(circleShader);
        // The shaded arc runs from the top to the head; the second call paints a one-degree cap at
        // the head.
        c.drawArc(arcBounds, 270, sweepStep * shaderSpeed, false, progressPaint);
        c.drawArc(arcBounds, shaderStartPos, 1, false, shaderPaint);
        // Advanced after drawing, so the first frame sweeps 0 degrees.
        sweepStep++;
        return shaderStartPos;
    }

    /**
     * 设置旋转阴影的速度，即每次画阴影时多转过的角度。
     * 
     * @param speed 默认是3
     */
    public void setShaderSpeed(int speed) {
        shaderSpeed = speed;
    }

    /**
     * 设置进度条减少的速度，就是每次画进度圈的时候进度值减少多少。
     * 
     * @param speed ：范围0-360 ，默认的是5.
     */
    public void setCleanSpeed(int speed) {
        if (speed <= 360 && speed >= 0) {
            cleanSpeed = speed;
        }
    }

    // 画扩张的动画
    private void drawCleaningAnimation(Canvas c) {
        // Grows the circle by shaderSpeed (not cleanSpeed) per frame and redraws until it reaches
        // the outer radius. For example, with an inner radius of 100 px, an outer radius of 130 px
        // and speed 3, this takes 10 frames.
        if (currentRadius < cleanOuterRadius) {
            currentRadius += shaderSpeed;
        }
        // At the outer radius, a normal clean draws the two finish arcs and starts the listener's
        // animation, while the end of a fake rescan only asks the listener to recycle. No
        // invalidate is posted on this branch, so the frame loop stops here.
        if (currentRadius >= cleanOuterRadius) {
            currentRadius = cleanOuterRadius;
            if (!fakeRescanning) {
                drawFinishArcs(c);
                if (listener != null) {
                    listener.startAnimation();
                }
            } else {
                if (listener != null) {
                    listener.recycle();
                }
            }
            // Clearing fakeRescanning here sends later frames after a fake rescan to the
            // cleanFinished branch of onDraw.
            cleanFinished = true;
            fakeRescanning = false;
        } else {
            invalidate();
        }
        // Drawn after any finish arcs, at the radius just reached.
        drawCleanCircle(c);
    }

    // 画当前半径的圆圈
    private void drawCleanCircle(Canvas c) {
        // A ring stroke on the current radius, then a filled disc one dp inside the ring's centre
        // line.
        ringPaint.setARGB(0xFF, 0xD4, 0xE1, 0xE9);
        ringPaint.setStrokeWidth(cleanInnerWidth);
        c.drawArc(new RectF(centerX - currentRadius, centerY - currentRadius, centerX
                + currentRadius, centerY + currentRadius), 0, 360, false, ringPaint);
        c.drawCircle(centerX, centerY, currentRadius - oneDp, innerCirclePaint);
    }

    private void drawRescanAnimation(Canvas c) {
        // Mirror of the expansion: shrinks by shaderSpeed per frame down to the inner radius, then
        // stops the listener's animation and shows a full 360-degree arc. rescanning stays true,
        // so any later frame draws the full arc again.
        if (currentRadius > innerRadius) {
            currentRadius -= shaderSpeed;
        }
        if (currentRadius <= innerRadius) {
            currentRadius = innerRadius;
            if (listener != null) {
                listener.stopAnimation();
            }
            setProgressLength(360);
            drawProgressArc(c, progressLength);
        } else {
            ringPaint.setARGB(0xFF, 0xD4, 0xE1, 0xE9);
            ringPaint.setStrokeWidth(cleanInnerWidth);
            c.drawArc(new RectF(centerX - currentRadius, centerY - currentRadius, centerX
                    + currentRadius, centerY + currentRadius), 0, 360, false, ringPaint);
            c.drawCircle(centerX, centerY, currentRadius - oneDp, innerCirclePaint);
            invalidate();
        }
    }

    /**
     * Each show or start method sets one phase flag and clears the others it handles. showScanning
     * leaves fakeRescanning untouched, but scanning is checked first in onDraw, so it still wins.
     */
    public void showScanning() {
        scanning = true;
        cleaning = false;
        scanFinished = false;
        cleanFinished = false;
        rescanning = false;
        invalidate();
    }

    public void startCleaning(ProgressView progressView) {
        // Snapshot of the total; drawCenterText recomputes it from the shrinking arc while
        // cleaning.
        progressTrashSize = trashSize;
        scanning = false;
        cleaning = true;
        scanFinished = false;
        cleanFinished = false;
        rescanning = false;
        listener = progressView;
        invalidate();
    }

    /**
     * Jumps straight to the final two-circle frame, which is drawn at the outer radius whatever
     * currentRadius holds.
     */
    public void showFinished() {
        scanning = false;
        cleaning = false;
        scanFinished = false;
        cleanFinished = true;
        invalidate();
    }

    /**
     * Starts shrinking from whatever currentRadius holds at the time.
     */
    public void showRescan() {
        scanning = false;
        cleaning = false;
        scanFinished = false;
        cleanFinished = false;
        rescanning = true;
        invalidate();
    }

    /**
     * Resets the arc to empty and the circle to the inner radius. onDraw then refills the arc by
     * rescanSpeed per frame, with shadow and particles, before running the expansion again.
     */
    public void startFakeRescan(ProgressView progressView) {
        scanning = false;
        cleaning = false;
        scanFinished = false;
        cleanFinished = false;
        rescanning = false;
        fakeRescanning = true;
        progressLength = 0;
        currentRadius = innerRadius;
        listener = progressView;
        invalidate();
    }

    // 画结束时的两段弧
    private void drawFinishArcs(Canvas c) {
        // Two quarter arcs on the outer progress ring: 180 to 270 is the upper-left quarter and 0
        // to 90 is the lower-right quarter.
        ringPaint.setARGB(0x3F, 0xFF, 0xFF, 0xFF);
        ringPaint.setStrokeWidth(progressCircleWidth);
        RectF rectf = new RectF(centerX - outerProgressRadius, centerY - outerProgressRadius,
                centerX + outerProgressRadius, centerY + outerProgressRadius);
        c.drawArc(rectf, 180, 90, false, ringPaint);
        c.drawArc(rectf, 0, 90, false, ringPaint);
    }

    // 画粒子
    private void drawParticles(Canvas c, int angle) {
        // The shared list is built lazily on first use and scaled by this view's centre x.
        if (particles.size() == 0) {
            initParticles(centerX);
        }
        long time = System.currentTimeMillis() % 720;
        // When a particle's index matches the shadow's current sector, the particle is added to
        // the fading set and its radius and alpha are reset, so its glow restarts on every frame
        // the shadow spends in that sector. For example, angle 30 is sector 0, which restarts
        // particles 5 and 6, while angle 100 is sector 2, which matches none.
        for (ArcPoint p : particles) {
            // angle / 45 picks a 45 degree sector from 0 to 7, and each sector fades particles
            // with given indices. Sector 2 fades none.
            switch (angle / 45) {
                case 0:
                    if (p.color == 5 || p.color == 6) {
                        addFadingParticle(p);
                        p.alpha = startWidth;
                        p.radius = startWidth;
                    }
                    break;
                case 1:
                    if (p.color == 3 || p.color == 4) {
                        addFadingParticle(p);
                        p.alpha = startWidth;
                        p.radius = startWidth;
                    }
                    break;
                case 3:
                    if (p.color == 2) {
                        addFadingParticle(p);
                        p.alpha = startWidth;
                        p.radius = startWidth;
                    }
                    break;
                case 4:
                    if (p.color == 1 || p.color == 0) {
                        addFadingParticle(p);
                        p.alpha = startWidth;
                        p.radius = startWidth;
                    }
                    break;
                case 5:
                    if (p.color == 10) {
                        addFadingParticle(p);
                        p.alpha = startWidth;
                        p.radius = startWidth;
                    }
                    break;
                case 6:
                    // Sector 6 also requires a swept arc over 90 degrees. On the first turn the
                    // head is in 270-314 at sweeps 0-44, so particles 8 and 9 only start glowing
                    // from the second turn onward.
                    if (shaderSpeed * sweepStep > 90
                            && (p.color == 8 || p.color == 9)) {
                        addFadingParticle(p);
                        p.alpha = startWidth;
                        p.radius = startWidth;
                    }
                    break;
                case 7:
                    if (p.color == 7) {
                        addFadingParticle(p);
                        p.alpha = startWidth;
                        p.radius = startWidth;
                    }
                    break;
            }
        }
        // Every particle ever added is visited again; drawParticle skips any whose alpha has
        // counted down to zero.
        for (ArcPoint p : fadingParticles) {
            drawParticle(c, p);
        }
    }

    /**
     * Positions are stored as x,y pairs in a frame where 275 maps to the passed width. With
     * centerX 550 the ratio is 2, so the first pair (132, 316) becomes (264, 632). The 22 values
     * give 11 particles.
     */
    private void initParticles(float width) {
        float ratio = width / 275.0f;
        int num = particlePositions.length / 2;
        for (int i = 0; i < num; i++) {
            ArcPoint p = new ArcPoint();
            p.centerX = particlePositions[i * 2] * ratio;
            p.centerY = particlePositions[i * 2 + 1] * ratio;
            p.radius = startWidth;
            // color holds the particle's index 0-10, which drawParticles matches against the
            // shadow's sector.
            p.color = i;
            p.alpha = startWidth;
            particles.add(p);
        }
    }

    private void addFadingParticle(ArcPoint p) {
        fadingParticles.add(p);
    }

    private void drawParticle(Canvas c, ArcPoint p) {
        // Each frame draws a radial glow one pixel smaller and counts alpha down with it. Both
        // start at startWidth and are reset together, so they reach zero together after startWidth
        // frames.
        if (p.alpha != 0) {
            RadialGradient shader = new RadialGradient(p.centerX, p.centerY, p.radius,
                    gradientColors, null, Shader.TileMode.REPEAT);
            glowPaint.setShader(shader);
            c.drawCircle(p.centerX, p.centerY, (p.radius - 1), glowPaint);
            p.alpha--;
            p.radius--;
        }
    }

    // 画文字
    private void drawCenterText(Canvas c, long trashSize) {
        // The text paints are created lazily on the first draw.
        initPaints();
        // Element 0 is drawn as the number and element 1 as the unit.
        String[] fileSize = FileSizeFormatter.formatSize(trashSize);
        // Active phases show the size with a found or cleaning label, and scanFinished shows the
        // excellent label with the cleaned size. When none of these flags is set, no text is
        // drawn.
        if (scanning || cleaning || rescanning || fakeRescanning) {
            int[] trashSizeBound = measureText(trashSizePaint, fileSize[0]);
            if (cleaning) {
                // The shown size scales with the remaining arc: 180 of 360 degrees left of a 100
                // MB total shows 50 MB. The product uses long arithmetic because trashSize is a
                // long.
                progressTrashSize = progressLength * trashSize / 360;
                fileSize = FileSizeFormatter.formatSize(progressTrashSize);
                c.drawText(fileSize[0], centerX, centerX + trashSizeBound[1] / 2,
                        trashSizePaint);
            } else {
                c.drawText(fileSize[0], centerX, centerX + trashSizeBound[1] / 2, trashSizePaint);
            }
            c.drawText(fileSize[1], centerX + unitMarginLeft, centerX + trashSizeBound[1] / 2,
                    unitPaint);
            if (cleaning) {
                String cleaningText = getResources().getString(R.string.cleaning);
                c.drawText(cleaningText, centerX, centerX + trashSizeBound[1] + commentMarginTop,
                        unitPaint);
            } else {
                String foundText = getResources().getString(R.string.circle_view_trash_found);
                c.drawText(foundText, centerX, centerX + trashSizeBound[1] + commentMarginTop,
                        unitPaint);
            }

        } else if (scanFinished) {
            float height = getTextHeight(excellentPaint);
            // 画优秀标签
            String text = getResources().getString(R.string.circle_view_excellent);
            c.drawText(text, centerX, centerX + height / 4, excellentPaint);
            int[] clean = measureText(unitPaint, cleanUpText);
            int[] trashSizeBound = measureText(cleanSizePaint, fileSize[0] + fileSize[1]);
            // left works out to (size width - label width) / 2. For example, a 100 px label and a
            // 60 px size give -20, so a quarter of that moves both strings 5 px left.
            int left = (clean[0] + trashSizeBound[0]) / 2 - clean[0];
            c.drawText(cleanUpText, centerX - clean[0] / 2 + left / 4,
                    centerX + height / 2 + textSizeMarginTop, unitPaint);
            c.drawText(fileSize[0] + fileSize[1], centerX + cleanCenterOffset + trashSizeBound[0]
                    / 2 + left / 4, height / 2 + centerX + textSizeMarginTop, cleanSizePaint);
        }
    }

    /**
     * All four paints are created together, so checking one of them for null covers them all.
     */
    private void initPaints() {
        if (trashSizePaint == null) {
            trashSizePaint = new Paint();
            trashSizePaint.setColor(0xFFFFFFFF);
            trashSizePaint.setStrokeWidth(0);
            trashSizePaint.setTextSize(getResources().getDimensionPixelSize(
                    R.dimen.circle_view_scan_trash_text_size));
            trashSizePaint.setTextAlign(Paint.Align.CENTER);

            unitPaint = new Paint();
            unitPaint.setColor(0xFFFFFFFF);
            unitPaint.setStrokeWidth(0);
            unitPaint.setTextSize(getResources().getDimensionPixelSize(
                    R.dimen.circle_view_scan_trash_text_unit));
            unitPaint.setTextAlign(Paint.Align.CENTER);

            cleanSizePaint = new Paint();
            cleanSizePaint.setColor(0xFFFEE901);
            cleanSizePaint.setStrokeWidth(0);
            cleanSizePaint.setTextSize(getResources().getDimensionPixelSize(
                    R.dimen.circle_view_clean_trash_text_size_and_unit));
            cleanSizePaint.setTextAlign(Paint.Align.CENTER);

            excellentPaint = new Paint();
            excellentPaint.setColor(0xFFFFFFFF);
            excellentPaint.setStrokeWidth(0);
            excellentPaint.setTextSize(getResources().getDimensionPixelSize(
                    R.dimen.circle_view_clean_trash_text_excellent));
            excellentPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    // 画进度圈
    private void drawProgressArc(Canvas c, int length) {
        // Starts at the top and sweeps clockwise by length degrees.
        c.drawArc(outerBounds, 270, length, false, progressArcPaint);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Each active phase posts invalidate after drawing, so the view keeps redrawing frame by
        // frame until the phase reaches its end state.
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);

        if (scanning) {
            drawProgressArc(canvas, progressLength);
            // A full 360-degree arc ends the scanning loop: no shadow, no particles and no further
            // invalidate.
            if (progressLength != 360) {
                int angle = drawRotatingShader(canvas); // 获得当前的角度，用于决定哪个被取出来画消失的效果
                drawParticles(canvas, angle);
                invalidate();
            }
        } else if (cleaning) {
            // Counts down by cleanSpeed per frame, and clamping lands any remainder exactly on 0
            // (3 - 5 becomes 0). The frame that sees 0 switches to scanFinished, and the
            // invalidate below hands the next frame to the expansion.
            if (progressLength <= 360 && progressLength >= 0) {
                if (progressLength == 0) {
                    cleaning = false;
                    scanFinished = true;
                } else {
                    drawProgressArc(canvas, progressLength);
                    setProgressLength(progressLength - cleanSpeed);
                }
                if (listener != null) {
                    // The listener receives the arc length on every frame, including the final 0.
                    listener.setLevel(progressLength);
                }
                invalidate();
            }
        } else {
            if (scanFinished) {
                // The value from getLevel is used directly as the inner disc's ARGB colour.
                if (listener != null) {
                    int level = listener.getLevel();
                    innerCirclePaint.setColor(level);
                }
                drawCleaningAnimation(canvas);
            } else if (cleanFinished) {
                // 画最终的效果，两个圆
                canvas.drawArc(new RectF(centerX - cleanOuterRadius, centerY - cleanOuterRadius, centerX
                        + cleanOuterRadius, centerY + cleanOuterRadius), 0, 360, false, ringPaint);
                canvas.drawCircle(centerX, centerY, cleanOuterRadius - oneDp, innerCirclePaint);
            } else if (rescanning) {
                if (listener != null) {
                    int level = listener.getLevel();
                    innerCirclePaint.setColor(level);
                }
                drawRescanAnimation(canvas);
            } else if (fakeRescanning) {
                // Fills the arc by rescanSpeed per frame with shadow and particles. Once the arc
                // reaches or passes 360, it reuses the expansion, which ends with recycle instead
                // of startAnimation.
                if (progressLength < 360) {
                    drawProgressArc(canvas, progressLength);
                    int angle = drawRotatingShader(canvas);
                    drawParticles(canvas, angle);
                    progressLength += rescanSpeed;
                    invalidate();
                } else {
                    drawCleaningAnimation(canvas);
                }
            }
        }
        // Drawn last so the text sits on top of every phase's graphics.
        drawCenterText(canvas, trashSize);
    }

    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.top);
    }

    private int[] measureText(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return new int[] { bounds.width(), bounds.height() };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The centre sits half a dp left of and one dp below the geometric centre.
        centerX = (viewWidth - oneDp) / 2.0f;

        viewHeight = h;
        centerY = viewHeight / 2 + oneDp;

        // The shader and both bounds depend on the centre, so they are rebuilt on every size
        // change; the first scan frame in onDraw needs them.
        circleShader = getCircleShader();
        arcBounds = new RectF(centerX - shaderRadius, centerY - shaderRadius - oneDp / 2, centerX
                + shaderRadius + oneDp, centerY + shaderRadius);
        outerBounds = new RectF(centerX - outerProgressRadius, centerY - outerProgressRadius,
                centerX + outerProgressRadius, centerY + outerProgressRadius);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsume = false;
        final float x = event.getX();
        final float y = event.getY();
        // Down, up and move events outside the inner circle are consumed without reaching the
        // frame layout. For a point inside, control falls through into default and the superclass
        // decides. Any other action goes straight to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // 圆圈外的点击直接消费，圆圈内的交给父类处理
                if (!isInsideCircle(x, y)) {
                    isConsume = true;
                    break;
                }
            default:
                isConsume = super.onTouchEvent(event);
        }
        return isConsume;
    }

    /**
     * 判断点击的点是否在动画的圆圈里面.
     */
    private boolean isInsideCircle(float x, float y) {
        // Compares squared distance with the squared inner radius, so no square root is needed.
        // For example, an offset of (30, 40) is 50 px away and lies inside a 60 px radius because
        // 2500 <= 3600.
        float absX = Math.abs(x - centerX);
        float absY = Math.abs(y - centerY);
        return absX * absX + absY * absY <= innerRadius * innerRadius;
    }
}

/*
 * Draws a time-driven sequence of frames on a canvas. First the start bitmap fades in at center
 * for fadeDuration. Over the next 30% of totalDuration it moves toward target while cross-fading
 * into movingBitmap. drawFrame then draws movingBitmap fading out, plus an expanding, rotating
 * ring of dots and a set of outward-moving spokes. Every phase reads System.currentTimeMillis on
 * each call, so the caller must keep redrawing to advance it. finished turns true once the move
 * phase is over. ringPaint is shared by the bitmap draws and the ripples, and its alpha is
 * overwritten before each use.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * 小黄屌完成动画帧
 */
public class VirusCleanAnimation {
    Bitmap movingBitmap, startBitmap;

    private int[] radii;

    private Paint ringPaint;

    /*
     * 线条画笔
     */
    private Paint linePaint;

    private int deltaX = 0;

    private int deltaY = 0;

    /**
     * 小黄屌开始位置
     */
    private Point center;

    /**
     * 小黄屌结束位置
     */
    private Point target;

    private Point current;

    /*
     * 初始图片淡入的开始时间
     */
    private long startTime;
    /**
     * 小黄屌开始移动时间
     */
    private long moveStartTime;

    /**
     * With fadeDuration 300, the default 1000 ms gives a move from 300 to 600 ms after
     * construction and a frame phase from 600 to 1300 ms.
     */
    private long totalDuration = 1000;

    private long fadeDuration = 300;

    /*
     * 是否结束的标记
     */
    boolean finished;

    private Matrix matrix = new Matrix(), secondMatrix = new Matrix();

    public VirusCleanAnimation(Point center, Point target, Bitmap movingBitmap, Bitmap startBitmap) {
        super();

        this.center = center;
        this.startTime = System.currentTimeMillis();
        this.moveStartTime = System.currentTimeMillis() + fadeDuration;
        this.target = target;

        this.current = new Point();

        // Offsets are stored as ints at construction; each move step adds a fraction of them to
        // center.
        this.deltaX = target.x - center.x;
        this.deltaY = target.y - center.y;

        this.movingBitmap = movingBitmap;
        this.startBitmap = startBitmap;

        // Radii in canvas units: indexes 0 and 1 are the ripple's start and end, indexes 2 and 3
        // are the start values of the two spoke ends, and index 4 is the value both spoke ends
        // reach.
        this.radii = new int[5];
        this.radii[0] = 1 * 20;
        this.radii[1] = 90;
        this.radii[2] = 1 * 50;
        this.radii[3] = 80;
        this.radii[4] = 100;

        this.ringPaint = new Paint();
        this.ringPaint.setColor(Color.RED);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(AntiVirusCleanView.lineStrokeWidth);
        this.ringPaint.setAntiAlias(true);

        this.linePaint = new Paint();
        this.linePaint.setColor(Color.RED);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(AntiVirusCleanView.lineStrokeWidth);
        this.linePaint.setAntiAlias(true);
    }

    /**
     * 画出小黄屌逐渐消失，出现待扫描的小黄屌，并让其移动到目标位置
     */
    public void draw(Canvas canvas) {
        drawStartBitmap(canvas);

        drawMovingBitmap(canvas);
    }

    private void drawStartBitmap(Canvas canvas) {
        long current = System.currentTimeMillis();
        long elapsedTime = current - startTime;
        // Once fadeDuration has passed, progress exceeds 1 and this method draws nothing more;
        // drawMovingBitmap takes over.
        float progress = elapsedTime / (float) fadeDuration;
        if (progress > 1.0f) {
            return;
        }

        int movingBitmapWidthHalf = startBitmap.getWidth() / 2;
        int movingBitmapHeightHalf = startBitmap.getHeight() / 2;

        // Alpha rises from 0 to 255 over fadeDuration; at 150 ms it is 127.
        ringPaint.setAlpha((int) (progress * 255));

        matrix.reset();
        // Translating by minus half the size and then by center puts the bitmap's middle on
        // center.
        matrix.postTranslate(-movingBitmapWidthHalf, -movingBitmapHeightHalf);
        matrix.postTranslate(center.x, center.y);
        canvas.drawBitmap(startBitmap, matrix, ringPaint);
    }

    /**
     * 绘制移动的小黄屌
     */
    private void drawMovingBitmap(Canvas canvas) {
        // 300 ms for the default totalDuration.
        long animTime = (long) (totalDuration * 0.3f);
        long now = System.currentTimeMillis();
        long elapsedTime = (long) (now - moveStartTime);
        // Before moveStartTime nothing is drawn here, so drawStartBitmap alone shows the fade-in.
        if (elapsedTime < 0) {
            return;
        }
        // Past animTime, finished is set and nothing more is drawn here, which leaves current at
        // the last position computed.
        if (elapsedTime > animTime) {
            finished = true;
            return;
        }

        float progress = elapsedTime / (float) animTime;

        if (progress > 1.0f) {
            progress = 1.0f;
        }

        // Linear interpolation: center (100,100), target (300,200) and progress 0.5 give current
        // (200,150).
        current.x = (int) (center.x + deltaX * progress);
        current.y = (int) (center.y + deltaY * progress);

        int bitmapWidthHalf = startBitmap.getWidth() / 2;
        int bitmapHeightHalf = startBitmap.getHeight() / 2;

        // Each bitmap is centered on current with its own half-size, so bitmaps of different sizes
        // share one middle point.
        int movingBitmapWidthHalf = movingBitmap.getWidth() / 2;
        int movingBitmapHeightHalf = movingBitmap.getHeight() / 2;


        // 黄色开始消失
        ringPaint.setAlpha(255 - (int) (255 * progress));
        matrix.reset();
        matrix.postTranslate(-bitmapWidthHalf, -bitmapHeightHalf);
        matrix.postTranslate(current.x, current.y);
        canvas.drawBitmap(startBitmap, matrix, ringPaint);

        // 小屌开始出现
        ringPaint.setAlpha((int) (progress * 255));
        // The two alphas add up to about 255, so the start bitmap cross-fades into movingBitmap at
        // the same spot.
        matrix.reset();
        matrix.postTranslate(-movingBitmapWidthHalf, -movingBitmapHeightHalf);
        matrix.postTranslate(current.x, current.y);
        canvas.drawBitmap(movingBitmap, matrix, ringPaint);

    }

    /**
     * 绘制结束位置图片
     */
    private void drawEndBitmap(Canvas canvas, float progress) {


        int movingBitmapWidthHalf = movingBitmap.getWidth() / 2;
        int movingBitmapHeightHalf = movingBitmap.getHeight() / 2;


        // Local progress 0 gives alpha 255 and 1 gives 0, drawn at current, where the move left
        // off.
        ringPaint.setAlpha((int) (255 - (255 * progress)));
        secondMatrix.reset();
        secondMatrix.postTranslate(-movingBitmapWidthHalf, -movingBitmapHeightHalf);
        secondMatrix.postTranslate(current.x, current.y);
        canvas.drawBitmap(movingBitmap, secondMatrix, ringPaint);


    }

    /**
     * 按周期画出圈圈和线条
     */
    public void drawFrame(Canvas canvas) {
        // This phase's clock starts where the move ends: progress is 0 at moveStartTime plus 300
        // ms, reaches 1 after another 700 ms and then stays clamped at 1.
        float animTime = totalDuration * 0.3f;
        float afterTime = totalDuration * 0.7f;
        long current = System.currentTimeMillis();
        float elapsedTime = current - moveStartTime - animTime;
        float progress = elapsedTime / afterTime;
        if (progress > 1.0f) {
            progress = 1.0f;
        }

        // movingBitmap fades over the first half of the phase; progress 0.25 is rescaled to 0.5,
        // which gives alpha 127.
        if (progress < 0.5) {
            drawEndBitmap(canvas, progress / 0.5f);
        }

        drawRipples(progress, canvas, ringPaint);
        drawSpokes(progress, canvas, linePaint);

    }

    /**
     * 画出一圈由中心往外扩散并旋转的点
     */
    private void drawRipples(float progress, Canvas canvas, Paint paint) {

        // Radius grows from 20 to 90; at progress 0.5 it is 55, and 30 dots are drawn.
        float radius = (radii[1] - radii[0]) * progress + radii[0];
        paint.setAlpha(255 - (int) (255 * progress));

        float lines = 60 * progress;
        for (int i = 0; i < lines; i++) {
            canvas.save();
            canvas.translate(current.x, current.y);
            // The canvas is rotated 90*progress degrees about current for each dot, so the ring
            // turns a quarter turn over the phase; save and restore undo the rotation after each
            // dot.
            canvas.rotate(90 * progress);
            canvas.translate(-current.x, -current.y);
            // Dots are 6 degrees apart, so 60 dots close the circle; sin for x and minus cos for y
            // put angle 0 straight up and advance clockwise on screen.
            double angleInRadians = ((Math.PI / 180) * 2 * 3 * i);
            int x = (int) (current.x + (radius * Math.sin(angleInRadians)));
            int y = (int) (current.y - (radius * Math.cos(angleInRadians)));
            canvas.drawPoint(x, y, paint);
            canvas.restore();
        }

        // Restores full alpha because ringPaint is shared with the bitmap draws.
        paint.setAlpha(255);
    }

    /**
     * 画出圆心周围放射线
     */
    public void drawSpokes(float progress, Canvas canvas, Paint paint) {
        float initialRadius = radii[2];
        float finalRadius = radii[3];
        float maxRadius = radii[4];
        // radius2 runs from 50 to 100 and radius1 from 80 to 100, so each spoke moves outward and
        // shrinks: 50 to 80 at progress 0, 75 to 90 at 0.5, zero length at 1.
        float radius2 = (maxRadius - initialRadius) * progress + initialRadius;
        float radius1 = progress * (maxRadius - finalRadius) + finalRadius;
        // Doubling comes after the radii are computed, so it speeds up only the spoke count; at
        // progress 0.25 the count is 3 and spokes 0 to 2 are drawn, and by 0.5 all six show.
        progress *= 2;
        if (progress > 1) {
            progress = 1.0f;
        }
        float lines = 6 * progress;
        for (int i = 0; i < lines; i++) {
            // Integer math: 360 / 6 is 60, so spokes sit 60 degrees apart starting at 180.
            double angleInRadians = ((Math.PI / 180) * ((360 / 6 * i) + 180));
            int x1 = (int) (current.x + (radius1 * Math.sin(angleInRadians)));
            int y1 = (int) (current.y - (radius1 * Math.cos(angleInRadians)));
            int x2 = (int) (current.x + (radius2 * Math.sin(angleInRadians)));
            int y2 = (int) (current.y - (radius2 * Math.cos(angleInRadians)));
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
    }
}

/*
 * ImageView that plays an animated GIF by decoding it with Movie and drawing the frame for the
 * elapsed time on each draw. setGifPath or setGifResource loads the Movie. onMeasure scales it to
 * fit the given bounds while keeping its aspect ratio, onLayout centres it, and onDraw advances
 * the clock, draws, and schedules the next frame while the view is visible. Playback pauses after
 * loopCount full loops unless loopCount is -1; with the default of 0, the first drawn frame
 * already pauses. Pausing notifies the GifListener. A file that decodes to nothing or to a zero
 * duration is shown as a plain image instead.
 */
package com.baidu.video.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {

    // Gif图片所占的资源Id
    private int resourceId;
    // Gif图片所占的资源路径
    private String path;
    // Gif图片解码器
    private Movie movie;
    // 记录Gif动画开始的时间
    private long startTime;
    // 缩放比例
    private float scale;
    // 实际宽度
    private int scaledWidth;
    // 实际高度
    private int scaledHeight;
    // x轴位移
    private float offsetX;
    // Y轴位移
    private float offsetY;
    /**
     * 当前Gif图像动画执行时间
     */
    private int currentTime;
    /**
     * Read in onDraw and written from pause, resume and setGifPath; while true, onDraw redraws the
     * frozen frame and schedules nothing.
     */
    private volatile boolean paused;
    /**
     * GIF播放总次数，-1为一直循环
     */
    private int loopCount = 0;
    /**
     * GIF当前播放的次数
     */
    private int currentLoop = 0;
    /**
     * 播放结束后是否暂停在最后一帧
     */
    private boolean holdLastFrame = false;
    /**
     * 当前View是否可见
     */
    private boolean visible = true;

    private GifListener listener;

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Movie frames are drawn on a software layer, since hardware-accelerated canvases do
            // not render Movie.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setGifResource(int id) {
        this.resourceId = id;
        InputStream is = getResources().openRawResource(resourceId);
        // The stream is closed in finally, even if decoding throws; the playback clock is not
        // reset here, unlike in setGifPath.
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
        requestLayout();
    }

    public void setGifPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Setting the same path again keeps the current Movie and clock, so repeated refreshes
            // do not restart the animation.
            if (!path.equals(this.path)) {
                this.path = path;
                // A zero start tells updateFrame to restart the clock on the next draw.
                startTime = 0;
                paused = false;
                movie = Movie.decodeFile(path);
                // With movie null, onMeasure and onDraw fall back to ImageView behaviour for the
                // URI set here.
                if (movie == null || movie.duration() == 0) {
                    setImageURI(Uri.fromFile(new File(path)));
                    movie = null;
                }
            }
            requestLayout();
        }
    }

    public int getGifResource() {
        return resourceId;
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Rebases the clock so the animation continues from the frozen offset. For example,
            // paused at 1200 ms with now at 50000 gives startTime 48800. After a loop-limit pause,
            // the loop count therefore starts again from 0.
            startTime = SystemClock.uptimeMillis() - currentTime;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            // Gif图片宽度
            int gifWidth = movie.width();
            // Gif图片高度
            int gifHeight = movie.height();
            scale = 1.0f;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Only when both modes are UNSPECIFIED does the GIF keep its natural size at scale 1.
            if (widthMode != MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.UNSPECIFIED) {
                int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
                int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);
                // This is the height the GIF would need at the requested width; if the box is
                // shorter than that, height limits the scale. For example, a 200x100 GIF in a
                // 400x150 box needs 200, so the scale is 150/100 = 1.5 and the view measures
                // 300x150.
                float ratio = gifHeight * ((float) requestedWidth / gifWidth);
                if (requestedHeight < ratio) {
                    scale = (float) requestedHeight / (float) gifHeight;
                } else {
                    scale = (float) requestedWidth / (float) gifWidth;
                }
            }
            scaledWidth = (int) (gifWidth * scale);
            scaledHeight = (int) (gifHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled frame in whatever size the parent finally gave the view.
        offsetX = (getWidth() - scaledWidth) / 2.0f;
        offsetY = (getHeight() - scaledHeight) / 2.0f;
        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // A running animation redraws and requests another frame; a paused one only repaints
            // its fixed frame.
            if (!paused) {
                updateFrame();
                drawFrame(canvas);
                invalidateIfVisible();
            } else {
                drawFrame(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @SuppressLint("NewApi")
    private void invalidateIfVisible() {
        // Hidden views stop requesting frames; a later visibility callback calls this again to
        // restart the cycle.
        if (visible) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateFrame() {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // A zero duration is treated as 1000 ms so that the divisions below never divide by zero.
        if (duration == 0) {
            duration = 1000;
        }
        // For example, a duration of 800 with 2000 ms elapsed gives loop 2 at time 400; with a
        // loopCount of 2 it pauses instead, on time 800 or 0 depending on holdLastFrame.
        currentLoop = (int) ((now - startTime) / duration);
        if (loopCount != -1 && currentLoop >= loopCount) {
            if (holdLastFrame) {
                currentTime = duration;
            } else {
                currentTime = 0;
            }
            pause();
        } else {
            currentTime = (int) ((now - startTime) % duration);
        }
    }

    public void pause() {
        // Only the first transition invalidates and notifies the listener; calling it again while
        // paused does nothing.
        if (!paused) {
            paused = true;
            invalidate();
            if (listener != null) {
                listener.onGifUnavailable();
            }
        }
    }

    public void setListener(GifListener listener) {
        this.listener = listener;
    }

    /**
     * 设置GIF播放次数
     *
     * @param loopCount     GIF图片放完时的循环次数，-1为一直循环
     * @param holdLastFrame 放完时是否暂停在最后一帧
     */
    public void setLoop(int loopCount, boolean holdLastFrame) {
        this.loopCount = loopCount;
        this.holdLastFrame = holdLastFrame;
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        // The offsets are divided by the scale because the canvas is already scaled; for example,
        // offsetX 50 at scale 2 draws at 25, which lands at 50 px.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Any of these callbacks can flip visible; becoming visible again restarts the frame
        // requests.
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();

    }
}

/*
 * Plays a staged scan animation, then shows a result. A scan line sweeps over each of three icons,
 * each icon slides out to the right as the next slides in, and the third gives way to the title
 * and subtitle. A colored circle then grows from the center, a second circle filled with the
 * result color opens inside it, and the text settles into a final side-by-side layout. Each
 * animator's end listener starts the next animator and sets `stage`, which `onDraw` uses to pick
 * what to paint. `setContent` must run before `startAnimation`, which needs the view to be sized;
 * `requestStart` defers the start until `onSizeChanged`.
 */
package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.duapps.antivirus.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

public class NewTopScanView extends View {
    private int width;
    private int height;
    /**
     * Left edge of the scan line drawable in pixels, driven by the scan animators and read in
     * stages 0, 2 and 4.
     */
    int lineX = 0;
    private Bitmap firstIcon;
    private Bitmap secondIcon;
    private Bitmap thirdIcon;
    private Bitmap dotBitmap;
    private Bitmap safeIcon;
    private Drawable scanLine;
    private Paint iconPaint;
    private Paint backgroundPaint;
    private Paint circlePaint;
    private Paint circleBgPaint;
    private PaintFlagsDrawFilter drawFilter;
    private Rect iconSrcRect;
    private Rect iconDstRect;
    private Path clipPath = new Path();
    private Rect fullRect;
    private int centerX;
    private int centerY;
    /**
     * Horizontal shift in pixels for the slide stages: the outgoing picture moves right by this
     * amount and the incoming one sits one width to its left.
     */
    int iconOffset = 0;
    /**
     * Stages 0, 2 and 4 sweep icons one to three, stages 1, 3 and 5 slide between them, stage 6
     * grows the circles and stage 7 shows the final text.
     */
    int stage = 0;// drawing phase selected in onDraw
    Paint titlePaint;
    Paint subtitlePaint;
    private String title = "";
    private String subtitle = "";

    ScanListener listener;
    int circleRadius = 0;
    /**
     * Radius of the circular clip in stage 6; it stays at `scanStartRadius` until the clip
     * animator advances, so the inner circle is not drawn before then.
     */
    int clipRadius = 0;
    private Rect titleBounds;
    private Rect subtitleBounds;
    /**
     * Set by `requestStart` and cleared once `onSizeChanged` has started the animation.
     */
    private boolean pendingStart = false;
    /**
     * Total animation budget in milliseconds; each phase takes a fixed fraction of it.
     */
    int duration = 0;
    private boolean isSafe = false;
    private int scanStartRadius = 0;
    private int titleSize = 0;
    private int subtitleSize = 0;
    private int finalTextSize = 0;
    private int numberPadding;
    private int safeOffset;
    /**
     * Static, so every instance shares it and each `init` call overwrites it.
     */
    private static int topOffset = 0;

    public NewTopScanView(Context context) {
        super(context);
        init();
    }

    public NewTopScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewTopScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(ScanListener listener){
        this.listener = listener;
    }

    /**
     * Loads all bitmaps and pixel sizes before `initPaints`, because the background paint's shader
     * needs `dotBitmap` and the text paints need `titleSize` and `subtitleSize`.
     */
    private void init() {
        scanLine = getResources().getDrawable(R.drawable.blue_scan_line);
        firstIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scan_first_icon);
        secondIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scan_second_icon);
        thirdIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scan_third_icon);
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_dot);
        safeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_privacy_safe);
        titleSize = getResources().getDimensionPixelSize(R.dimen.txt_size);
        subtitleSize = getResources().getDimensionPixelSize(R.dimen.txt_second_size);
        finalTextSize = getResources().getDimensionPixelSize(R.dimen.txt_problem_final_size);
        numberPadding = getResources().getDimensionPixelSize(R.dimen.top_scan_number_padding);
        safeOffset = getResources().getDimensionPixelSize(R.dimen.safe_offset);
        topOffset = getResources().getDimensionPixelSize(R.dimen.top_offset);
        initPaints();
        scanStartRadius = getResources().getDimensionPixelSize(R.dimen.new_scan_six_time);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.new_scan_radius);
        // Starting the clip at `scanStartRadius` keeps the stage 6 test `clipRadius >
        // scanStartRadius` false until the clip animator has grown it.
        clipRadius = scanStartRadius;
    }

    /**
     * Builds the whole chain on each call and reads `width`, `height`, `centerY` and `duration`
     * once, at creation. Calling it before layout or before `setContent` gives zero-length slides
     * or zero durations. With duration 6000, each sweep pass and each slide takes 1000 ms, so the
     * three icons take 12000 ms in all. The circle then runs 1000 ms, the clip 500 ms after a 500
     * ms delay, and the text resize 500 ms.
     */
    public void startAnimation(){
        // The line starts half its own width off the left edge, passes half its width beyond the
        // right edge, and returns, so each pass crosses the whole view and back.
        final ValueAnimator icon1ScanAnimation = ValueAnimator.ofInt(new int[]{-scanLine.getIntrinsicWidth() / 2, width + scanLine.getIntrinsicWidth() / 2, -scanLine.getIntrinsicWidth() / 2});
        icon1ScanAnimation.setDuration(duration / 6);
        icon1ScanAnimation.setInterpolator(new AccelerateInterpolator());
        // A repeat count of 2 plays the sweep three times before the end listener fires.
        icon1ScanAnimation.setRepeatCount(2);
        icon1ScanAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineX = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        icon1ScanAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stage = 1;
            }
        });
        // Grows the inner clip from its start radius to half the view height, so it reaches the
        // top and bottom edges.
        final ValueAnimator clipAnimator = ValueAnimator.ofInt(new int[]{scanStartRadius, centerY});
        clipAnimator.setDuration(duration / 12);
        clipAnimator.setInterpolator(new LinearInterpolator());
        clipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                clipRadius = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        clipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listener!=null){
                    listener.onScanStart();
                }
                stage = 7;
                // The final text phase takes the same time as the clip phase and runs after the
                // listener has been told.
                animateTextSize(duration / 12);
            }
        });
        // The outer circle grows to the full view height, twice the distance from the center to
        // the top edge.
        final ValueAnimator circleAnimator = ValueAnimator.ofInt(new int[]{0, height});
        circleAnimator.setDuration(duration / 6);
        circleAnimator.setInterpolator(new LinearInterpolator());
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                circleRadius = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        circleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The listener's `onScanEnd` fires when the circle starts, not when it ends;
                // `onScanStart` fires later, when the clip finishes.
                if(listener!=null) {
                    listener.onScanEnd();
                }
                // With a delay of `duration / 12` and a run of `duration / 12`, the clip ends
                // about when the `duration / 6` circle ends.
                clipAnimator.setStartDelay(duration / 12);
                clipAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        final ValueAnimator icon3SlideAnimator = ValueAnimator.ofInt(new int[]{0, width});
        icon3SlideAnimator.setDuration(duration / 6);
        icon3SlideAnimator.setInterpolator(new LinearInterpolator());
        icon3SlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                iconOffset = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        icon3SlideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iconOffset = 0;
                // `iconOffset` is reset before the circle starts so no later stage sees a leftover
                // shift.
                circleAnimator.start();
                stage = 6;
            }
        });
        final ValueAnimator icon3ScanAnimation = ValueAnimator.ofInt(new int[]{-scanLine.getIntrinsicWidth() / 2, width + scanLine.getIntrinsicWidth() / 2, -scanLine.getIntrinsicWidth() / 2});
        icon3ScanAnimation.setDuration(duration / 6);
        icon3ScanAnimation.setInterpolator(new AccelerateInterpolator());
        icon3ScanAnimation.setRepeatCount(2);
        icon3ScanAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineX = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        icon3ScanAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                icon3SlideAnimator.start();
                stage = 5;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        final ValueAnimator icon2SlideAnimator = ValueAnimator.ofInt(new int[]{0, width});
        icon2SlideAnimator.setDuration(duration / 6);
        icon2SlideAnimator.setInterpolator(new LinearInterpolator());
        icon2SlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                iconOffset = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        icon2SlideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iconOffset = 0;
                icon3ScanAnimation.start();
                stage = 4;
            }
        });
        final ValueAnimator icon2ScanAnimation = ValueAnimator.ofInt(new int[]{-scanLine.getIntrinsicWidth() / 2, width + scanLine.getIntrinsicWidth() / 2, -scanLine.getIntrinsicWidth() / 2});
        icon2ScanAnimation.setDuration(duration / 6);
        icon2ScanAnimation.setInterpolator(new AccelerateInterpolator());
        icon2ScanAnimation.setRepeatCount(2);
        icon2ScanAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lineX = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        icon2ScanAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                icon2SlideAnimator.start();
                stage = 3;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        // Each slide's end listener clears `iconOffset`, starts the next sweep and advances
        // `stage`.
        final ValueAnimator icon1SlideAnimator = ValueAnimator.ofInt(new int[]{0, width});
        icon1SlideAnimator.setDuration(duration / 6);
        icon1SlideAnimator.setInterpolator(new LinearInterpolator());
        icon1SlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                iconOffset = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        icon1SlideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iconOffset = 0;
                stage = 2;
                icon2ScanAnimation.start();
            }
        });
//        for scan lines
        AnimatorSet animatorSet = new AnimatorSet();
        // Only the first sweep and first slide are sequenced by the set; each later step is
        // started from the previous animator's end listener.
        animatorSet.play(icon1ScanAnimation).before(icon1SlideAnimator);
        animatorSet.start();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The filter turns on anti-aliasing and bitmap filtering for every draw on this canvas.
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        switch (stage) {
            case 0:
                // The drawable spans the full height and its intrinsic width, starting at the
                // animated `lineX`.
                scanLine.setBounds(lineX, 0, lineX + scanLine.getIntrinsicWidth(), height);
                scanLine.draw(canvas);
                canvas.drawBitmap(firstIcon, iconSrcRect, iconDstRect, iconPaint);
                // The tiled dot texture is painted last over the whole view, so it lies on top of
                // the line and the icon.
                canvas.drawRect(fullRect, backgroundPaint);
                break;
            case 1:
                canvas.save();
                canvas.translate(iconOffset, 0);
                canvas.drawBitmap(firstIcon, iconSrcRect, iconDstRect, iconPaint);
                canvas.restore();
                canvas.save();
                // Drawing the incoming icon one width to the left means it enters centered as
                // `iconOffset` reaches `width`.
                canvas.translate(-width + iconOffset, 0);
                canvas.drawBitmap(secondIcon, iconSrcRect, iconDstRect, iconPaint);
                canvas.restore();
                canvas.drawRect(fullRect, backgroundPaint);
                break;
            case 2:
                scanLine.setBounds(lineX, 0, lineX + scanLine.getIntrinsicWidth(), height);
                scanLine.draw(canvas);
                canvas.drawBitmap(secondIcon, iconSrcRect, iconDstRect, iconPaint);
                canvas.drawRect(fullRect, backgroundPaint);
                break;
            case 3:
                canvas.save();
                canvas.translate(iconOffset, 0);
                canvas.drawBitmap(secondIcon, iconSrcRect, iconDstRect, iconPaint);
                canvas.restore();
                canvas.save();
                canvas.translate(-width + iconOffset, 0);
                canvas.drawBitmap(thirdIcon, iconSrcRect, iconDstRect, iconPaint);
                canvas.restore();
                canvas.drawRect(fullRect, backgroundPaint);
                break;
            case 4:
                scanLine.setBounds(lineX, 0, lineX + scanLine.getIntrinsicWidth(), height);
                scanLine.draw(canvas);
                canvas.drawBitmap(thirdIcon, iconSrcRect, iconDstRect, iconPaint);
                canvas.drawRect(fullRect, backgroundPaint);
                break;
            case 5:
                canvas.save();
                canvas.translate(iconOffset, 0);
                canvas.drawBitmap(thirdIcon, iconSrcRect, iconDstRect, iconPaint);
                canvas.restore();
                canvas.save();
                canvas.translate(-width + iconOffset, 0);
                // The subtitle is measured with `titlePaint` because stages 5 and 6 also draw it
                // with `titlePaint`.
                titlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);
                if(!isSafe){
                    // The title baseline sits `topOffset` above the vertical center and the
                    // subtitle `topOffset` below, which stacks them; in the safe case only the
                    // subtitle is drawn, centered.
                    canvas.drawText(title, width / 2 - titleBounds.width() / 2, height / 2 + titleBounds.height() / 2 - topOffset, titlePaint);
                    canvas.drawText(subtitle, width / 2 - subtitleBounds.width() / 2, height / 2 + subtitleBounds.height() / 2 + topOffset, titlePaint);
                }else{
                    canvas.drawText(subtitle, width / 2 - subtitleBounds.width() / 2, height / 2 + subtitleBounds.height() / 2, titlePaint);
                }
                canvas.restore();
                canvas.drawRect(fullRect, backgroundPaint);
                break;
            case 6:
                titlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);
                if(!isSafe){
                    canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
                    canvas.drawText(title, getMeasuredWidth() / 2 - titleBounds.width() / 2, getMeasuredHeight() / 2 + titleBounds.height() / 2 - topOffset, titlePaint);
                    canvas.drawText(subtitle, getMeasuredWidth() / 2 - subtitleBounds.width() / 2, getMeasuredHeight() / 2 + subtitleBounds.height() / 2 + topOffset, titlePaint);
                }else{
                    canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
                    canvas.drawText(subtitle, getMeasuredWidth() / 2 - subtitleBounds.width() / 2, getMeasuredHeight() / 2 + subtitleBounds.height() / 2, titlePaint);
                }
                canvas.drawRect(fullRect, backgroundPaint);
                // The inner circle is skipped until the clip animator has moved past its start
                // value.
                if(clipRadius > scanStartRadius){
                    canvas.save();
                    clipPath.reset();
                    clipPath.addCircle(centerX, centerY, clipRadius, Path.Direction.CCW);
                    // If the canvas rejects path clipping, the exception is swallowed and drawing
                    // goes on without the clip.
                    try {
                        canvas.clipPath(clipPath);
                    }catch (UnsupportedOperationException unsupport){
                    }
                    // The circle of radius `centerY` is filled with the result color from
                    // `setContent`, and the text is drawn again on top inside the clip.
                    canvas.drawCircle(centerX, centerY, centerY, circleBgPaint);
                    if(!isSafe) {
                        canvas.drawText(title, getMeasuredWidth() / 2 - titleBounds.width() / 2, getMeasuredHeight() / 2 + titleBounds.height() / 2 - topOffset, titlePaint);
                        canvas.drawText(subtitle, getMeasuredWidth() / 2 - subtitleBounds.width() / 2, getMeasuredHeight() / 2 + subtitleBounds.height() / 2 + topOffset, titlePaint);
                    }else{
                        canvas.drawText(subtitle, getMeasuredWidth() / 2 - subtitleBounds.width() / 2, getMeasuredHeight() / 2 + subtitleBounds.height() / 2, titlePaint);
                    }
                    canvas.restore();
                }
                break;
            case 7:
                if(!isSafe) {
                    titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
                    subtitlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);
                    // The title takes the subtitle's color here, so after stage 7 both texts share
                    // one color.
                    titlePaint.setColor(subtitlePaint.getColor());
                    // The pair is centered with a gap of twice `numberPadding`. With width 400,
                    // title width 60, subtitle width 100 and padding 10, the title spans 110 to
                    // 170 and the subtitle 190 to 290, centered on 200. Subtracting
                    // `subtitleBounds.top` moves the baseline down by the text's ascent.
                    canvas.drawText(title, width / 2 - titleBounds.width() / 2 - subtitleBounds.width() / 2 - numberPadding, height / 2 - titleBounds.height() / 2 - subtitleBounds.top, titlePaint);
                    canvas.drawText(subtitle, width / 2 - subtitleBounds.width() / 2 + titleBounds.width() / 2 + numberPadding, height / 2 - titleBounds.height() / 2 - subtitleBounds.top, subtitlePaint);
                }else{
                    subtitlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);
                    // The icon's right edge falls `safeOffset` pixels before the subtitle's left
                    // edge, and the icon plus text are centered as a group.
                    int offset = width / 2 - subtitleBounds.width() / 2 - safeIcon.getWidth() / 2 - safeOffset;
                    int top = height / 2 - safeIcon.getHeight() / 2;
                    canvas.drawBitmap(safeIcon, offset, top, null);
                    canvas.drawText(subtitle, getMeasuredWidth() / 2 - subtitleBounds.width() / 2 + safeIcon.getWidth() / 2, getMeasuredHeight() / 2 - subtitleBounds.height() / 2 - subtitleBounds.top, subtitlePaint);
                }
                break;
        }
    }

    //Animate textSize gently
    public void animateTextSize(int duration){
        // Grows both text sizes from `titleSize` to `finalTextSize`; `setContent` picks
        // `finalTextSize` from the safe or risk dimension.
        final ValueAnimator animator = ValueAnimator.ofInt(new int[] {titleSize, finalTextSize});
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (Integer) animation.getAnimatedValue();
                // The title keeps a fixed extra 13 dp over the subtitle, for example 26 px more at
                // density 2.
                titlePaint.setTextSize(animProgress + 13 * getResources().getDisplayMetrics().density);
                subtitlePaint.setTextSize(animProgress);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
                                 final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        centerX = width / 2;
        centerY = height / 2;
        // All three icons are drawn into a rectangle sized from `firstIcon`. Halving truncates, so
        // a 101-pixel-wide icon gets a 100-pixel-wide target.
        int iWidth = firstIcon.getWidth();
        int iHeight = firstIcon.getHeight();
        iconSrcRect = new Rect(0, 0, iWidth, iHeight);
        iconDstRect = new Rect(centerX - iWidth / 2, centerY - iHeight / 2, centerX + iWidth / 2, centerY + iHeight / 2);
        fullRect = new Rect(0, 0, width, height);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A start requested before layout runs here, once the sizes the animators read are known.
        if(pendingStart){
            startAnimation();
            pendingStart = false;
        }
    }

    private void initPaints(){
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(0xffd68e0f);
        iconPaint.setFilterBitmap(true);
        iconPaint.setDither(true);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xffdf423f);
        circlePaint.setFilterBitmap(true);
        circlePaint.setDither(true);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xffd68e0f);
        backgroundPaint.setDither(true);
        BitmapShader mBitmapShader = new BitmapShader(dotBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundPaint.setShader(mBitmapShader);
        titlePaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(getResources().getColor(R.color.white));
        titlePaint.setFilterBitmap(true);
        titlePaint.setDither(true);
        titlePaint.setTextSize(titleSize);
        titleBounds = new Rect();
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(getResources().getColor(R.color.primary_color));
        subtitlePaint.setFilterBitmap(true);
        subtitlePaint.setDither(true);
        subtitlePaint.setTextSize(subtitleSize);
        subtitleBounds = new Rect();
        subtitlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);
        circleBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleBgPaint.setFilterBitmap(true);
        circleBgPaint.setDither(true);
    }

    /**
     * Use this instead of `startAnimation` when the view may not be sized yet.
     */
    public void requestStart() {
        pendingStart = true;
    }

    /**
     * Measures both texts now so that stage 5 and 6 positions, which reuse `titleBounds`, are
     * ready. It also picks the inner circle color and the final text size for the safe or risk
     * case.
     */
    public void setContent(boolean isSafe, int duration, String subtitle, String title){
        this.duration = duration;
        this.subtitle = subtitle;
        this.title = title;
        this.isSafe = isSafe;
        subtitlePaint.getTextBounds(this.subtitle, 0, this.subtitle.length(), subtitleBounds);
        titlePaint.getTextBounds(this.title, 0, this.title.length(), titleBounds);
        if(this.isSafe){
            circleBgPaint.setColor(getResources().getColor(R.color.safe_bg));
            finalTextSize = getResources().getDimensionPixelSize(R.dimen.txt_safe_final_size);
        }else{
            circleBgPaint.setColor(getResources().getColor(R.color.risk_bg));
            finalTextSize = getResources().getDimensionPixelSize(R.dimen.txt_problem_final_size);
        }
    }

    /**
     * Stage 7 draws the subtitle, and the title after its color copy, with this color.
     */
    public void setTextColor(int color){
        subtitlePaint.setColor(color);
        invalidate();
    }



    public void setCircleFilterColor(int color){
        circlePaint.setColor(color);
        invalidate();
    }

}

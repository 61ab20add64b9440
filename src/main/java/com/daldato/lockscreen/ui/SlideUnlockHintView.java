/*
 * Draws three chevron arrows followed by an optional hint string, all with one shared paint whose
 * linear gradient shader is shifted sideways so a bright band sweeps across them. onMeasure fixes
 * mViewWidth and mViewHeight, onSizeChanged then calls updateLayout, which builds the arrow paths,
 * the shader and the text baseline from those sizes, and onDraw paints them. The callback
 * registered on the stored y object feeds its m() value to setGradientPositionByProgress and
 * invalidates. startHintAnimation, stopHintAnimation and resetHint toggle hintRunning, which
 * decides whether mRestartTask is posted again to start another sweep.
 */
package com.daldato.lockscreen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.b.a.a_2;
import com.b.a.aa;
import com.b.a.c;
import com.b.a.y;
import com.daldato.lockscreen.ResourceIds;
import com.daldato.lockscreen.util.DimensionUtil;

/**
 * Slide to unlock hint view in lockscreen.
 */
public class SlideUnlockHintView extends View {
    /**
     * Three stops for the sweep: translucent white at both ends and a much more opaque white in
     * the middle, which forms the moving highlight.
     */
    private static final int[] SLIDE_ARROW_GRADIENT_COLORS = new int[]{0x30ffffff,
            0xe6ffffff, 0x30ffffff};
    /**
     * These static sizes are rewritten by every init call from that view's context, so all
     * instances share the values computed last.
     */
    private static int sSlideArrowWidth;                    //箭头在X轴上的距离
    private static int sSlideArrowHeight;                   //箭头在Y轴上的高度
    private static int sSlideDrawableStroke;                //箭头的宽度
    private static int sSlideMarginRight;                   //文字\箭头距离右边距的距离
    private static int sDefaultHintSize;                    //文字的默认大小，单位px.
    private Context mContext;                               //上下文

    private Paint mSlidePaint;                              //用于显示箭头和文字的类

    private Path mSlideDrawablePaths[];                     //存储箭头路径path
    /**
     * Built in updateLayout and null until the first layout, which is why the progress callback
     * and setGradientPositionByProgress check it.
     */
    Shader mSlideDrawableGradientShader;                    //箭头的渐变器
    private Matrix mSlideDrawableGradientMatrix;            //渐变器 shader 的矩阵控制器

    private y mSlideDrawableAnimator;            //滑动箭头动画
    private float mSlideArrowWidth;                         //渐变器平移的总距离
    /**
     * Re-enters startHintAnimation; the second listener posts it with a 1600 ms delay only while
     * hintRunning is true, and stopHintAnimation and resetHint remove it so no pending restart
     * outlives a stop.
     */
    Runnable mRestartTask = new Runnable() {
        @Override
        public void run() {
            startHintAnimation();
        }
    };
    /**
     * True from startHintAnimation until a stop or reset; the second listener reads it to decide
     * whether to post mRestartTask again.
     */
    boolean hintRunning;
    private String mHint;                                    //文字内容
    private Rect mHintBounds;                               //文字绘制的 rect
    private Paint.FontMetrics mHintTextFontmetrics;          //画笔的属性
    /**
     * Baseline origin for drawText, computed in updateLayout from the measured text bounds; both
     * stay 0 while the hint has empty bounds.
     */
    private int mTextX = 0;
    private int mTextY = 0;

    public SlideUnlockHintView(Context context) {
        super(context);
        init(context, null);
    }

    public SlideUnlockHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        sSlideDrawableStroke = DimensionUtil.dpToPx(mContext, 1);
        sSlideArrowWidth = DimensionUtil.dpToPx(mContext, 10);
        sSlideArrowHeight = DimensionUtil.dpToPx(mContext, 18);
        sSlideMarginRight = DimensionUtil.dpToPx(mContext, 8);
        sDefaultHintSize = DimensionUtil.dpToPx(mContext, 22);

        mSlidePaint = new Paint();
        mSlidePaint.setAntiAlias(true);
        mSlidePaint.setStrokeCap(Paint.Cap.ROUND);
        mSlidePaint.setStrokeWidth(sSlideDrawableStroke);
        mSlidePaint.setStyle(Paint.Style.STROKE);

        mSlideDrawableGradientMatrix = new Matrix();

        mSlideDrawablePaths = new Path[3];

        /**
         *除文字外滑动解锁的预览效果
         */
        y slideArrowGradientAnimator = y.b(0f, 1f);
        slideArrowGradientAnimator.c(1600L);
        slideArrowGradientAnimator.a(new aa() {
            @Override
            public void a(y animation) {
                // The shader exists only after updateLayout, so callbacks that arrive earlier
                // leave the view untouched.
                if (mSlideDrawableGradientShader != null) {
                    float progress = (Float) animation.m();
                    setGradientPositionByProgress(progress);
                    invalidate();
                }
            }
        });
        slideArrowGradientAnimator.a(new c() {
            @Override
            public void a(a_2 animation) {
                if( hintRunning ){
                    postDelayed(mRestartTask,1600L);
                }
            }
        });
        mSlideDrawableAnimator = slideArrowGradientAnimator;
        /* end Animator */

        mHintBounds = new Rect();

        // Text bounds below are measured with the paint in FILL style; drawArrows and drawHintText
        // set the style again on each draw because one paint serves both.
        mSlidePaint.setStyle(Paint.Style.FILL);

        // Without XML attributes mHint stays null, so the bounds remain empty and drawHintText
        // draws nothing.
        if (attrs == null) {
            //default value
            mSlidePaint.setTextSize(DimensionUtil.spToPx(mContext, 20));
            mSlidePaint.setColor(Color.WHITE);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.SlideUnlockHintView);
            mHint = a.getString(ResourceIds.SlideUnlockHintView_hintText);
            // Missing attributes fall back to 22 dp for size and white for colour; the TypedArray
            // is recycled right after reading.
            float hintSize = a.getDimension(ResourceIds.SlideUnlockHintView_hintTextSize, sDefaultHintSize);
            int hintColor = a.getColor(ResourceIds.SlideUnlockHintView_hintTextColor, Color.WHITE);
            a.recycle();
            mSlidePaint.setTextSize(hintSize);
            mSlidePaint.setColor(hintColor);
        }

        // The typeface is set before the metrics and bounds are taken so the measured size matches
        // the drawn text.
        mSlidePaint.setTypeface(FontManager.getTypeface(mContext, 1));
        mHintTextFontmetrics = mSlidePaint.getFontMetrics();
        if (!TextUtils.isEmpty(mHint)) {
            mSlidePaint.getTextBounds(mHint, 0, mHint.length(), mHintBounds);
        }
    }

    /**
     * Shifts the gradient right by progress times mSlideArrowWidth; at 0 it sits at its layout
     * position, which resetHint relies on. Nothing happens before the shader exists.
     */
    final void setGradientPositionByProgress(float progress) {
        if (mSlideDrawableGradientShader != null) {
            mSlideDrawableGradientMatrix.setTranslate(mSlideArrowWidth * progress, 0);
            mSlideDrawableGradientShader.setLocalMatrix(mSlideDrawableGradientMatrix);
        }
    }

    /**
     * Only the both-zero case is skipped; the sizes used below are mViewWidth and mViewHeight from
     * onMeasure, not these parameters.
     */
    private void updateLayout(int newWidth, int newHeight) {
        if (newWidth == 0 && newHeight == 0) {
            return;
        }

        int hintWidth = mHintBounds.width();
        int arrowsWidth = sSlideArrowWidth * 3;
        // Content width is three arrows, the right margin and the text; arrows 10 px wide, a
        // margin of 8 px and text 100 px wide give 30 + 8 + 100 = 138.
        int slideViewWidth = ((arrowsWidth + hintWidth > 0) ?
                (arrowsWidth + sSlideMarginRight + hintWidth) : 0);

        // With content 138 px wide the gradient travels 220.8 px over a full sweep.
        mSlideArrowWidth = slideViewWidth * 1.6f;

        //绘制箭头
        int arrowsStartX = ((mViewWidth - slideViewWidth) >> 1);
        // Content is centred: in a 300 px wide view arrowsStartX is (300 - 138) >> 1 = 81, and the
        // arrows are centred vertically the same way.
        int arrowStartY = ((mViewHeight - sSlideArrowHeight) >> 1);
        int arrowHalfHeight = sSlideArrowHeight >> 1;
        // Each arrow is an open chevron from its top-left corner to the middle of its right edge
        // and back to its bottom-left corner; the arrows sit side by side, sSlideArrowWidth apart.
        for (int i = 0; i < 3; ++i) {
            Path path = new Path();
            int x = arrowsStartX + i * sSlideArrowWidth;
            path.moveTo(x, arrowStartY);
            path.lineTo(x + sSlideArrowWidth, arrowStartY + arrowHalfHeight);
            path.lineTo(x, arrowStartY + sSlideArrowHeight);
            mSlideDrawablePaths[i] = path;
        }

        // The gradient spans 0.6 times the content width and ends at the first arrow; with 138 and
        // 81 it runs from 81 - 82 = -1 to 81. CLAMP extends the end colours, so before any shift
        // everything right of x 81 gets the dim last colour and the bright band lies left of the
        // content.
        int gradientStartX = arrowsStartX - (int) (slideViewWidth * 0.6f);
        // The gradient is horizontal only, with y fixed at 0. Its stops are spread evenly from
        // gradientStartX to arrowsStartX.
        mSlideDrawableGradientShader = new LinearGradient(gradientStartX, 0, arrowsStartX, 0,
                SLIDE_ARROW_GRADIENT_COLORS, null, Shader.TileMode.CLAMP);//x 轴上的shader
        // The same shader tints the hint text too, since both are drawn with this paint.
        mSlidePaint.setShader(mSlideDrawableGradientShader);

        // 绘制文字
        if (mHintBounds.width() > 0 && mHintBounds.height() > 0) {
            // Subtracting bounds.left puts the first glyph's ink just after the margin;
            // subtracting bounds.top (negative above the baseline) turns the centred box top into
            // a baseline, so a view 40 high with top -20 and height 25 gives (40 - 25) / 2 + 20 =
            // 27.
            mTextX = arrowsStartX + sSlideArrowWidth * 3 + sSlideMarginRight - mHintBounds.left;
            mTextY = (mViewHeight - mHintBounds.height()) / 2 - mHintBounds.top;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // updateLayout reads mViewWidth and mViewHeight, which onMeasure sets before this runs.
        updateLayout(w, h);
    }

    private int mViewWidth;
    private int mViewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Outside EXACTLY, AT_MOST included, the width is the content width with no clamp to the
        // spec size, and the height is the taller of the arrow and the text.
        if (widthMode == MeasureSpec.EXACTLY) {
            mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            int arrowsWidth = sSlideArrowWidth * 3;
            int hintWidth = mHintBounds.width();
            mViewWidth = ((arrowsWidth + hintWidth > 0) ?
                    (arrowsWidth + sSlideMarginRight + hintWidth) : 0);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            mViewHeight = Math.max(sSlideArrowHeight, mHintBounds.height());
        }

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArrows(canvas);
        drawHintText(canvas);
    }

    private void drawArrows(Canvas canvas) {
        //绘制箭头
        mSlidePaint.setStyle(Paint.Style.STROKE);
        mSlidePaint.setStrokeCap(Paint.Cap.ROUND);
        mSlidePaint.setStrokeWidth(sSlideDrawableStroke);
        for (int i = 0; i < 3; ++i) {
            canvas.drawPath(mSlideDrawablePaths[i], mSlidePaint);
        }
    }

    /**
     *绘制滑动解锁文字
     * @param canvas 画布
     */
    private void drawHintText(Canvas canvas) {
        // Height is zero when mHint is null or empty, because bounds are measured only for a
        // non-empty hint, and this also keeps a null mHint out of drawText.
        if (mHintBounds.height() == 0) {    // empty text bounds
            return;
        }
        mSlidePaint.setStyle(Paint.Style.FILL);
        canvas.drawText(mHint, mTextX, mTextY, mSlidePaint);
    }

    /**
     * 停止动画
     */
    public void stopHintAnimation() {
        // Clearing the flag and the pending task means the second listener will not schedule
        // another restart.
        hintRunning = false;
        removeCallbacks(mRestartTask);
        mSlideDrawableAnimator.c();
    }

    /**
     * 开启动画
     */
    public void startHintAnimation() {
        hintRunning = true;
        // a() is called only when e() returns false, so a start while e() reports true only sets
        // the flag.
        if (!mSlideDrawableAnimator.e()) {
            mSlideDrawableAnimator.a();
        }
    }

    /**
     * 重置滑动解锁预览效果
     */
    public void resetHint() {
        hintRunning = false;
        removeCallbacks(mRestartTask);
        if( mSlideDrawableAnimator != null ) {
            mSlideDrawableAnimator.c();
        }
        // Moves the gradient back to its layout position; the view is not invalidated here.
        setGradientPositionByProgress(0);
    }
}

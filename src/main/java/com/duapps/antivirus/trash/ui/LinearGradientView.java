/*
 * Fills the view with a top-to-bottom two-colour gradient and animates between three palettes
 * chosen by ColorTheme. currentColors is where an animation starts and targetColors is where it
 * ends. displayColors is what onDraw paints; each animation frame rebuilds it by blending the
 * other two. setColorType jumps straight to a palette, while animateTo runs a ValueAnimator from 0
 * to 1 and notifies an AnimationListener at start and end. animateToIfIdle does the same but is
 * ignored while its own earlier animation is still running.
 */
package com.duapps.antivirus.trash.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.duapps.antivirus.handler.DisplayUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class LinearGradientView extends View {

    public static final int[] BLUE_COLORS = new int[]{0xFF013A8F, 0xFF298DF5};

    public static final int[] ORANGE_COLORS = new int[]{0xFFFF7210, 0xFFFFAB4C};

    public static final int[] RED_COLORS = new int[]{0xFFFF2424, 0xFFFF7061};

    private Paint basePaint, gradientPaint;
    private PaintFlagsDrawFilter drawFilter;
    private Interpolator interpolator;
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private LinearGradient gradient;

    private static final float[] GRADIENT_POSITIONS = {0f, 1f};

    /**
     * Start colours of the running animation; they become the target only when an animation ends.
     */
    int[] currentColors = BLUE_COLORS;

    /**
     * What onDraw paints; a new array on each animation frame.
     */
    int[] displayColors = BLUE_COLORS;

    int[] targetColors = BLUE_COLORS;

    private long duration = 2000;

    private ColorTheme type = ColorTheme.BLUE;

    AnimationListener listener;

    /**
     * Set only by animateToIfIdle and cleared when the current animator ends; animateTo alone
     * never sets it.
     */
    boolean animating;

    private ValueAnimator colorAnimator;

    public LinearGradientView(Context context) {
        super(context);
        initState();
    }

    public LinearGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initState();
    }

    private void initState() {
        initPaints();
        // Adds anti-aliasing and dithering to every draw on the canvas, clearing no flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        interpolator = new LinearInterpolator();
    }

    private void initPaints() {
        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.setDrawFilter(drawFilter);

        // A zero width or height means no size has arrived yet, so nothing is drawn. The shader is
        // rebuilt on each draw so it follows displayColors, which change every frame.
        if (viewWidth != 0 && viewHeight != 0) {
            gradient = new LinearGradient(centerX, 0, centerX, viewHeight, displayColors, GRADIENT_POSITIONS, Shader.TileMode.MIRROR);
            gradientPaint.setShader(gradient);
            canvas.drawRect(0, 0, viewWidth, viewHeight, gradientPaint);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setColorType(ColorTheme type) {
        // Switches at once with no animation; postInvalidate lets this be called off the UI
        // thread.
        currentColors = getColorsForType(type);
        displayColors = currentColors;
        this.type = type;
        postInvalidate();
    }

    public void animateToIfIdle(ColorTheme type, long duration) {
        // Two calls in a row start one animation; the second is dropped until the first ends and
        // clears animating.
        if (!animating) {
            this.animating = true;
            animateTo(type, duration, null);
        }
    }

    /**
     * Replaces any stored listener, even with null. The animation runs from currentColors, which
     * is not updated until it ends, or taken from the colours on screen if a running one is
     * replaced.
     */
    public void animateTo(ColorTheme targetType, long duration, AnimationListener listener) {
        // The field is nulled before cancel because cancel also delivers onAnimationEnd. The guard
        // there then sees a different animator, so the replaced animation neither clears animating
        // nor calls the listener's onAnimationEnd.
        if (colorAnimator != null) {
            ValueAnimator previous = colorAnimator;
            colorAnimator = null;
            previous.cancel();
            currentColors = displayColors;
        }
        this.type = targetType;
        targetColors = getColorsForType(targetType);
        this.duration = duration;
        this.listener = listener;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(this.duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame blends from the fixed start and target arrays into a new array, so
                // the steps never compound.
                float position = animation.getAnimatedFraction();
                displayColors = interpolateColors(currentColors, targetColors, position);
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter()  {

            @Override
            public void onAnimationStart(Animator animation) {
                if (LinearGradientView.this.listener != null) {
                    LinearGradientView.this.listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the animator still held in colorAnimator may finish the transition.
                if (animation != colorAnimator) {
                    return;
                }
                colorAnimator = null;
                LinearGradientView.this.animating = false;
                // The reached palette becomes the start of the next animation.
                currentColors = targetColors;
                if (LinearGradientView.this.listener != null) {
                    LinearGradientView.this.listener.onAnimationEnd();
                }
            }
        });
        colorAnimator = animator;
        animator.start();
    }

    private int[] getColorsForType(ColorTheme type) {
        // Every ColorTheme constant is mapped; a null type throws NullPointerException at the
        // switch.
        int[] toColors = BLUE_COLORS;
        switch (type) {
            case BLUE:
                toColors = BLUE_COLORS;
                break;
            case ORANGE:
                toColors = ORANGE_COLORS;
                break;
            case RED:
                toColors = RED_COLORS;
                break;
            default:
        }
        return toColors;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // centerX runs the gradient line down the middle of the view; onDraw replaces this shader
        // with one built from displayColors.
        if (viewWidth != 0 && viewHeight != 0) {
            centerX = viewWidth / 2;
            gradient = new LinearGradient(centerX, 0, centerX, viewHeight, BLUE_COLORS, GRADIENT_POSITIONS, Shader.TileMode.MIRROR);
            gradientPaint.setShader(gradient);
        }
    }

    private int[] interpolateColors(int[] fromColors, int[] toColors, float position) {
        // Each palette holds two colours, so sizing the result from BLUE_COLORS fits every pair.
        int[] colorsResult = new int[BLUE_COLORS.length];
        for (int i = 0; i < fromColors.length; i++) {
            colorsResult[i] = DisplayUtils.blendColors(fromColors[i], toColors[i], position);
        }
        return colorsResult;
    }

    public ColorTheme getCurrentType() {
        // Reports the target theme as soon as animateTo or setColorType is called, not when the
        // colours arrive.
        return type;
    }

    public void setLinearGradientListener(AnimationListener listener) {
        // The callbacks read this field when they fire, so a listener set here also applies to a
        // running animation.
        this.listener = listener;
    }

}

package com.evsavel.duprivacylock.applist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * View animations of the result cards and scan screens.
 */
public class AnimationHelper {

    /**
     * Shrinks a list row's height to 0; at the end the row gets back its alpha, x offset and height
     * (so a recycled row shows again) and the listener hears the end. position: the row's place
     * in its list.
     */
    public static ValueAnimator collapseHeight(View view, int position, long duration, Animator.AnimatorListener listener) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
        animator.setDuration(duration);
        animator.addUpdateListener(new HeightUpdateListener(params, view));
        animator.addListener(new RowRestoreListener(view, params.height, listener));
        animator.start();
        return animator;
    }

    /** Slides a row out to the left over duration, then collapses its height (half that time). */
    public static ValueAnimator slideOutLeft(final View view, final int position, final long duration,
                                             final Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(0, -view.getWidth());
        animator.setDuration(duration);
        animator.addUpdateListener(new TranslationXUpdateListener(view));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                collapseHeight(view, position, duration / 2, listener);
            }
        });
        animator.start();
        return animator;
    }

    /** Shrinks a view's height to 0; the listener hears start and end. */
    public static ValueAnimator collapseView(View view, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
        animator.setDuration(300);
        animator.addUpdateListener(new HeightUpdateListener(view.getLayoutParams(), view));
        animator.addListener(new StartEndForwardingListener(listener));
        animator.start();
        return animator;
    }

    /**
     * Scales the view from scale "from" to "to" (after delay ms), keeping its top edge in place;
     * the callback hears each frame's scale. Returns the view's animator, so callers can add a
     * listener.
     */
    public static ViewPropertyAnimator scaleAndTranslate(Context context, View view, long duration, Interpolator interpolator,
                                                         long delay, float from, float to, AnimationCallback callback) {
        ValueAnimator progress = ValueAnimator.ofFloat(from, to);
        progress.setDuration(duration);
        progress.setStartDelay(delay);
        if (interpolator != null) {
            progress.setInterpolator(interpolator);
        }
        progress.addUpdateListener(new ProgressUpdateListener(callback));
        progress.addListener(new StartEndCallbackListener(callback));
        progress.start();
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(view)
                .scaleX(to).scaleY(to)
                .translationY(-view.getHeight() * (1f - to) / 2f)
                .setDuration(duration).setStartDelay(delay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        return animator;
    }
}

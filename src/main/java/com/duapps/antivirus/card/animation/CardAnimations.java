package com.duapps.antivirus.card.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.DisplayUtils;
import com.f.a.a_2;
import com.f.a.c_2;
import com.f.a.d_2;
import com.f.a.t;
import com.f.a.z;

public class CardAnimations {

    /**
     * Makes the list visible and plays a staggered entry animation on its children; the callback
     * may be null.
     */
    public static void animateList(final ListView list, final View headerView, final AnimationCallback leftcallback) {
        LayoutAnimationController controller = CardAnimations.createListAnimation();
        list.setVisibility(View.VISIBLE);
        list.setLayoutAnimation(controller);

        list.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (leftcallback != null) {
                    leftcallback.onStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (leftcallback != null) {
                    leftcallback.onEnd();
                }
                // onComplete always follows onEnd. When a header is present it is revealed and the
                // scroll bar is turned on first.
                if (headerView != null) {
                    headerView.setVisibility(View.VISIBLE);
                    list.setVerticalScrollBarEnabled(true);
                    if (leftcallback != null) {
                        leftcallback.onComplete();
                    }
                } else if (leftcallback != null) {
                    leftcallback.onComplete();
                }
            }
        });
    }

    private static LayoutAnimationController createListAnimation() {
        Animation animation = AnimationUtils.loadAnimation(AntivirusApp.getInstance(),
                R.anim.diagnostic_card_item_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each child starts 0.15 of the item animation's duration after the one before.
        controller.setDelay(0.15f);
        return controller;
    }

    /**
     * Scales and fades in the small card while the right card slides in from the right and fades
     * in, all in parallel over duration.
     */
    public static void animateCards(final View smallCard, final View rightCard,
                                    long duration,final c_2 loadCallback) {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        z smallCardAnimatorX = t.a(smallCard, "scaleX", 0.f,
                1.f);
        smallCardAnimatorX.c(duration);
        smallCardAnimatorX.a(interpolator);

        z smallCardAnimatorY = t.a(smallCard, "scaleY", 0.f,
                1.f);
        smallCardAnimatorY.c(duration);
        smallCardAnimatorY.a(interpolator);

        z smallCardAlphaAnimator = t.a(smallCard, "alpha", 0.f, 1.f);
        smallCardAlphaAnimator.c(duration);
        smallCardAlphaAnimator.a(interpolator);

        // The start offset converts a dimension that getDimension has already returned in pixels,
        // so the dp conversion is applied to a pixel value.
        z rightCardAnimator = t.a(rightCard, "translationX", DisplayUtils.dpToPxLegacy(AntivirusApp.getInstance(), 
            AntivirusApp.getInstance().getResources().getDimension(R.dimen.toolbox_small_card_right_width)), 0.f);
        rightCardAnimator.c(duration);
        rightCardAnimator.a(interpolator);

        z rightCardAlphaAnimator = t.a(rightCard, "alpha", 0.f, 1.f);
        rightCardAlphaAnimator.c(duration);
        rightCardAlphaAnimator.a(interpolator);

        d_2 set = new d_2();

        // All five animators are added to one set, so they share a single start and end.
        set.a(smallCardAnimatorX).a(smallCardAnimatorY).a(smallCardAlphaAnimator).a(rightCardAnimator).a(rightCardAlphaAnimator);
        set.a(new AnimatorAdapter() {
            @Override
            public void a(a_2 animation) {
                if (loadCallback != null) {
                    loadCallback.a(animation);
                }
                smallCard.clearAnimation();
                rightCard.clearAnimation();
            }

            @Override
            public void b(a_2 animation) {
                if (loadCallback != null) {
                    loadCallback.b(animation);
                }
                // Both views are made visible at start, since each begins at alpha 0.
                smallCard.setVisibility(View.VISIBLE);
                rightCard.setVisibility(View.VISIBLE);

                // Pivot at the centre so the scale grows from the middle; the size is read at
                // start, so a view not yet laid out gets pivot 0.
                com.f.c.a_2.c(smallCard, smallCard.getHeight() / 2);
                com.f.c.a_2.b(smallCard, smallCard.getWidth() / 2);
            }
        });
        set.a();
    }

}

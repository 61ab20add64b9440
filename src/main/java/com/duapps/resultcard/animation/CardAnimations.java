package com.duapps.resultcard.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.duapps.utils.DensityUtils;
import com.duapps.scene.AnimRes;
import com.duapps.scene.DimenResources;
import com.f.a.a_2;
import com.f.a.c_2;
import com.f.a.d_2;
import com.f.a.t;
import com.f.a.z;

public class CardAnimations {
    /**
     * Shows the list and sets a staggered item animation. The list must be non-null; progress and
     * callback may be null.
     */
    public static void animateList(ListView listView, View progress, AnimationCallback callback) {
        LayoutAnimationController controller = createLayoutAnimation();
        listView.setVisibility(View.VISIBLE);
        listView.setLayoutAnimation(controller);
        listView.setLayoutAnimationListener(new ListAnimationListener(callback, progress, listView));
    }

    private static LayoutAnimationController createLayoutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(com.duapps.scene.SceneSdk.getContext(), AnimRes.diagnostic_card_item_anim);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each child starts 0.15 of the item animation's length after the one before it, e.g. 0.15
        // × 400 ms = 60 ms.
        controller.setDelay(0.15f);
        return controller;
    }

    /**
     * Grows the target from zero scale while the partner slides in from the right and fades in.
     * All five animations share the same duration and interpolator.
     */
    public static void animateCardIn(Context context, View target, View partner, long duration, c_2 callback) {
        AccelerateInterpolator interpol = new AccelerateInterpolator();

        z animTargetScaleX = t.a(target, "scaleX", new float[]{0, 1f});
        animTargetScaleX.c(duration);
        animTargetScaleX.a(interpol);
        z animTargetScaleY = t.a(target, "scaleY", new float[]{0, 1f});
        animTargetScaleY.c(duration);
        animTargetScaleY.a(interpol);
        z animTargetAlpha = t.a(target, "alpha", new float[]{0, 1.0f});
        animTargetAlpha.c(duration);
        animTargetAlpha.a(interpol);

        // The resource dimension is already in pixels. Converting it again treats that pixel value
        // as dips, so the start offset grows with screen density.
        float translateStart = DensityUtils.dipToPx(context, context.getResources().getDimension(DimenResources.small_card_right_width));
        z animPartnerTranslateX = t.a(partner, "translationX", new float[]{translateStart, 0});
        animPartnerTranslateX.c(duration);
        animPartnerTranslateX.a(interpol);
        z animPartnerAlpha = t.a(partner, "alpha", new float[]{0, 1.0f});
        animPartnerAlpha.c(duration);
        animPartnerAlpha.a(interpol);

        // All five animators are added together, so they run at the same time.
        d_2 set = new d_2();
        set.a(animTargetScaleX).a(animTargetScaleY).a(animTargetAlpha)
                .a(animPartnerTranslateX).a(animPartnerAlpha);
        set.a(new ScaleInListener(callback, target, partner));
        set.a();
    }

    /**
     * Shrinks the view to 88%, lifts it 7dp and fades it out over 800 ms.
     */
    public static void animateCardOut(Context context, View view) {
        DecelerateInterpolator interpol = new DecelerateInterpolator();

        // Translation from 0 to 0 leaves translationX unchanged, still holding the value at 0
        // while the set runs.
        z animTranslateX = t.a(view, "translationX", new float[]{0, 0});
        animTranslateX.c(800);
        animTranslateX.a(interpol);
        z animTranslateY = t.a(view, "translationY", new float[]{0, -DensityUtils.dipToPx(context, 7f)});
        animTranslateY.c(800);
        animTranslateY.a(interpol);
        z animScaleX = t.a(view, "scaleX", new float[]{1f, 0.88f});
        animScaleX.c(800);
        animScaleX.a(interpol);
        z animScaleY = t.a(view, "scaleY", new float[]{1f, 0.88f});
        animScaleY.c(800);
        animScaleY.a(interpol);
        z animAlpha = t.a(view, "alpha", new float[]{1.0f, 0});
        animAlpha.c(800);
        animAlpha.a(interpol);

        d_2 set = new d_2();
        set.a(animTranslateX).a(animTranslateY).a(animScaleX).a(animScaleY).a(animAlpha);

        set.a(new FadeInListener(view, context));

        // The cast needs every child of the set to be a z, which holds because only z objects are
        // added above.
        for (a_2 item : set.i()) {
            z inner = (z) item;
            inner.b(1);
            inner.a(1);
        }
        set.a();
    }
}

/*
 * Runs a fixed chain of scan-result animations over three stacked layers found in the given root
 * layout, each step started from the end callback of the step before. animateCover drops the top
 * cover. Layer two then shows the shield, four exploding icons, a light slide and a tick. Layer
 * three slides up with a bottom cover before a last shrink. The caller's AnimationEndListener runs
 * when that final step ends, and the constructor does the view lookups every step relies on.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.handler.DisplayUtils;
import com.duapps.antivirus.security.antivirus.view.CleanListener;
import com.duapps.antivirus.security.antivirus.view.CompleteListener;
import com.duapps.antivirus.security.antivirus.view.ExplodeVirusView;
import com.duapps.antivirus.security.antivirus.view.LightSlideView;
import com.duapps.antivirus.security.antivirus.view.SlowCoverView;

public class ScanAnimationController {

    private LinearLayout rootLayout;
    Context context;
    private RelativeLayout layerOne;
    private RelativeLayout layerTwo;
    FrameLayout layerThree;
    private SlowCoverView topCover;
    private RelativeLayout shieldOutline;
    SlowCoverView bottomCover;
    TextView statusText;
    TextView problemsFixedText;
    AnimationEndListener callback;
    /**
     * Starting y of layer three in applyProgress, in pixels.
     */
    private int availableHeight;

    public ScanAnimationController(Context context,
                                   LinearLayout rootLayout,
                                   AnimationEndListener callback,
                                   DisplayMetrics dm) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.callback = callback;
        // getStatusBarHeight() already returns pixels, so it is taken off the screen height
        // as is.
        this.availableHeight = dm.heightPixels - getStatusBarHeight();
        // Runs last because it searches rootLayout; availableHeight above needs context, which is
        // already set.
        initViews();
    }

    /**
     * 128 is passed with trash and 78 without, as given; nothing later in the chain runs until
     * this cover reports onStop.
     */
    public void animateCover(boolean haveTrash) {
        topCover.startAnimation(haveTrash ? 128 : 78, 500, new CleanListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                showLayerTwo();
            }
        }, true);
    }

    /**
     * statusText, problemsFixedText and bottomCover are searched inside layerTwo, so they must be
     * children of that layer or they come back null.
     */
    private void initViews() {
        layerOne = (RelativeLayout) rootLayout.findViewById(R.id.animation_layer_one);
        layerTwo = (RelativeLayout) rootLayout.findViewById(R.id.animation_layer_two);
        layerThree = (FrameLayout) rootLayout.findViewById(R.id.animation_layer_three);
        topCover = (SlowCoverView) rootLayout.findViewById(R.id.slow_cover_view);
        shieldOutline = (RelativeLayout) rootLayout.findViewById(R.id.shield_outline);
        statusText = (TextView) layerTwo.findViewById(R.id.status);
        problemsFixedText = (TextView) layerTwo.findViewById(R.id.problems_fixed);
        bottomCover = (SlowCoverView) layerTwo.findViewById(R.id.slow_cover_view_bottom);
        layerOne.setVisibility(View.VISIBLE);
        layerTwo.setVisibility(View.GONE);
        layerThree.setVisibility(View.GONE);
    }

    /**
     * Grows the shield outline from invisible and zero size to full over 500 ms on an accelerating
     * curve; its end callback starts explodeViruses.
     */
    void showLayerTwo() {
        layerOne.setVisibility(View.GONE);
        layerThree.setVisibility(View.GONE);
        layerTwo.setVisibility(View.VISIBLE);
        com.nineoldandroids.animation.PropertyValuesHolder alpha = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        com.nineoldandroids.animation.PropertyValuesHolder scaleX = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        com.nineoldandroids.animation.PropertyValuesHolder scaleY = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(shieldOutline,
                alpha,
                scaleX,
                scaleY);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationEnd(animation);
                explodeViruses();
            }
        });
        animator.start();

    }

    /**
     * The four icon animations are started together and not awaited; showSlideView is posted a
     * fixed 500 ms later on layer two's queue.
     */
    void explodeViruses() {
        ExplodeVirusView virus = (ExplodeVirusView) layerTwo.findViewById(R.id.virus);
        ExplodeVirusView risk = (ExplodeVirusView) layerTwo.findViewById(R.id.risk);
        ExplodeVirusView privacy = (ExplodeVirusView) layerTwo.findViewById(R.id.privacy);
        ExplodeVirusView payment = (ExplodeVirusView) layerTwo.findViewById(R.id.payment);
        virus.startAnimation();
        risk.startAnimation();
        privacy.startAnimation();
        payment.startAnimation();

        layerTwo.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSlideView();
            }
        }, 500);
    }

    /**
     * The next step, showCorrectMark, starts only from the slide view's onComplete.
     */
    void showSlideView() {
        LightSlideView slideView = (LightSlideView) layerTwo.findViewById(R.id.slide_view);
        slideView.startSlideAnimation(new CompleteListener() {
            @Override
            public void onComplete() {
                showCorrectMark();
            }
        }, 500);
    }

    /**
     * The tick starts visible but at alpha 0; animateValue then lifts the status texts 100 dp in
     * 300 ms and feeds the same 0-to-1 fraction to the tick's alpha and scale.
     */
    void showCorrectMark() {
        final ImageView view = (ImageView) layerTwo.findViewById(R.id.correct);
        view.setVisibility(View.VISIBLE);
        com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.0f);
        animateValue(0, DisplayUtils.dpToPx(context, 100), 300, new AnimationEndListener() {
            @Override
            public void onFinished() {
                // Both delays count from this callback, so the 10 ms post below runs first and
                // leaves layer three INVISIBLE before showLayerThree makes it VISIBLE at 100 ms.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLayerThree();
                    }
                }, 100);
                // briefly show layer three, then hide it until it is animated in
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layerThree.setVisibility(View.VISIBLE);
                        layerThree.setVisibility(View.INVISIBLE);
                    }
                }, 10);
            }
        }, new AnimationProgressListener() {
            @Override
            public void onProgress(float progress) {
                com.nineoldandroids.view.ViewHelper.setAlpha(view, progress);
                com.nineoldandroids.view.ViewHelper.setScaleX(view, progress);
                com.nineoldandroids.view.ViewHelper.setScaleY(view, progress);
            }
        });
    }

    /**
     * Animates v from `from` to `from + delta`, lifting both status texts by v and passing (v -
     * from) / delta, so every run reports 0 to 1. Example: from 100 dp, delta 309 dp; at v = 254.5
     * dp the fraction is 0.5. progressListener must be non-null, endListener may be null, and a
     * delta of 0 gives NaN fractions.
     */
    private void animateValue(final int from,  final int delta, long duration, final AnimationEndListener endListener, final AnimationProgressListener progressListener) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, from + delta);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                com.nineoldandroids.view.ViewHelper.setTranslationY(statusText, -1 * v);
                com.nineoldandroids.view.ViewHelper.setTranslationY(problemsFixedText, -1 * v);
                progressListener.onProgress((v - from) / delta);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (endListener != null) {
                    endListener.onFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both texts are made visible as any run starts, before its first update.
                statusText.setVisibility(View.VISIBLE);
                problemsFixedText.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Layer three is shown, but the cover's onStart sets its alpha to 0 and applyProgress fades it
     * back in. Meanwhile the texts continue from 100 dp to 409 dp up and the shield outline fades
     * and shrinks to nothing; startCounterAnimation follows 500 ms after the end.
     */
    void showLayerThree() {
        layerThree.setVisibility(View.VISIBLE);
        bottomCover.startAnimation(DisplayUtils.dpToPx(context, 116), 500, new CleanListener() {
            @Override
            public void onStart() {
                com.nineoldandroids.view.ViewHelper.setAlpha(layerThree, 0.0f);
            }

            @Override
            public void onStop() {
            }
        }, false);
        final RelativeLayout layout = (RelativeLayout) layerTwo.findViewById(R.id.shield_outline);
        int height = DisplayUtils.dpToPx(context, 309);
        animateValue(DisplayUtils.dpToPx(context, 100), height, 500, new AnimationEndListener() {
            @Override
            public void onFinished() {
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCounterAnimation();
                    }
                }, 500);
            }
        }, new AnimationProgressListener() {
            @Override
            public void onProgress(float progress) {
                applyProgress(progress);
                com.nineoldandroids.view.ViewHelper.setAlpha(layout, 1 - progress);
                com.nineoldandroids.view.ViewHelper.setScaleX(layout, 1 - progress);
                com.nineoldandroids.view.ViewHelper.setScaleY(layout, 1 - progress);
            }
        });
    }

    /**
     * Moves layer three linearly from availableHeight to 149 dp, with alpha equal to v. Example:
     * availableHeight 1800 px and 149 dp = 447 px; at v = 0.5, y = 1800 - 676.5 = 1123.5,
     * truncated to 1123.
     */
    private void applyProgress(float v) {
        int height = (int) (availableHeight - v * (availableHeight - DisplayUtils.dpToPx(context, 149)));
        com.nineoldandroids.view.ViewHelper.setY(layerThree, height);
        com.nineoldandroids.view.ViewHelper.setAlpha(layerThree, v);

    }

    /**
     * Over 500 ms, moves layer three from 149 dp to 56 dp, brings statusText from 16 dp to 0 while
     * scaling it to 0.6, and passes v to bottomCover.shrinkCover.
     */
    void startCounterAnimation() {
        problemsFixedText.setVisibility(View.GONE);
        ValueAnimator counterAnimator = ValueAnimator.ofFloat(0, 1);
        counterAnimator.setDuration(500);
        counterAnimator.setInterpolator(new AccelerateInterpolator());
        counterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float v = (Float) animation.getAnimatedValue();
                // 93 * v is cut to whole dp before conversion; at v = 0.5 the layer sits at 149 -
                // 46 = 103 dp.
                com.nineoldandroids.view.ViewHelper.setY(layerThree, DisplayUtils.dpToPx(context,149 - (int) (93 * v)));
                com.nineoldandroids.view.ViewHelper.setY(statusText, DisplayUtils.dpToPx(context, 16 - 16 * v));
                com.nineoldandroids.view.ViewHelper.setScaleX(statusText, 1 - 0.4f * v);
                com.nineoldandroids.view.ViewHelper.setScaleY(statusText, 1 - 0.4f * v);
                bottomCover.shrinkCover(v, true);
            }
        });
        counterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caller's listener runs before bottomCover is hidden, so it still sees the
                // cover visible.
                callback.onFinished();
                bottomCover.setVisibility(View.GONE);
            }
        });
        counterAnimator.start();
    }

    /**
     * Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, and then a fixed 50 is used as pixels.
     */
    private int getStatusBarHeight() {
        int dpi = 0;
        int statbarHeightRes = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statbarHeightRes > 0) {
            dpi = context.getResources()
                    .getDimensionPixelSize(statbarHeightRes);
        } else {
            dpi = 50;
        }
        return dpi;

    }

}

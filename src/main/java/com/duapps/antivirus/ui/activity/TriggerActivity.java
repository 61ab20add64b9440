/*
 * Plays a loading animation, with two box halves dropping and then jewels rising under a pulsing
 * light and twinkling stars, while a trigger ad is requested; the ad or a retry button then
 * replaces it. Loading starts on the first window focus, and startLoading restarts the animation,
 * asks AdManager for a view with this activity as callback, and arms a timeout. The flag
 * waitingForAd is shared by onCreated, onError and the timeout. Whichever of them runs first on
 * the UI thread clears it, and the others then change nothing on screen. Stats events record
 * closes, retries, failures, ad shows and ad clicks.
 */
package com.duapps.antivirus.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.RelativeLayout;

import com.duapps.ad.AdError;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.adbase.AdManager;
import com.duapps.antivirus.card.adbase.AdViewCallback;
import com.duapps.antivirus.card.ui.BaseNativeAdView;
import com.duapps.antivirus.handler.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @DESC: 广告触发展示Activity
 */
public class TriggerActivity extends Activity implements AdViewCallback {
    /**
     * Root layout; the ad view is added to it, centered, on top of the loading view.
     */
    private RelativeLayout triggerLayout;

    /**
     * True while an ad request is outstanding. It is set before each startLoading and cleared by
     * the first of onCreated, onError or the timeout.
     */
    boolean waitingForAd;
    /**
     * True until the first window focus after onCreate, so loading starts once the window is
     * visible and not on every later focus gain.
     */
    private boolean awaitingFocus;
    /**
     * Box drop followed by the jewel animation, built once in onCreate and restarted by each
     * startLoading.
     */
    private AnimatorSet mainAnimator;
    /**
     * Posts the load timeout. It is cleared on each new attempt and in onDestroy so no timeout
     * runs for a stale attempt or a destroyed activity.
     */
    private final Handler timeoutHandler = new Handler();

    View closeButton;

    private View boxTop;
    private View boxBottom;
    View redJewel;
    View blueJewel;
    private View lightView;
    View jewelry;
    /**
     * Seven small stars that twinkle during loading; star below is the single large star faded in
     * with the retry button.
     */
    private View[] stars;
    private View star;

    /**
     * Holds the box, jewels, light, stars and retry button; it is hidden once an ad has finished
     * scaling in.
     */
    View loadView;
    View tryAgainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.ad_trigger);
        awaitingFocus = true;

        triggerLayout = (RelativeLayout) findViewById(R.id.trigger);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the activity and counts one close_ad event.
                finish();
                StatsReporter.getInstance(TriggerActivity.this.getApplicationContext()).reportEvent("close_ad", "count", 1);
            }
        });

        loadView = triggerLayout.findViewById(R.id.load);
        boxTop = loadView.findViewById(R.id.box_top);
        boxBottom = loadView.findViewById(R.id.box_bottom);
        redJewel = loadView.findViewById(R.id.red_jewel);
        blueJewel = loadView.findViewById(R.id.blue_jewel);
        jewelry = loadView.findViewById(R.id.jewelry);
        lightView = loadView.findViewById(R.id.light);
        stars = new View[7];
        stars[0] = loadView.findViewById(R.id.star1);
        stars[1] = loadView.findViewById(R.id.star2);
        stars[2] = loadView.findViewById(R.id.star3);
        stars[3] = loadView.findViewById(R.id.star4);
        stars[4] = loadView.findViewById(R.id.star5);
        stars[5] = loadView.findViewById(R.id.star6);
        stars[6] = loadView.findViewById(R.id.star7);
        star = loadView.findViewById(R.id.star);
        tryAgainButton = loadView.findViewById(R.id.try_again);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-arming the flag before startLoading lets the next ad, error or timeout be
                // accepted again.
                waitingForAd = true;
                startLoading();
                StatsReporter.getInstance(TriggerActivity.this.getApplicationContext()).reportEvent(
                        "try_again", "click", 1);
            }
        });

        // The jewel animation starts only after the box-drop set ends. The same set is reused for
        // every retry.
        mainAnimator = new AnimatorSet();
        mainAnimator.play(createBoxDropAnimator())
                .before(createJewelAnimator());
    }

    @Override
    protected void onDestroy() {
        timeoutHandler.removeCallbacksAndMessages(null);
        mainAnimator.cancel();
        super.onDestroy();
    }

    @Override
    public void onError(final AdError errorCode) {
        // The flag check and view changes are posted to the UI thread, so they never race the
        // timeout. An error arriving after the attempt was already settled changes nothing on
        // screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitingForAd) {
                    waitingForAd = false;
                    showTryAgain();
                }
            }
        });
        // The failure is reported on the calling thread every time, even when the attempt was
        // already settled by an ad or a timeout.
        reportFailure(errorCode.getErrorCode(), errorCode.getErrorMessage());
    }

    /**
     * Sends a trigger_fail JSON event with the reason code and description; the timeout uses code
     * 1. A JSON error is only printed and nothing is sent.
     */
    final void reportFailure(int reasonCode, String desc) {
        JSONObject failInfo = new JSONObject();
        try {
            failInfo.put("reason", reasonCode);
            failInfo.put("desc", desc);
            StatsReporter.getInstance(TriggerActivity.this.getApplicationContext())
                    .reportJsonEvent("trigger_fail", failInfo);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreated(final View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A late ad that arrives after the retry button is shown is dropped without being
                // added to the layout.
                if (waitingForAd) {
                    waitingForAd = false;
                    showAdView(view);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Example: onCreate sets awaitingFocus, the first focus gain clears it and starts loading,
        // and later focus gains, such as after a dialog closes, start nothing.
        if (awaitingFocus && hasFocus) {
            awaitingFocus = false;
            waitingForAd = true;
            startLoading();
        }
    }

    final void startLoading() {
        // Cancel resets the animation first. The large star and the light are then zeroed, because
        // showTryAgain left them visible, and the retry button is hidden before the animation and
        // request start.
        mainAnimator.cancel();
        star.setAlpha(0);
        lightView.setAlpha(0);
        tryAgainButton.setVisibility(View.GONE);
        mainAnimator.start();
        // The result comes back through onCreated or onError on this activity.
        AdManager.getInstance().getViewFactory(CardType.TRIGGER).loadView(this, null, this);
        // Timeout: if no ad or error has cleared waitingForAd within the configured time, show the
        // retry. An earlier timer is removed first, so only the current attempt's timer can fire.
        timeoutHandler.removeCallbacksAndMessages(null);
        // postDelayed reads the CardPrefs value as milliseconds.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitingForAd) {
                    waitingForAd = false;
                    showTryAgain();
                    reportFailure(1, "no ad when anim ended");
                }
            }
        }, CardPrefs.getAdTriggerLoadTime());
    }

    /**
     * Adds the ad at full width, centered, and scales it from 0 to 1 over 300 ms. Only when that
     * ends are the loader hidden, its looping animation cancelled and the close button shown, so
     * the loader stays behind the ad during the scale-in.
     */
    private void showAdView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        triggerLayout.addView(view, params);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
        );
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadView.setVisibility(View.GONE);
                mainAnimator.cancel();
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
        // Only a native ad view gets click registration, a show event, a click reporter and the
        // page and total ad counters; any other view is only displayed.
        if (view instanceof BaseNativeAdView) {
            //native view
            BaseNativeAdView nativeAdView = (BaseNativeAdView) view;
            nativeAdView.registerClickViews();

            reportAdEvent(getApplicationContext(), nativeAdView, "action_show");
            // Each click on the card reports action_click through reportAdEvent.
            nativeAdView.setDXClickListener(new AdClickHandler(nativeAdView));
            CardPrefs.addPageAdTotal(CardType.TRIGGER.getValue(), EntranceType.HOME.getKey(), 1);
            CardPrefs.addAdTotal(CardType.TRIGGER.getValue(), 1);
        }
    }

    /**
     * Each half falls from -400 px, lands at 60% of its duration, bounces up while squashing to
     * 90% scale at 80%, and settles at 100%. Example: the 700 ms top half lands at 420 ms and
     * peaks at 560 ms with a 60 px bounce. The 600 ms bottom half lands at 360 ms and bounces 50
     * px.
     */
    private AnimatorSet createBoxDropAnimator() {
        Keyframe kf0 = Keyframe.ofFloat(0, -400);
        Keyframe kf1 = Keyframe.ofFloat(0.6f, 0);
        Keyframe kf2 = Keyframe.ofFloat(0.8f, -60);
        Keyframe kf3 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                kf0, kf1, kf2, kf3);

        kf0 = Keyframe.ofFloat(0, 1);
        kf1 = Keyframe.ofFloat(0.6f, 1);
        kf2 = Keyframe.ofFloat(0.8f, 0.9f);
        kf3 = Keyframe.ofFloat(1f, 1);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                kf0, kf1, kf2, kf3);

        kf0 = Keyframe.ofFloat(0, 1);
        kf1 = Keyframe.ofFloat(0.6f, 1);
        kf2 = Keyframe.ofFloat(0.8f, 0.9f);
        kf3 = Keyframe.ofFloat(1f, 1);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                kf0, kf1, kf2, kf3);

        ObjectAnimator top = ObjectAnimator.ofPropertyValuesHolder(boxTop, pvhY, pvhScaleX, pvhScaleY);
        top.setDuration(700);

        kf0 = Keyframe.ofFloat(0, -400);
        kf1 = Keyframe.ofFloat(0.6f, 0);
        kf2 = Keyframe.ofFloat(0.8f, -50);
        kf3 = Keyframe.ofFloat(1f, 0);
        pvhY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                kf0, kf1, kf2, kf3);

        kf0 = Keyframe.ofFloat(0, 1);
        kf1 = Keyframe.ofFloat(0.6f, 1);
        kf2 = Keyframe.ofFloat(0.8f, 0.9f);
        kf3 = Keyframe.ofFloat(1f, 1);
        pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                kf0, kf1, kf2, kf3);

        kf0 = Keyframe.ofFloat(0, 1);
        kf1 = Keyframe.ofFloat(0.6f, 1);
        kf2 = Keyframe.ofFloat(0.8f, 0.9f);
        kf3 = Keyframe.ofFloat(1f, 1);
        pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                kf0, kf1, kf2, kf3);

        ObjectAnimator bottom = ObjectAnimator.ofPropertyValuesHolder(boxBottom, pvhY, pvhScaleX, pvhScaleY);
        bottom.setDuration(600);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both halves start together. The set ends with the longer 700 ms top half, and that is
        // when the jewels begin.
        animatorSet.play(top).with(bottom);
        return animatorSet;
    }

    /**
     * The jewels and ring rise into place while the light and stars fade in and then pulse
     * forever. Because of the endless pulses this set never finishes by itself and stops only
     * through cancel or end.
     */
    private AnimatorSet createJewelAnimator() {
        // Distance below the resting position from which each jewel rises.
        final float offset = DisplayUtils.dpToPxLegacy(this, 22);
        ObjectAnimator redJewelAnim = ObjectAnimator.ofFloat(redJewel, View.TRANSLATION_Y, offset, 0);
        redJewelAnim.setDuration(300);
        // On start, all three pieces are made visible and moved down before rising. This undoes
        // showTryAgain's hiding on a retry and keeps the blue jewel and ring out of their resting
        // spot during their 150 ms delay.
        redJewelAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                redJewel.setAlpha(1);
                redJewel.setTranslationY(offset);
                blueJewel.setAlpha(1);
                blueJewel.setTranslationY(offset);
                jewelry.setAlpha(1);
                jewelry.setTranslationY(offset);
            }
        });

        ObjectAnimator blueJewelAnim = ObjectAnimator.ofFloat(blueJewel, View.TRANSLATION_Y, offset, 0);
        blueJewelAnim.setDuration(300);
        blueJewelAnim.setStartDelay(150);

        ObjectAnimator ringAnim = ObjectAnimator.ofFloat(jewelry, View.TRANSLATION_Y, offset, 0);
        ringAnim.setDuration(300);
        ringAnim.setStartDelay(150);

        // The light fades to 0.8 in 300 ms and then follows 0.8 + 0.2·sin(2πt) every 600 ms. It
        // reaches 1.0 a quarter of the way through each cycle and 0.6 at three quarters.
        ObjectAnimator lightAnim1 = ObjectAnimator.ofFloat(lightView, View.ALPHA, 0, 0.8f);
        lightAnim1.setDuration(300);
        ObjectAnimator lightAnim2 = ObjectAnimator.ofFloat(lightView, View.ALPHA, 0.8f, 1f);
        lightAnim2.setDuration(600);
        lightAnim2.setInterpolator(new CycleInterpolator(1));
        lightAnim2.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet lightAnimatorSet = new AnimatorSet();
        lightAnimatorSet.play(lightAnim1).before(lightAnim2);


        AnimatorSet[] starAnimatorSets = new AnimatorSet[stars.length];
        for (int i = 0; i < stars.length; i++) {
            ObjectAnimator starAnim1 = ObjectAnimator.ofFloat(stars[i], View.ALPHA, 0, 0.6f);
            // Delays are staggered by i % 3: stars 0, 3 and 6 start at 0 ms, stars 1 and 4 at 200
            // ms, and stars 2 and 5 at 400 ms.
            starAnim1.setStartDelay((i % 3) * 200);
            starAnim1.setDuration(600);
            // Each star's pulse swings alpha between 0.2 and 1.0 around 0.6, one cycle per 600 ms,
            // forever.
            ObjectAnimator starAnim2 = ObjectAnimator.ofFloat(stars[i], View.ALPHA, 0.6f, 1f);
            starAnim2.setDuration(600);
            starAnim2.setInterpolator(new CycleInterpolator(1));
            starAnim2.setRepeatCount(ValueAnimator.INFINITE);
            starAnimatorSets[i] = new AnimatorSet();
            starAnimatorSets[i].play(starAnim1).before(starAnim2);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // All pieces start together. The stars are listed by index, so the set relies on exactly
        // the seven stars created in onCreate.
        animatorSet.play(redJewelAnim)
                .with(ringAnim)
                .with(blueJewelAnim)
                .with(lightAnimatorSet)
                .with(starAnimatorSets[0])
                .with(starAnimatorSets[1])
                .with(starAnimatorSets[2])
                .with(starAnimatorSets[3])
                .with(starAnimatorSets[4])
                .with(starAnimatorSets[5])
                .with(starAnimatorSets[6]);
        return animatorSet;
    }

    /**
     * Ending the animation stops it. The jewels and small stars are then hidden and the light is
     * left at full alpha, while the large star fades in over 300 ms alongside the retry button.
     */
    final void showTryAgain() {
        mainAnimator.end();
        jewelry.setAlpha(0);
        redJewel.setAlpha(0);
        blueJewel.setAlpha(0);
        lightView.setAlpha(1);
        for (View view : stars) {
            view.setAlpha(0);
        }
        ObjectAnimator starAlpha = ObjectAnimator.ofFloat(star, View.ALPHA, 0, 1);
        starAlpha.setDuration(300);
        ObjectAnimator tryAgainAlpha = ObjectAnimator.ofFloat(tryAgainButton, View.ALPHA, 0, 1);
        starAlpha.setDuration(300);
        // The button becomes visible only when the fade starts, because startLoading set it to
        // GONE.
        starAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                tryAgainButton.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(starAlpha).with(tryAgainAlpha);
        animatorSet.start();
        // Close becomes available here as well as after an ad has scaled in.
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by showAdView and AdClickHandler. It sends a trig_ad JSON event with the view's
     * channel type, source type and the given action, such as action_show or action_click; a JSON
     * error is only printed.
     */
    static void reportAdEvent(Context context, BaseNativeAdView adView, String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chnl_type", adView.getAdChannelType());
            jsonObject.put("src_type", adView.getSourceType());
            jsonObject.put("action", action);
            StatsReporter.getInstance(context).reportJsonEvent("trig_ad", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

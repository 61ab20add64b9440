/*
 * Runs a lock-screen panel that flies a UFO in along a curved path while an ad card loads. If a
 * card arrives, the panel reveals it with a zoom-in; if none arrives, it plays a swinging
 * light-beam search with twinkling stars and ends in a retry state. createView builds every
 * animator once and starts the first load and flight. TriggerAdCallback writes the card into
 * adCard and reads flightDone, while the flight's end handler reads adCard, so whichever of load
 * and flight finishes second triggers the reveal. Load outcomes and user retries are reported as
 * tracking events tagged with triggerType and sourceType.
 */
package com.lemon.sweetcandy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.duapps.ad.AdError;
import com.lemon.sweetcandy.ad.extra.AdCardController;
import com.lemon.sweetcandy.ad.extra.AdCardCallback;
import com.lemon.sweetcandy.ad.extra.BaseCardView;
import com.lemon.sweetcandy.ad.extra.CardType;
import com.lemon.sweetcandy.util.AdIds;
import com.lemon.sweetcandy.util.DebugLog;
import com.lemon.sweetcandy.util.DisplayUtils;
import com.lemon.sweetcandy.util.EventTracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lock screen page: a UFO flies in and reveals a trigger ad card, with a retry when no ad arrives.
 */
public class TriggerAdPager extends BasePanel implements View.OnClickListener {

    View ufoView;
    View lightBeam;
    View radiationLight;
    /**
     * Holds the ad card; showCard removes whatever it held and adds the new card.
     */
    FrameLayout adContainer;
    View retryView;
    View tryAgainView;
    private View closeButton;
    View failView;
    /**
     * Host activity; TriggerAdCallback also uses it to post card setup onto the UI thread.
     */
    Activity activity;

    /**
     * Light-beam search sequence, built in buildMainAnimation and started only when a flight or
     * try-again fade ends with no card.
     */
    AnimatorSet mainAnimator;
    private AnimatorSet rotateAnimator;
    ValueAnimator flightAnimator;
    /**
     * Current ad loader. loadAd destroys any previous loader before creating a new one, and both a
     * failed search and onReset destroy it and set it to null.
     */
    AdCardController adLoader;
    BaseCardView adCard;
    /**
     * One callback instance shared by every load, so each new loader reports into the same pager
     * fields.
     */
    private AdCardCallback adCallback = new TriggerAdCallback(this);

    /**
     * True from the start of a flight or try-again until the card reveal starts, the search ends,
     * or an ad error arrives; onReset reports failure reason 1 if it is still true.
     */
    boolean triggerVisible = false;
    ArrayList<View> stars = new ArrayList<>();
    Context context;
    /**
     * Source type of the last ready card, sent with every reportEvent call; loadAd does not clear
     * it, so it keeps the old value until a new card arrives.
     */
    String sourceType;
    /**
     * Set when the flight ends and cleared by startAnimations; TriggerAdCallback reads it to
     * decide whether a newly ready card is revealed at once.
     */
    boolean flightDone;
    /**
     * Set by TriggerAdCallback on an ad error and cleared by loadAd, so the search-end handler
     * does not send a second, reason-2 failure for the same load.
     */
    boolean adFailed;
    /**
     * What started the current load, sent as ls_tsfk: 0 for the first load in createView, 1 for
     * the try-again button, 2 for the retry button.
     */
    private int triggerType;

    /**
     * Inflates the layout, wires the three clickable views and builds the flight, rotation and
     * beam animators, then starts the first load and the fly-in. The animators must exist before
     * startAnimations, which starts flightAnimator and rotateAnimator directly.
     */
    @Override
    public View createView(Activity activity) {
        this.activity = activity;
        this.context = activity.getBaseContext();
        View view = LayoutInflater.from(activity).inflate(LayoutIds.lock_screen_trigger_ad_layout, null, false);
        ufoView = view.findViewById(SweetCandyViewIds.iv_ufo);
        lightBeam = view.findViewById(SweetCandyViewIds.v_light_beam);
        radiationLight = view.findViewById(SweetCandyViewIds.v_radiation_light);
        closeButton = view.findViewById(SweetCandyViewIds.iv_close);
        retryView = view.findViewById(SweetCandyViewIds.tv_retry);
        tryAgainView = view.findViewById(SweetCandyViewIds.iv_try_again);
        failView = view.findViewById(SweetCandyViewIds.tv_fail);
        adContainer = (FrameLayout) view.findViewById(SweetCandyViewIds.fl_ad_container);

        retryView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        tryAgainView.setOnClickListener(this);

        buildMainAnimation();
        setupFlight();
        setupRotation();

        stars.add(view.findViewById(SweetCandyViewIds.star1));
        stars.add(view.findViewById(SweetCandyViewIds.star2));
        stars.add(view.findViewById(SweetCandyViewIds.star3));
        stars.add(view.findViewById(SweetCandyViewIds.star4));
        stars.add(view.findViewById(SweetCandyViewIds.star5));

        // Each star's tag holds its own Runnable that shows and pulses it. startStarTwinkle posts
        // these exact objects and hideStars removes the same instances, so the Runnables are
        // stored on the views rather than created per post.
        for (int i = 0; i != stars.size(); ++i) {
            final int index = i;
            stars.get(i).setTag(new Runnable() {
                @Override
                public void run() {
                    stars.get(index).setVisibility(View.VISIBLE);
                    stars.get(index).startAnimation(createStarAnimation());
                }
            });
        }

        // 0 marks the initial load for the tracking events.
        triggerType = 0;
        loadAd();
        startAnimations();
        return view;
    }

    /**
     * Starts or restarts the fly-in: flight and rotation run, and the retry, close and fail views
     * are hidden. Clearing flightDone makes a card that is ready before the flight ends wait for
     * the flight instead of being shown at once.
     */
    private void startAnimations() {
        flightAnimator.start();
        rotateAnimator.start();
        retryView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        triggerVisible = true;
        flightDone = false;
    }

    /**
     * Clearing adCard and adFailed first makes the flight and search handlers treat this load as
     * pending until TriggerAdCallback reports a card or an error.
     */
    public void loadAd() {
        adCard = null;
        adFailed = false;
        if (adLoader != null) {
            adLoader.destroyAd();
            adLoader = null;
        }
        adLoader = new AdCardController(context, AdIds.TRIGGER_SID);
        adLoader.loadAd(CardType.TRIGGERCARD, adCallback);
    }

    /**
     * Reveals adCard. Both callers reach it only after adCard is non-null, and it reads the card's
     * source type without a null check.
     */
    final void showCard() {
        // Returns without showing anything when the source type is facebook or facebook1 and the
        // store does not report both the hook strategy on and the hook applied. In that case the
        // UFO stays in place, and because adCard is set, the flight's end handler does not start
        // the search.
        if (!(CandyTimeStore.getInstance(AppContextHolder.getContext()).isHookStrategyOn()
                && CandyTimeStore.getInstance(AppContextHolder.getContext()).isHookApplied())
                && ("facebook".equals(adCard.getSourceType()) || "facebook1".equals(adCard.getSourceType()))) {
            DebugLog.debug("TriggerAdPager", "trigger: 是Facebook广告并且 （Hook 策略为关 或 Hook 策略执行失败 ）");
            return;
        }
        // The UFO group is hidden and the container is kept invisible until the zoom starts, so
        // the card is not drawn at full size before its animation begins.
        setUfoVisibility(View.INVISIBLE);

        adContainer.removeAllViews();
        adContainer.setVisibility(View.INVISIBLE);
        adContainer.addView(adCard);

        // Zooms from 40% to full size around the card's centre over 300 ms. When it ends, the
        // trigger views are reset and the try-again button appears.
        final Animation scaleAnimation = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                triggerVisible = false;
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetTrigger();
                tryAgainView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        ufoView.setVisibility(View.INVISIBLE);
        // If the search is running, cancelling it fires its end handler, which resets the trigger;
        // adCard is already set, so no retry state is shown.
        mainAnimator.cancel();
        rotateAnimator.cancel();
        // false lets the 200 ms fade and the 300 ms zoom each keep their own interpolator instead
        // of sharing one.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        adContainer.clearAnimation();
        adContainer.startAnimation(animationSet);
    }

    private void setUfoVisibility(int visibility) {
        ufoView.setVisibility(visibility);
        radiationLight.setVisibility(visibility);
        lightBeam.setVisibility(visibility);
    }

    /**
     * Sends a tracking event carrying the current card source and trigger type. On a JSON error
     * the event is not sent, and a stack trace is printed only in debug builds.
     */
    void reportEvent(String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ls_task", sourceType);
            jsonObject.put("ls_tsfk", triggerType);
            EventTracker.reportEvent(context, eventName, jsonObject);
        } catch (JSONException e) {
            if (DebugLog.DEBUG)
                e.printStackTrace();
        }
    }

    /**
     * reason is 0 for an ad error from TriggerAdCallback, 1 when the panel is reset while the
     * trigger still shows, and 2 when the search ends with no card and no reported error. Only
     * reason 0 adds the error code, or -1 when the error is null.
     */
    final void reportFailure(AdError error, int reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ls_tsfck", reason);
            jsonObject.put("ls_tsfk", triggerType);
            if (reason == 0)
                jsonObject.put("ls_fsek", error == null ? -1 : error.getErrorCode());
            EventTracker.reportEvent(context, "ls_tasfk", jsonObject);
        } catch (JSONException e) {
            if (DebugLog.DEBUG)
                e.printStackTrace();
        }
    }

    /**
     * Builds the search: the beam fades in over 200 ms, narrows to 60% width after a 600 ms pause,
     * and swings through 45, -45, 25 and back to 0 degrees with pauses between segments. Finally
     * it collapses to zero height over 500 ms after a 300 ms pause. Each swing pivots on the
     * beam's top centre, so it swings about its top edge.
     */
    private void buildMainAnimation() {
        ValueAnimator opacityFlickerAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        opacityFlickerAnimator.setDuration(200);
        opacityFlickerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float ratio = (Float) animator.getAnimatedValue();
                lightBeam.setAlpha(ratio);
            }
        });

        ValueAnimator scaleAnimatorX = ValueAnimator.ofFloat(1.0f, 0.6f);
        scaleAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float ratio = (Float) animator.getAnimatedValue();
                lightBeam.setScaleX(ratio);
            }
        });
        scaleAnimatorX.setStartDelay(600);
        scaleAnimatorX.setDuration(100);
        scaleAnimatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The pivot is read from the width when the step starts, so it follows the beam's
                // current width rather than a value captured when the animator was built.
                lightBeam.setPivotX(lightBeam.getWidth() / 2);
            }
        });

        ValueAnimator segment0 = ValueAnimator.ofFloat(0.0f, 45.0f);
        segment0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float angle = (Float) animator.getAnimatedValue();
                lightBeam.setRotation(angle);
            }
        });
        segment0.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lightBeam.setPivotX(lightBeam.getWidth() / 2);
                lightBeam.setPivotY(0);
            }
        });
        segment0.setStartDelay(300);
        segment0.setDuration(300);

        ValueAnimator segment1 = ValueAnimator.ofFloat(45.0f, -45.0f);
        segment1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float angle = (Float) animator.getAnimatedValue();
                lightBeam.setRotation(angle);
            }
        });
        segment1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lightBeam.setPivotX(lightBeam.getWidth() / 2);
                lightBeam.setPivotY(0);
            }
        });
        segment1.setStartDelay(400);
        segment1.setDuration(300);

        ValueAnimator segment2 = ValueAnimator.ofFloat(-45.0f, 25.0f);
        segment2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float angle = (Float) animator.getAnimatedValue();
                lightBeam.setRotation(angle);
            }
        });
        segment2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lightBeam.setPivotX(lightBeam.getWidth() / 2);
                lightBeam.setPivotY(0);
            }
        });
        segment2.setDuration(200);

        ValueAnimator segment3 = ValueAnimator.ofFloat(25.0f, 0.0f);
        segment3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float angle = (Float) animator.getAnimatedValue();
                lightBeam.setRotation(angle);
            }
        });
        segment3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lightBeam.setPivotX(lightBeam.getWidth() / 2);
                lightBeam.setPivotY(0);
            }
        });
        segment3.setStartDelay(200);
        segment3.setDuration(300);

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playSequentially(segment0, segment1, segment2, segment3);

        final AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playSequentially(segment0, segment1, segment2, segment3);

        ValueAnimator scaleAnimatorY = ValueAnimator.ofFloat(1.0f, 0.0f);
        scaleAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float ratio = (Float) animator.getAnimatedValue();
                lightBeam.setScaleY(ratio);
            }
        });
        scaleAnimatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lightBeam.setPivotY(0);
            }
        });
        scaleAnimatorY.setStartDelay(300);
        scaleAnimatorY.setDuration(500);

        // Children play strictly one after another, so each child's start delay is a pause after
        // the previous child ends.
        mainAnimator = new AnimatorSet();
        mainAnimator.playSequentially(opacityFlickerAnimator, scaleAnimatorX, animatorSet1, animatorSet2, scaleAnimatorY);
        mainAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lightBeam.setVisibility(View.VISIBLE);
            }

            // This also runs when showCard cancels the set. The reset happens either way, but the
            // failure state appears only when no card has arrived.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                triggerVisible = false;
                resetTrigger();

                // No card after the full search: the loader is dropped and the retry and fail
                // views appear; resetTrigger has already made the close button visible.
                if (adCard == null) {
                    if(adLoader != null){
                        adLoader.destroyAd();
                        adLoader = null;
                    }

                    retryView.setVisibility(View.VISIBLE);
                    failView.setVisibility(View.VISIBLE);
                    ufoView.setAlpha(1.0f);

                    EventTracker.reportKeyValue(context, "ls_trfsk", "ls_trfsv");
                    // If onAdError already reported this load with reason 0, the reason-2 report
                    // is skipped.
                    if (!adFailed) {
                        reportFailure(null, 2);
                    }
                }
            }
        });
    }

    /**
     * Builds the fly-in. The animated value is the distance travelled along a curve scaled to the
     * display, and each frame places the UFO's centre on that point of the curve while its size
     * and opacity grow with the share of distance covered.
     */
    private void setupFlight() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ufoView.getLayoutParams();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        final int windowWidth = outMetrics.widthPixels;
        final int windowHeight = outMetrics.heightPixels;
        // The end point's y is windowHeight * (895.4243 + status bar height) / 1920. On a
        // 1920-pixel-tall display with a 72-pixel status bar that gives 967.4 pixels, at the
        // horizontal centre.
        final float heightAdj = 895.4243f + DisplayUtils.getStatusBarHeight(context);
        final Path path = new Path();
        // The start point is at 92.5% of the width and about 15.6% of the height. Every coordinate
        // is a fraction of the display size, so the curve scales to any screen.
        path.moveTo(windowWidth * 0.925f, windowHeight * 0.15646587f);
        // The first control point equals the start point, so the curve leaves the start heading
        // towards the second control point.
        path.cubicTo(windowWidth * 0.925f, windowHeight * 0.15646587f, windowWidth * 0.36023405f, windowHeight * 0.09312088f, windowWidth * 0.2126928f, windowHeight * 0.30123723f);
        path.cubicTo(windowWidth * 0.06515156f, windowHeight * 0.5093536f, windowWidth * 0.47258914f, windowHeight * 0.5784282f, windowWidth * 0.5f, windowHeight * (heightAdj / 1920.0f));

        final int targetWidth = context.getResources().getDimensionPixelSize(DimenResources.lock_screen_trigger_ad_ufo_width);
        final int targetHeight = context.getResources().getDimensionPixelSize(DimenResources.lock_screen_trigger_ad_ufo_height);

        // forceClosed is false, so getLength measures only the open curve from the start point to
        // the end point.
        final PathMeasure measure = new PathMeasure(path, false);
        flightAnimator = ValueAnimator.ofFloat(0.0f, measure.getLength());
        flightAnimator.setStartDelay(300);
        flightAnimator.setDuration(800);
        flightAnimator.setInterpolator(new DecelerateInterpolator());
        flightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float dis = (Float) animator.getAnimatedValue();
                // ratio runs from 0 to 1 with the distance. Halfway along the curve, the UFO is
                // drawn at half its target width, half its height and half opacity; the
                // decelerating interpolator reaches that distance before half of the 800 ms has
                // passed.
                float ratio = dis / measure.getLength();
                layoutParams.height = (int) (targetHeight * ratio);
                layoutParams.width = (int) (targetWidth * ratio);
                float[] pos = new float[2];
                measure.getPosTan(dis, pos, null);
                // The margins are offset by half the size, so the curve point lands on the UFO's
                // centre rather than its top-left corner.
                layoutParams.topMargin = (int) pos[1] - layoutParams.height / 2;
                layoutParams.leftMargin = (int) pos[0] - layoutParams.width / 2;
                ufoView.setLayoutParams(layoutParams);
                ufoView.setAlpha(ratio);
            }
        });
        flightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                ufoView.setVisibility(View.VISIBLE);
                // Clearing the 300 ms delay here makes any later start, such as from the retry
                // button, begin at once.
                flightAnimator.setStartDelay(0);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Fixes the UFO at full size and full opacity on the curve's end point.
                layoutParams.height = targetHeight;
                layoutParams.width = targetWidth;
                float[] pos = new float[2];
                measure.getPosTan(measure.getLength(), pos, null);
                layoutParams.topMargin = (int) pos[1] - layoutParams.height / 2;
                layoutParams.leftMargin = (int) pos[0] - layoutParams.width / 2;
                ufoView.setLayoutParams(layoutParams);
                ufoView.setAlpha(1.0f);
                flightDone = true;

                // With no card yet, the stars and search begin. A card that arrived during the
                // flight is revealed now, because TriggerAdCallback did not show it while
                // flightDone was false.
                if (adCard == null) {
                    startStarTwinkle();
                    mainAnimator.start();
                } else {
                    showCard();
                }
            }
        });
    }

    /**
     * Builds the radiation light: a 500 ms fade-in played together with one linear full turn over
     * 10 s. Ending or cancelling the set hides the light.
     */
    private void setupRotation() {
        ValueAnimator opacityAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        opacityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float ratio = (Float) animator.getAnimatedValue();
                radiationLight.setAlpha(ratio);
            }
        });
        opacityAnimator.setDuration(500);
        opacityAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                radiationLight.setVisibility(View.VISIBLE);
            }
        });

        ValueAnimator rotation = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float angle = (Float) animator.getAnimatedValue();
                radiationLight.setRotation(angle);
            }
        });
        rotation.setDuration(10000);

        rotateAnimator = new AnimatorSet();
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                radiationLight.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                radiationLight.setVisibility(View.INVISIBLE);
            }
        });
        // Later callers overwrite this 1 s delay: showRetryState sets 0 and the retry button sets
        // 700 ms.
        rotateAnimator.setStartDelay(1000);
        rotateAnimator.playTogether(opacityAnimator, rotation);
    }

    /**
     * Posts each star's tagged Runnable with its own delay, so the stars appear between 100 ms and
     * 2 s after the search starts. The delays array needs an entry for each of the five stars.
     */
    final void startStarTwinkle() {
        long[] delays = {100, 2000, 500, 1500, 1000};

        for (int i = 0; i != stars.size(); ++i) {
            View star = stars.get(i);
            star.postDelayed((Runnable) star.getTag(), delays[i]);
        }
    }

    /**
     * Pulses a star from nothing to full size and back without end, 1500 ms each way, until
     * hideStars clears it.
     */
    final Animation createStarAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimation.setRepeatMode(ValueAnimator.REVERSE);
        return scaleAnimation;
    }

    /**
     * Try-again version of startAnimations. The UFO does not fly in again but fades in where it
     * ended, and the rotation restarts without delay. The search begins after the 500 ms fade only
     * if no card has arrived by then.
     */
    private void showRetryState() {
        rotateAnimator.setStartDelay(0);
        rotateAnimator.start();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ufoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This check runs after the fade, when onClick's loadAd has already cleared
                // adCard, so a card from the earlier load does not block the search.
                if (adCard == null) {
                    startStarTwinkle();
                    mainAnimator.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ufoView.startAnimation(alphaAnimation);
        retryView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        triggerVisible = true;
    }

    /**
     * Returns the beam to its default scale and rotation, so the next search starts from the same
     * pose. It then stops the stars and the light and shows the close button. Both a finished
     * search and a finished card reveal call it.
     */
    final void resetTrigger() {
        lightBeam.setVisibility(View.GONE);
        lightBeam.setScaleX(1.0f);
        lightBeam.setScaleY(1.0f);
        lightBeam.setRotation(0.0f);
        hideStars();
        radiationLight.setVisibility(View.INVISIBLE);
        rotateAnimator.cancel();
        closeButton.setVisibility(View.VISIBLE);
    }

    private void hideStars() {
        for (View star : stars) {
            // Pending delayed posts are removed first, so a star scheduled by startStarTwinkle
            // does not reappear after being hidden.
            star.removeCallbacks((Runnable) star.getTag());
            star.clearAnimation();
            star.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are removed from the search and the flight before they are cancelled, so their end
     * handlers, which reset views or start the next stage, do not run during teardown. The
     * rotation is cancelled first, so its cancel handler still hides the light.
     */
    private void cancelAnimations() {
        if (mainAnimator != null) {
            mainAnimator.removeAllListeners();
            mainAnimator.cancel();
        }
        if (flightAnimator != null) {
            flightAnimator.removeAllUpdateListeners();
            flightAnimator.removeAllListeners();
            flightAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllListeners();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            notifyListener();
        } else if (view == tryAgainView) {
            // Try again after a card was shown: the card and button are hidden, the UFO fades back
            // in, and the new load is tagged as type 1.
            adContainer.setVisibility(View.INVISIBLE);
            tryAgainView.setVisibility(View.INVISIBLE);
            showRetryState();
            triggerType = 1;
            loadAd();
            EventTracker.reportKeyValue(context, "ls_trsck", "ls_trscv");
        } else if (view == retryView) {
            // Retry after a failed search: the whole fly-in runs again with the light starting
            // after 700 ms, and the load is tagged as type 2.
            rotateAnimator.setStartDelay(700);
            startAnimations();
            triggerType = 2;
            loadAd();
            EventTracker.reportKeyValue(context, "ls_trck", "ls_trcv");
        }
    }

    /**
     * Tears down the panel: the animations stop without running their handlers and the loader and
     * card are dropped. A trigger still on screen at this point is reported as failure reason 1.
     */
    @Override
    protected void onReset() {
        super.onReset();
        cancelAnimations();

        if (adLoader != null) {
            adLoader.destroyAd();
            adLoader = null;
        }
        adCard = null;
        if (triggerVisible) {
            reportFailure(null, 1);
        }
    }
}

/*
 * Hosts the ad card container and dims its own background as a card is pulled in. init creates an
 * AdCardManager, takes its card container and attaches a TriggerAreaListener that drives the drag
 * session. The first edge change loads a card and may add a default one. Reaching both edges shows
 * loading and reloads. Hiding either advances to the next ad type or tears the session down. The
 * fields touchEnabled and dragging are shared by that listener, onTouchEvent and
 * handleBackPressed, and decide whether touches and Back are consumed. Attaching to a window fills
 * an ad, and detaching destroys the manager.
 */
package com.daldato.lazyswipe.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.ad.AdCardManager;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeAdView extends RelativeLayout {

    /**
     * Set when a drag session starts and cleared on teardown; a down event is consumed only while
     * this is true.
     */
    boolean touchEnabled;
    /**
     * Mirrors the card's reach-edge state from the listener; while true, further edge-change
     * starts are ignored and Back is consumed.
     */
    boolean dragging;

    SwipeSettings settings;
    AdViewEventListener eventListener;
    AdCardManager adManager;
    boolean hasCache;
    private boolean layoutDone;
    /**
     * Visible display frame captured at first layout and used to push the card down from screen y
     * 0.
     */
    private Rect windowFrame;
    private int windowTop;
    RelativeLayout rootView;
    private Context appContext;
    ValueAnimator animator;
    private ConcurrentHashMap<String, ValueAnimator> animators;
    AdCardContainer cardContainer;
    private SlideSide slideSide;

    public SwipeAdView(Context context, SlideSide side) {
        super(context);
        init(side);
    }

    protected void init(SlideSide side) {
        appContext = DuSwipeManager.getInstance().getContext();
        // A null side falls back to LEFT.
        slideSide = side == null ? SlideSide.LEFT : side;
        settings = SwipeSettings.getInstance();
        adManager = new AdCardManager(getContext());

        windowFrame = new Rect();

        setWillNotDraw(true);

        animators = new ConcurrentHashMap<String, ValueAnimator>();

        // rootView is this view itself, so the container and the background dim both apply here.
        rootView = this;
        initCardContainer();
    }

    private void initCardContainer() {
        // A second call keeps the existing container instead of adding it to the layout again.
        if (cardContainer != null) {
            if (Logger.DEBUG) {
                Logger.debug("SwipeAdView", "AdCardContainer has created");
            }
            return;
        }

        if (Logger.DEBUG) {
            Logger.debug("SwipeAdView", "AdCardContainer created");
        }

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardContainer = adManager.getCardContainer();
        cardContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cardContainer.setSlideSide(slideSide);
        cardContainer.setDraggerListener(new TriggerAreaListener() {
            // Ad type chosen at drag start and reused when both edges are reached, so the reload
            // requests the same type.
            private String adType;

            public void onEdgeChanged(boolean refresh) {
                if (Logger.DEBUG) {
                    Logger.debug("SwipeAdView", "onDragStart, isRefresh:" + refresh);
                }
                // Refresh events and changes while a card is already out are ignored, so the load
                // and any default card happen once per drag.
                if (refresh || dragging) {
                    return;
                }

                if (eventListener != null) {
                    eventListener.onDragStart();
                }

                adType = settings.getAdCardType();
                if (Logger.DEBUG) {
                    Logger.debug("SwipeAdView", "onDragStart, type:" + adType);
                }

                // Load with refresh false; the cache check afterwards decides whether a default
                // card is needed.
                adManager.loadCard(adType, false);
                hasCache = adManager.hasCache(adType);
                if (Logger.DEBUG) {
                    Logger.debug("SwipeAdView", "onDragStart, has cache:" + hasCache);
                }

                // If network is not available, show default card with tip text 'no network available'
                boolean connected = DeviceUtils.isNetworkAvailable(getContext());
                if (!connected) {
                    reportAdEvent(adType, 2/* show default reason: no network */);
                } else {
                    if (!hasCache) {
                        reportAdEvent(adType, 1/* show default reason: no cache */);
                    }
                }

                // A default card is added when offline and also when online with no cached ad.
                if (!connected || !hasCache) {
                    cardContainer.addCard(adManager.createDefaultView(), adType,
                            false,
                            true);
                }
                touchEnabled = true;

                // A running animator is cancelled so it cannot change the dim the drag now
                // controls.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    animator = null;
                }

                // Starts the dim from the view's alpha; at alpha 1 the progress is 1, so the
                // background stays transparent.
                applyDragProgress(ViewHelper.getAlpha(rootView));
            }

            public void onEdgesChanged(boolean draggerReachEdge, boolean cardReachEdge) {
                dragging = cardReachEdge;

                // Loading with refresh true starts only when both edges are reached; the isLoading
                // check stops repeat callbacks from starting a second load.
                if (cardReachEdge && draggerReachEdge) {
                    if (!cardContainer.isLoading()) {
                        cardContainer.showLoading();
                        adManager.loadCard(adType, true);
                    }
                }
            }

            public void onEdgesHidden(boolean draggerHiddenFromEdge, boolean cardHiddenFromEdge) {
                // While dragging, a hide that leaves the card at its edge advances to the next ad
                // type. A hide while not dragging ends the session.
                if (dragging) {
                    if (!cardHiddenFromEdge) {
                        SwipeAdView.this.showAdCard(false);
                    }
                } else {
                    adManager.destroy();
                    touchEnabled = false;
                }
            }

            public void onTriggerReset() {
            }

            @Override
            public void onPercentChanged(int percent) {
                // Percent is scaled against the card's initial Y. For example, initY 1000 and
                // percent 250 gives p = 0.75, which is a background alpha of 0.25. The float cast
                // prevents integer division.
                float p = 1 - (float) percent / cardContainer.getAdCardLayoutInitY();
                applyDragProgress(p);
            }
        });

        rootView.addView(cardContainer, lp);
    }

    /**
     * Sends a JSON stats event with the ad type, a constant 2 and the reason code; a JSONException
     * is swallowed, so reporting cannot break the drag flow.
     */
    final void reportAdEvent(String adType, int reason) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ds_acck", adType);
            jo.put("ds_acfk", 2);
            jo.put("ds_acsfck", reason);
            StatsReporter.reportJsonEvent(appContext.getApplicationContext(), "ds_acsfk", jo);
        } catch (JSONException e) {

        }
    }

    public void setOnAdViewEventListener(AdViewEventListener l) {
        eventListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims a gesture on its down event only during a drag session; otherwise touches pass to
        // whatever lies beneath.
        return event.getAction() == MotionEvent.ACTION_DOWN && touchEnabled;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The first, uncancelled Back down is swallowed whatever the state; the key-up and all
            // other keys take the default dispatch path.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && !event.isCanceled()) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void cancelAnimations() {
        // Only running animators are detached from their listeners and ended; all entries are then
        // cleared anyway.
        for (ValueAnimator animator : animators.values()) {
            if (animator.isRunning()) {
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
                animator.end();
            }
        }

        animators.clear();
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Back while a card is pulled out puts the card away and is used up; otherwise it is not. */
    public boolean handleBackPressed() {
        if (!dragging) {
            return false;
        }
        dragging = false;
        touchEnabled = false;
        adManager.destroy();
        // The container is hidden and the dim removed, because progress 1 maps to alpha 0.
        cardContainer.setVisibility(GONE);
        applyDragProgress(1);
        return true;
    }

    /**
     * Clamps progress to 0..1 and maps it to a black background with alpha 1 - progress, capped at
     * 0.9. For example, progress 0.3 gives alpha 0.7, which is ARGB alpha 178; progress 0 is
     * capped to 0.9, which is 229.
     */
    private void applyDragProgress(float progress) {
        float maxAlpha = 0.9f;
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }
        float alpha = 1 - progress;
        alpha = alpha > maxAlpha ? maxAlpha : alpha;
        rootView.setBackgroundColor(Color.argb((int) (alpha * 0xff), 0, 0, 0));
    }

    private void showAdCard(boolean refresh) {
        if (Logger.DEBUG) {
            Logger.debug("SwipeAdView", "show ad card :" + settings.getAdCardType());
        }
        // The type is advanced before filling, so the second log line shows the type after the
        // first one.
        settings.nextAdCardType();

        adManager.fillAd(settings.getAdCardType());

        if (Logger.DEBUG) {
            Logger.debug("SwipeAdView", "fill card :" + settings.getAdCardType());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        adManager.fillAd(settings.getAdCardType());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        adManager.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once. If the container sits at screen y 0, its top margin becomes the visible
        // frame's top so the card starts below that inset; later layouts skip this.
        if (!layoutDone) {
            getWindowVisibleDisplayFrame(windowFrame);
            int[] location = new int[2];
            cardContainer.getLocationOnScreen(location);
            if (location[1] == 0) { // Card sits at the very top of the screen
                LayoutParams lp = (LayoutParams) cardContainer.getLayoutParams();
                lp.topMargin = windowFrame.top;
                cardContainer.setLayoutParams(lp);
                windowTop = windowFrame.top;
            }
            layoutDone = true;
        }
    }

}

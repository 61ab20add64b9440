/*
 * Builds and owns the floating-window call card, the window counterpart of BaseCallCardActivity. A
 * single shared instance holds the main card, the optional native ad card and their views.
 * createFloatView fills these from the scene and settings, and the view it returns is what
 * getFloatView hands to FloatViewBase. createCard maps a scene number and the full-screen flag to
 * one of two card classes per scene group. releaseViews drops the views and cards and unregisters
 * the shared key receiver.
 */
package com.renrelix.fsdk.ad.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import app.util.BlockSettings;
import app.util.CallTypeHelper;
import app.util.DisplayUtils;
import app.util.FloatViewBase;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public final class CallCardFloatManager extends FloatViewBase implements CardHost {
    public BaseAdCard card;
    /**
     * Native ad card, set only for ad scenes; createFloatView does not clear it, releaseViews
     * does.
     */
    BaseAdCard adCard;
    /**
     * View from createFloatView returned by getFloatView; ShowCardTask checks whether it is shown
     * to choose between update and a new show.
     */
    View floatView = null;
    View cardView;
    View fullScreenView = null;
    /**
     * Set by ShowCardTask to false while call blocking is on; refreshCard then skips the ad view.
     */
    public boolean visible = true;
    /**
     * Eager shared instance, used both by getInstance and directly by FloatCardKeyEventReceiver.
     */
    static CallCardFloatManager instance = new CallCardFloatManager();
    static final String logTag = "CallCardFloatManager";
    boolean fullScreen = true;

    /**
     * Main-looper handler so postUpdate can be called from any thread.
     */
    Handler mainHandler;

    public static CallCardFloatManager getInstance() {
        return instance;
    }

    /**
     * Each scene group has a full-screen class and a compact class, and every branch builds a new
     * card. Scenes 3, 9, 15 and any unlisted scene share the FullCallInfoView and
     * SimpleCallInfoView pair. Example: scene 7 with fullScreen false returns a CallInfoCard.
     */
    public static BaseAdCard createCard(boolean fullScreen, PhoneNumberInfo phoneInfo, int pid, int scene, boolean isMiss, long ringTime, boolean outgoing) {
        switch (scene) {
            case 1:
            case 2:
            case 14:
                return fullScreen ? new SpamIdentifyCard(phoneInfo, pid, scene, isMiss, ringTime, outgoing) : new SpamLayoutCard(phoneInfo, pid, scene, isMiss, ringTime, outgoing);
            case 3:
            case 9:
            case 15:
                return fullScreen ? new FullCallInfoView(phoneInfo, pid, scene, isMiss, ringTime, outgoing) : new SimpleCallInfoView(phoneInfo, pid, scene, isMiss, ringTime, outgoing);
            case 4:
            case 8:
                return fullScreen ? new FullCallCardView(phoneInfo, pid, scene, isMiss, ringTime, outgoing) : new ContactAdCardView(phoneInfo, pid, scene, isMiss, ringTime, outgoing);
            case 5:
                return fullScreen ? new FullTagAdView(phoneInfo, pid, scene, isMiss, ringTime, outgoing) : new ExpandableTagAdView(phoneInfo, pid, scene, isMiss, ringTime, outgoing);
            case 6:
            case 7:
            case 16:
                return fullScreen ? new CallInfoFullView(phoneInfo, pid, scene, isMiss, ringTime, outgoing) : new CallInfoCard(phoneInfo, pid, scene, isMiss, ringTime, outgoing);
            case 10:
            case 11:
            case 17:
                return fullScreen ? new OnlyNumberCard(phoneInfo, pid, scene, isMiss, ringTime, outgoing) : new OnlyNumCardAd(phoneInfo, pid, scene, isMiss, ringTime, outgoing);
            default:
                return fullScreen ? new FullCallInfoView(phoneInfo, pid, scene, isMiss, ringTime, outgoing) : new SimpleCallInfoView(phoneInfo, pid, scene, isMiss, ringTime, outgoing);
        }

    }

    /**
     * 这个方法是创建来电 悬浮窗口的 view
     */
    static View createFloatView(CallCardFloatManager manager, PhoneNumberInfo info, int pid, int scene, boolean isMiss, long ringTime, boolean outGoing) {
        // Returns null with no settings, or when the scene is neither an ad scene nor a call-block
        // scene and the number is not special; otherwise builds the cards the same way as the
        // activity's populateCard.
        if (BlockSettings.getCurrent() == null) {
            return null;
        } else {
            // 判断是否是广告场景
            if (BlockSettings.isAdScene(scene)) {
                manager.adCard = new NativeAdCard(info, pid, scene, isMiss, ringTime, outGoing);
            } else if (!BlockSettings.isCallBlockScene(scene) && !info.isSpecial) {
                return null;
            }
            // 根据 A 或者 B 来创建要展示的 card
            manager.fullScreen = "A".equals(BlockSettings.getCurrent().getAbTestGroup());
            // Only layout group "A" picks the full-screen card.
            manager.card = createCard(manager.fullScreen, info, pid, scene, isMiss, ringTime, outGoing);
            new StringBuilder(" 处理class 是").append(manager.card.getClass().getSimpleName());

            if (manager.card != null) {
                manager.card.createView();
                manager.card.bindData();
                // Only a close listener is wired here; no settings listener is set on this path.
                manager.card.closeListener = new FloatCardCloseListener(manager);
                manager.cardView = manager.card.getView();
                if (manager.adCard != null) {
                    CallTypeHelper.logEvent("displaycard_ad");
                    BlockSettings.getCurrent().recordEvent("show_num");
                } else {
                    CallTypeHelper.logEvent("displaycard");
                }

            }
            // 如果存在可以展示的广告
            if (manager.adCard != null) {
                manager.adCard.closeListener = new FloatAdCardCloseListener(manager);
                manager.adCard.adHolder = manager;
                // The ad view is built now only on a physical device, and refreshCard also needs
                // cardView and visible.
                if (DisplayUtils.isPhysicalDevice()) {
                    manager.refreshCard();
                }

                String sceneName = CallTypeHelper.getSceneName(scene);
                BlockSettings.getCurrent().recordEvent(sceneName);
                new StringBuilder().append(sceneName).append(" 展示次数加一");
            }
            if (manager.cardView != null) {
                // Focus lets key events, including back, reach BackKeyListener while the window is
                // shown.
                manager.cardView.setFocusable(true);
                manager.cardView.setFocusableInTouchMode(true);
                manager.cardView.setOnKeyListener(new BackKeyListener(manager));
            }
            return manager.cardView;
        }
    }

    /**
     * Sends state 1 to the ad card and then the main card; the key receiver calls it before
     * dismissing.
     */
    static void notifyCardsClosed(CallCardFloatManager manager) {
        if (manager.adCard != null) {
            manager.adCard.onStateChanged(1);
        }

        if (manager.card != null) {
            manager.card.onStateChanged(1);
        }
    }

    /**
     * Same check as the activity's refresh: the ad view is built only with a main view, an ad card
     * and visible true.
     */
    public final void refreshCard() {
        if (this.cardView != null && this.adCard != null && this.visible) {
            this.adCard.createView();
            this.adCard.bindData();
        }

    }

    @Override
    protected final View getFloatView() {
        new StringBuilder("getFloatView == ").append(this.floatView == null);
        return this.floatView;
    }

    @Override
    protected final int[] getFloatViewSize() {
        return null;
    }

    @Override
    protected final View getFullScreenView() {
        return this.fullScreenView;
    }

    /**
     * Same as the activity version: it swaps the ad view into the main card's container and
     * restyles both only in compact mode.
     */
    @Override
    public final void fillCardContainer() {
        if (this.card != null) {
            LinearLayout adContainer = this.card.getAdContainer();
            if (adContainer != null) {
                adContainer.removeAllViews();
                if (this.adCard != null && this.adCard.getView() != null) {
                    View adView = this.adCard.getView();
                    new StringBuilder(" 当前是否为全屏：： ").append(this.fullScreen);

                    if (!this.fullScreen) {
                        adView.setBackgroundResource(ResourceIds.du_caller_ad_corner_bg);
                        this.card.setBackground(ResourceIds.du_caller_blue_header_bg);
                    }

                    adContainer.addView(this.adCard.getView());
                }
            }

        }
    }

    @Override
    protected final void releaseViews() {
        this.floatView = null;
        this.fullScreenView = null;
        this.adCard = null;
        this.card = null;
        FloatCardKeyEventReceiver.unregister(this.context);
    }

    public CallCardFloatManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs a DismissRunnable on the main thread; does nothing without a handler.
     */
    public final void postUpdate() {
        if (mainHandler != null) {
            mainHandler.post(new DismissRunnable(this));
        }
    }
}

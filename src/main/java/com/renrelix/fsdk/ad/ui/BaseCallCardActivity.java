/*
 * Shows the incoming-call card inside a full activity instead of a floating window, built the same
 * way as the float manager builds it. start packs the call details into intent extras with layer
 * 234. onCreate and onNewIntent both read them back through handleIntent and then run populate,
 * which clears the content container and adds the view returned by populateCard. populateCard
 * picks an optional native ad card and a main card from the scene, wires their close and settings
 * listeners, and records display events. refresh builds the ad view, and fillCardContainer moves
 * it into the main card's ad container. While alive, the activity listens for call state changes
 * and, for layer 234, for screen and system-dialog broadcasts.
 */
package com.renrelix.fsdk.ad.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import call.dispatch.CallStateHandler;
import call.dispatch.CallStateListener;
import app.util.BlockSettings;
import app.util.CallTypeHelper;
import app.util.DisplayUtils;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ResourceIds;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.global.GlobalActions;

/**
 * activity 的方式 逻辑同悬浮展示层保持一致
 */
public class BaseCallCardActivity extends Activity implements CallStateListener, CardHost {
    /**
     * Marker read from the intent. Only 234, the value start always sends, loads the call extras
     * and builds a card; -1 means the extra was missing.
     */
    private int layer = -1;
    /**
     * Main card chosen by scene and layout group, replaced on every populateCard run that gets
     * past its early returns.
     */
    public BaseAdCard card;
    private PhoneNumberInfo phoneInfo;
    private ViewGroup contentView;
    private View cardView;
    private int pid;
    private String sceneKey;
    private int scene;
    private boolean isMiss;
    private long duration;
    private long ringTime;
    private boolean outGoing;
    /**
     * Native ad card, set only for ad scenes and cleared at the start of each populateCard;
     * package visible so notifyCardsClosed can reach it.
     */
    BaseAdCard adCard;
    /**
     * True when the settings report layout group "A"; decides which card variant is built and
     * whether the ad and header backgrounds are restyled.
     */
    private boolean fullScreen = true;
    private KeyEventReceiver keyReceiver;
    /**
     * False only for a layer-234 card while call blocking is on; refresh skips building the ad
     * view in that case.
     */
    public boolean cardVisible = true;

    public BaseCallCardActivity() {
    }

    /**
     * Puts every call detail in an extra plus layer 234 so handleIntent will read them;
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context. A null context does
     * nothing.
     */
    public static void start(Context context, PhoneNumberInfo phoneInfo, String sceneKey, int pid, int scene, boolean isMiss, long duration, long ringTime, boolean outGoing) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, BaseCallCardActivity.class);
            intent.putExtra("phoneInfo", phoneInfo);
            intent.putExtra("sceneKey", sceneKey);
            intent.putExtra("pid", pid);
            intent.putExtra("scene", scene);
            intent.putExtra("isMiss", isMiss);
            intent.putExtra("duration", duration);
            intent.putExtra("ringTime", ringTime);
            intent.putExtra("outGoing", outGoing);
            intent.putExtra("layer", 234);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Copies extras only when layer is 234; otherwise the fields keep earlier values, and populate
     * builds no card. A null intent finishes the activity.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            this.finish();
        } else {
            this.layer = intent.getIntExtra("layer", -1);
            if (this.layer == 234) {
                this.phoneInfo = (PhoneNumberInfo) intent.getParcelableExtra("phoneInfo");
                this.sceneKey = intent.getStringExtra("sceneKey");
                this.pid = intent.getIntExtra("pid", -1);
                this.scene = intent.getIntExtra("scene", 0);
                // Missing extras fall back to isMiss true, pid -1, scene 0 and zero times.
                this.isMiss = intent.getBooleanExtra("isMiss", true);
                this.duration = intent.getLongExtra("duration", 0L);
                this.ringTime = intent.getLongExtra("ringTime", 0L);
                this.outGoing = intent.getBooleanExtra("outGoing", false);
            }

        }
    }

    /**
     * Sends state 1 to the ad card and then the main card, skipping whichever is null; run before
     * the activity closes on home or recent apps.
     */
    static void notifyCardsClosed(BaseCallCardActivity activity) {
        if (activity.adCard != null) {
            activity.adCard.onStateChanged(1);
        }

        if (activity.card != null) {
            activity.card.onStateChanged(1);
        }
    }

    /**
     * cardVisible is set before populateCard because populateCard may call refresh, which reads
     * it.
     */
    private void populate() {
        if (this.layer == 234) {
            // With call blocking on, the activity registers itself with GlobalActions, and
            // onDestroy clears that; cardVisible false keeps refresh from building the ad view.
            if (BlockSettings.getCurrent().isCallBlockingOn()) {
                GlobalActions.performAction(27);
                GlobalActions.setCallCardActivity(this);
                this.cardVisible = false;
            } else {
                this.cardVisible = true;
            }
        } else {
            this.cardVisible = true;
        }

        this.contentView = (ViewGroup) this.findViewById(ViewIdentifiers.caller_content_view);
        // Emptied on every call so a new intent replaces the previous card instead of stacking
        // views.
        this.contentView.removeAllViews();
        RelativeLayout.LayoutParams lp = null;
        View view = null;
        if (this.layer == 234) {
            view = this.populateCard(this.phoneInfo, this.pid, this.scene, this.isMiss, this.ringTime, this.outGoing);
            if (view == null) {
                // Leaves the container empty; populateCard may already have finished the activity.
                return;
            }

            // The card fills the container and is pinned to its bottom.
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        if (view != null) {
            this.contentView.addView(view, lp);
        }

    }

    /**
     * Returns the main card's view or null. It finishes and returns null when there are no
     * settings, or when the scene is neither an ad scene nor a call-block scene and the number is
     * not special. Example: a call-block scene that is not an ad scene gets no ad card, only the
     * main card, and logs "displaycard".
     */
    private View populateCard(PhoneNumberInfo info, int pid, int scene, boolean isMiss, long ringTime, boolean outgoing) {
        if (BlockSettings.getCurrent() == null) {
            this.finish();
            return null;
        } else {
            // Reset so an ad card or view from an earlier intent does not carry into this one.
            this.adCard = null;
            this.cardView = null;
            if (BlockSettings.isAdScene(scene)) {
                this.adCard = new NativeAdCard(info, pid, scene, isMiss, ringTime, outgoing);
            } else if (!BlockSettings.isCallBlockScene(scene) && !info.isSpecial) {
                this.finish();
                return null;
            }

            // Only the exact string "A" selects full-screen cards; any other group, or none, gives
            // the compact variants.
            this.fullScreen = "A".equals(BlockSettings.getCurrent().getAbTestGroup());
            this.card = CallCardFloatManager.createCard(this.fullScreen, info, pid, scene, isMiss, ringTime, outgoing);
            if (this.card != null) {
                this.card.createView();
                this.card.bindData();
                // Close and settings callbacks lead back to this activity; the ad card gets its
                // own close listener below.
                this.card.closeListener = new ActivityCardCloseListener(this);
                this.card.settingListener = new ActionCallbackListener(this);
                this.cardView = this.card.getView();
                if (this.adCard != null) {
                    CallTypeHelper.logEvent("displaycard_ad");
                    BlockSettings.getCurrent().recordEvent("show_num");
                } else {
                    CallTypeHelper.logEvent("displaycard");
                }
            }

            if (this.adCard != null) {
                // adHolder gives the ad card a way back to this host. refresh runs here only on a
                // physical device, so elsewhere the ad view is not built at this point.
                this.adCard.adHolder = this;
                this.adCard.closeListener = new ActivityAdCardCloseListener(this);

                if (DisplayUtils.isPhysicalDevice()) {
                    this.refresh();
                }

                // Adds one display to the count kept under this scene's name.
                String sceneName = CallTypeHelper.getSceneName(scene);
                BlockSettings.getCurrent().recordEvent(sceneName);
                new StringBuilder().append(sceneName).append(" 展示次数加一");
            }

            return this.cardView;
        }
    }

    /**
     * Builds and binds the ad view only when a main card view and an ad card exist and cardVisible
     * is true; the USER_PRESENT broadcast also calls it.
     */
    public final void refresh() {
        if (this.cardView != null && this.adCard != null && this.cardVisible) {
            this.adCard.createView();
            this.adCard.bindData();
        }

    }

    @Override
    public final void reset() {
        // Resetting the host simply closes the activity.
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations closes the activity without a transition.
        this.overridePendingTransition(0, 0);
    }

    /**
     * Empties the main card's ad container and adds the ad view if one exists. In compact mode the
     * ad view gets a rounded background and the card a blue header; with no ad view the container
     * stays empty.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.fitWindowToScreen(this);
        this.setContentView(LayoutResources.dc_activity_base_call_card);
        // The intent must be read before populate, which depends on layer and the call fields.
        this.handleIntent(this.getIntent());
        this.populate();
        // The broadcast receiver is registered only for layer-234 cards; registration errors are
        // printed and ignored.
        if (this.layer == 234) {
            if (this.keyReceiver == null) {
                this.keyReceiver = new KeyEventReceiver(this);
            }

            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.SCREEN_ON");
                intentFilter.addAction("android.intent.action.USER_PRESENT");
                intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                this.registerReceiver(this.keyReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Listens for call state changes until onDestroy removes the listener.
        CallStateHandler.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.keyReceiver != null) {
            try {
                this.unregisterReceiver(this.keyReceiver);
                // Nulled only after a successful unregister.
                this.keyReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CallStateHandler.removeListener(this);
        // Clears the reference populate stores when call blocking is on.
        GlobalActions.setCallCardActivity((BaseCallCardActivity) null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
        this.populate();
    }

    /**
     * Closes the activity when system dialogs close for the home key or recent apps, and rebuilds
     * the ad view on unlock; SCREEN_ON is received but leads to no action.
     */
    private static class KeyEventReceiver extends BroadcastReceiver {
        final BaseCallCardActivity activity;
        private String reasonKey = "reason";
        private String homeKeyValue = "homekey";
        private String recentAppsValue = "recentapps";

        public KeyEventReceiver(BaseCallCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra(this.reasonKey);
                // Only the reasons "homekey" and "recentapps" close the card; other reasons are
                // ignored.
                if (TextUtils.equals(reason, this.homeKeyValue) || TextUtils.equals(reason, this.recentAppsValue)) {
                    BaseCallCardActivity.notifyCardsClosed(this.activity);
                    this.activity.finish();
                }
            }

            try {
                // Unlocking calls refresh so the ad view can be built once the user is in;
                // exceptions are printed.
                if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                    // 开屏了
                    activity. refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

/*
 * Shows a single banner ad inside a card. Construction stores the page, scene and context, then
 * calls onAdShown. onAdShown first inflates the card layout once through refreshContent, then puts
 * the ad's view into the banner container, choosing that view by the ad's channel type. Clicks go
 * through a DXClickListener that reports a "cl" action with page, source, card type, unlock state
 * and scene. release empties the container so the ad view loses its parent.
 */
package com.duapps.resultcard.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.adunlock.AdUnlockHelper;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.DXClickListener;
import com.duapps.scene.DrawableIds;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ResourceIds;
import com.duapps.utils.DebugLog;
import com.duapps.utils.ReportManager;
import com.mopub.mobileads.MoPubView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专门用来显示Banner广告的View
 */
public class BannerAdCardView extends BaseCardView {

    private FrameLayout bannerContainer;
    /**
     * The ad's own view, placed inside bannerContainer; release removes it again.
     */
    private View adView;

    private View rootView;
    private Context context;
    private CardPageInfo pageType;

    private String scene;

    public BannerAdCardView(Context context, CardPageInfo pageType, NativeAd nativeAdData, boolean immediateLoad, String scene) {
        super(context, nativeAdData, immediateLoad);
        // The fields are assigned before onAdShown because refreshContent inflates with
        // this.context, and reporting reads pageType and scene.
        this.pageType = pageType;
        this.scene = scene;
        this.context = context;
        onAdShown();
    }

    public BannerAdCardView(Context context, CardPageInfo pageType, NativeAd nativeAdData, String scene) {
        this(context, pageType, nativeAdData, false, scene);
    }

    /**
     * 初始化View
     */
    @Override
    protected void refreshContent() {
        // viewsInitialized guards inflation, so repeated calls keep the first layout and
        // container.
        if (!viewsInitialized) {
            rootView = inflate(context, LayoutIds.ds_new_banner_card, this);
            bannerContainer = (FrameLayout) rootView.findViewById(ResourceIds.ad_card_banner_container);
            // Raised to the top of its parent's drawing order so it stays over the banner
            // container.
            rootView.findViewById(ResourceIds.ad_card_banner_corner).bringToFront();

            viewsInitialized = true;
        }

    }

    /**
     * 绑定数据
     */
    @Override
    protected void onAdShown() {
        refreshContent();
        int adType = nativeAd.getAdChannelType();
        // Channel 9 supplies a MoPubView as the raw ad data. It can be attached only when no other
        // parent holds it, which is why release removes it.
        if (adType == 9) {
            adView = (MoPubView) nativeAd.getRealData();
            if (adView.getParent() != null) {
                if (DebugLog.isDebug()) {
                    // In debug builds an already-parented MoPubView throws. In other builds the
                    // card stays empty and no listeners are set.
                    throw new IllegalArgumentException("MoPubView cant`t has parent");
                }
                return;
            }
            bannerContainer.setBackgroundResource(DrawableIds.ds_single_card_banner_bg);
            ((MoPubView) adView).setAutorefreshEnabled(false);
        } else if (adType == 22) {
            // Channel 22 supplies a ready-made card view, and the corner view is hidden for it.
            adView = nativeAd.getCardView();
            rootView.findViewById(ResourceIds.ad_card_banner_corner).setVisibility(View.GONE);
        }
        // The ad view fills the container's width and takes its own height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(adView, layoutParams);
        setAdListener();
        setDXClickListener(clickListener);

    }

    private DXClickListener clickListener = new DXClickListener() {
        @Override
        public void onDXClick() {
            // Every click reports the action "cl".
            reportAction("cl");
        }
    };

    /**
     * Does nothing without an ad. adview carries the base class's cardType. hasAdUnlock is queried
     * at report time, so it reflects the unlock state when the action happens. A JSONException
     * only prints its stack trace, and nothing is sent.
     */
    public void reportAction(String action) {
        if (nativeAd != null) {
            ReportManager reporter = ReportManager.getInstance(context);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("page", pageType.getPageName());
                jsonObject.put("action", action);
                jsonObject.put("adsrc", nativeAd.getSourceType());
                jsonObject.put("adview", cardType);
                jsonObject.put("hasAdUnlock", AdUnlockHelper.isUnlocked(context, pageType, false));
                jsonObject.put("scene", scene);
                reporter.report("ds_srp_ad", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCardClick(View v) {
        // Only logs the ad title; click reporting is done by clickListener.
        DebugLog.i("View", "onView Clicked , View Title :" + nativeAd.getAdTitle());
    }

    @Override
    public void setActionBtnBg(Drawable drawable) {
    }

    @Override
    public void setActionBtnTextColor(int color) {
    }

    @Override
    public void release() {
        // Removing all children detaches the ad view, so a MoPubView passes the parent check if it
        // is shown again.
        super.release();
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }

}

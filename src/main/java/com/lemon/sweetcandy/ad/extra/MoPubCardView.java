/*
 * Card that hosts a MoPubView banner taken from the NativeAd, with a separately inflated fake
 * button laid over its bottom-right corner. The constructor calls bindData itself. bindData
 * inflates the layout once, then moves the banner and the button into the container. destroy
 * releases the ad and empties the container.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.duapps.ad.entity.strategy.NativeAd;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.util.DebugLog;
import com.mopub.mobileads.MoPubView;

public class MoPubCardView extends BaseCardView {

    private MoPubView mopubView;
    private FrameLayout adContainer;
    private View cardView;
    private Context context;
    private View fakeButton;

    public MoPubCardView(Context context, NativeAd nativeAd) {
        this(context, nativeAd, false);
    }

    public MoPubCardView(Context context, NativeAd nativeAd, boolean clickable) {
        super(context, nativeAd, clickable);
        // Must be set before bindData: the super constructor runs first, and bindData and initView
        // read this field.
        this.context = context;
        bindData();
    }

    @Override
    protected void initView() {
        if (inflated) {
            return;
        }
        cardView = inflate(context, LayoutIds.lock_screen_v2_toolbox_mpb_ad_card_new, this);
        adContainer = (FrameLayout) findViewById(SweetCandyViewIds.ad_card_mpb_container);
        // Inflated without a parent so that bindData can add it to adContainer with its own layout
        // params.
        fakeButton = inflate(context, LayoutIds.lock_screen_fake_button, null);
        inflated = true;
    }

    @Override
    protected void bindData() {
        initView();
        mopubView = (MoPubView) nativeAd.getRealData();
        // A view can have only one parent. In debug builds a banner already attached elsewhere
        // throws; otherwise the card is left without the banner and the fake button.
        if (mopubView.getParent() != null) {
            if (DebugLog.DEBUG) {
                throw new IllegalArgumentException("MoPubView cant`t has parent");
            }
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Autorefresh is turned off so the banner keeps the ad it was loaded with.
        mopubView.setAutorefreshEnabled(false);
        adContainer.addView(mopubView, layoutParams);
        FrameLayout.LayoutParams fakeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(DimenResources.screenlock_card_btn_height));
        // Pinned to the bottom-right, with equal bottom, right and left margins and the card
        // button height.
        fakeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        int margin = context.getResources().getDimensionPixelSize(DimenResources.lock_screen_mpb_ad_button_margin);
        fakeParams.bottomMargin = margin;
        fakeParams.rightMargin = margin;
        fakeParams.leftMargin = margin;
        adContainer.addView(fakeButton, fakeParams);
    }

    public MoPubView getMopubView() {
        return mopubView;
    }

    @Override
    protected void onCardClicked(View v) {
        // Only logs the ad title; no listener is notified from here.
        DebugLog.log("View", "onView Clicked , View Title :" + nativeAd.getAdTitle());

    }

    @Override
    public void destroy() {
        super.destroy();
        if (adContainer != null) {
            // Removes the banner and the fake button so they no longer belong to this card.
            adContainer.removeAllViews();
        }
    }
}

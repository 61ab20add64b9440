/*
 * Builds a native ad card in a large layout when the ad has a non-empty cover image URL, and in a
 * small layout otherwise. The constructor stores the request package and calls onAdShown, which
 * runs refreshContent once to inflate the layout and find its views, then fills in the title,
 * body, call-to-action and icon. A large card also shows the cover image unless the media view has
 * content. For the Facebook channel, refreshContent adds an AdChoices view, and for channel type 7
 * it shows a brand label.
 */
package com.duapps.resultcard.adbase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.scene.ResourceIds;
import com.duapps.scene.ResourceLayouts;
import com.facebook.ads.AdChoicesView;

public class NativeCardView extends BaseCardView {

    private View cardView;
    /**
     * Keeps the requestPkg passed to the constructor.
     */
    private String sourceTag;

    public NativeCardView(Context context, NativeAd nad, String requestPkg) {
        this(context, nad, false, requestPkg);
    }

    public NativeCardView(Context context, NativeAd nad, boolean isMargin, String requestPkg) {
        super(context, nad, isMargin);
        sourceTag = requestPkg;
        onAdShown();
    }

    @Override
    protected void refreshContent() {
        if (viewsInitialized) {
            return;
        }
        // Created before the views exist. On an ad click it passes iconView to
        // Utils.setViewOnClick, but only when the media view exists and has not been clicked yet.
        callBack = new DuMediaCallBack() {
            @Override
            public void onAdClick() {
                if (duMediaView != null && iconView != null && !duMediaView.isClicked()) {
                    // 如果视频覆盖图没有点过。
                    Utils.setViewOnClick(iconView);
                }
            }
        };
        // An empty or null cover URL selects the small card, which looks up neither coverImageView
        // nor duMediaView.
        if (!TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
            // 大图卡片广告
            cardView = inflate(context, ResourceLayouts.ds_ad_large_card, this);
            coverImageView = (ImageView) cardView.findViewById(ResourceIds.ad_card_big_image);
            iconView = (ImageView) cardView.findViewById(ResourceIds.ad_item_icon);
            titleView = (TextView) cardView.findViewById(ResourceIds.ad_item_title);
            descView = (TextView) cardView.findViewById(ResourceIds.ad_item_desc);
            actionButton = (TextView) cardView.findViewById(ResourceIds.ad_card_action_btn);
            // Looked up on this view rather than cardView; the layout was inflated into this, so
            // the lookup reaches it too.
            duMediaView = (DuMediaView) findViewById(ResourceIds.ds_fb_media_view);
            if (CardAdUtils.isFacebookChannel(nativeAd.getAdChannelType())) {
                LinearLayout adChoicesView = (LinearLayout)cardView.findViewById(ResourceIds.fb_adchoices_view);
                // getRealData is cast to the Facebook NativeAd, so the Facebook channel check must
                // hold for this cast to be valid.
                com.facebook.ads.NativeAd nad = (com.facebook.ads.NativeAd) nativeAd.getRealData();
                AdChoicesView av = new AdChoicesView(context, nad, true);
                adChoicesView.addView(av);
            }else if (nativeAd.getAdChannelType() == 7) {
            	TextView taboolaRightBrand = (TextView) findViewById(ResourceIds.taboola_right_brand);
            	taboolaRightBrand.setVisibility(View.VISIBLE);
            	// The brand label is made visible even when the brand is null or empty; it just
            	// keeps its layout text then.
            	if (nativeAd.getBrand() != null && !nativeAd.getBrand().isEmpty()) {
            		taboolaRightBrand.setText(nativeAd.getBrand());
				}
			}
            viewsInitialized = true;
            cardType = 1;
        } else {
            cardView = inflate(context, ResourceLayouts.ds_ad_small_card, this);
            titleView = (TextView) cardView.findViewById(ResourceIds.ad_item_title);
            iconView = (ImageView) cardView.findViewById(ResourceIds.ad_item_icon);
            descView = (TextView) cardView.findViewById(ResourceIds.ad_item_desc);
            actionButton = (TextView) cardView.findViewById(ResourceIds.ad_card_action_btn);
            viewsInitialized = true;
            cardType = 0;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.duapps.resultcard.adbase.BaseCardView#bindAd()
     */
    @Override
    protected void onAdShown() {
        refreshContent();
        titleView.setText(nativeAd.getAdTitle());
        actionButton.setText(nativeAd.getAdCallToAction());
        descView.setText(nativeAd.getAdBody());
        actionButton.setOnClickListener(this);
        // Channel type 7 loads the cover image URL into the icon view; every other channel uses
        // the icon URL.
        String icon = nativeAd.getAdChannelType() == 7 ? nativeAd.getAdCoverImageUrl() : nativeAd.getAdIconUrl();
        imageLoader.a(icon, iconView, iconOptions);
        // Reads as (media view present and has media) or cover URL null, and either case skips the
        // cover. With no media view and cover URL "a.jpg", the else branch shows and loads the
        // cover if coverImageView is set. An empty cover URL is not null, so it also reaches the
        // else branch.
        if (duMediaView != null && hasMediaContent() || nativeAd.getAdCoverImageUrl() == null) {
        } else if (nativeAd.getAdCoverImageUrl() != null && coverImageView != null) {
            coverImageView.setVisibility(View.VISIBLE);
            imageLoader.a(nativeAd.getAdCoverImageUrl(), coverImageView, coverOptions);
        }
    }

    @Override
    protected void onCardClick(View v) {
        // The card's own click handling only logs the ad title.
        LogHelper.d("View", "onView Clicked , View Title :" + nativeAd.getAdTitle());
    }
}

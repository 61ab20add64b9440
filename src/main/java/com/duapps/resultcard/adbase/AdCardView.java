/*
 * Builds a native ad card view from a NativeAd. Construction calls onAdShown right away, which
 * inflates a large layout when the ad has a non-empty cover image URL and a small one otherwise,
 * then fills in the title, body, call-to-action and icon. The base-class flag pending makes the
 * inflation run at most once. cardType records 1 for the large layout and 0 for the small one. The
 * cover image goes into a fallback image view only when there is no media view or showMediaView
 * returns false, and the action button's clicks go to this view.
 */
package com.duapps.resultcard.adbase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ViewIds;
import com.facebook.ads.AdChoicesView;

/**
 * NativeAd封装
 *
 */
public class AdCardView extends BaseCardView {
    /**
     * Scene name from the caller, assigned before onAdShown runs in the constructor.
     */
    private String scene;
    /**
     * Root returned by inflate; since inflate attaches the layout to this view, lookups through it
     * and through this view reach the same children.
     */
    private View cardLayout;

    public AdCardView(Context context, NativeAd nativeAd, String scene) {
        // Defaults to the non-gallery form.
        this(context, nativeAd, false,scene);
    }

    public AdCardView(Context context, NativeAd nativeAd, boolean gallery, String scene) {
        super(context, nativeAd, gallery);
        this.scene = scene;
        // Content is built here, so every view used below exists once construction returns.
        onAdShown();
    }

    @Override
    protected void refreshContent() {
        // Once pending is set, later calls inflate nothing, which keeps a second layout from being
        // added into this view.
        if(!pending) {
            // The callback holds this card so it can reach the card's media and icon views on a
            // click.
            mediaCallBack = new AdMediaCallBack(this);
            // A non-empty cover URL picks the large layout with a media view and fallback image;
            // the small branch does not assign either of them.
            if (!TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
                cardLayout = inflate(context, LayoutIds.ds_ad_large_card, this);
                fallbackImage = (ImageView) cardLayout.findViewById(ViewIds.ad_card_big_image);
                iconView = (ImageView) cardLayout.findViewById(ViewIds.ad_item_icon);
                titleView = (TextView) cardLayout.findViewById(ViewIds.ad_item_title);
                descView = (TextView) cardLayout.findViewById(ViewIds.ad_item_desc);
                actionButton = (TextView) cardLayout.findViewById(ViewIds.ad_card_action_btn);
                mediaView = (DuMediaView) findViewById(ViewIds.ds_fb_media_view);
                // The getRealData cast needs the ad to be the Facebook native ad type for channels
                // that CardCreator marks as special, or it throws.
                if (CardCreator.isSpecialChannel(nativeAd.getAdChannelType())) {
                    LinearLayout adchoicesView = (LinearLayout) cardLayout.findViewById(ViewIds.fb_adchoices_view);
                    com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) nativeAd.getRealData();
                    AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
                    adchoicesView.addView(adChoicesView);
                }else if(nativeAd.getAdChannelType()== 7){
                    // 7: Taboola
                    TextView taboola=(TextView)findViewById(ViewIds.taboola_right_brand);
                    // The brand label is made visible even without brand text, and then keeps the
                    // text the layout gives it.
                    taboola.setVisibility(VISIBLE);
                    if(nativeAd.getBrand()!=null&&!nativeAd.getBrand().isEmpty()){
                        taboola.setText(nativeAd.getBrand());
                    }
                }
                pending = true;
                cardType = 1;
            }else {
                cardLayout = inflate(context, LayoutIds.ds_ad_small_card, this);
                titleView = (TextView) cardLayout.findViewById(ViewIds.ad_item_title);
                iconView = (ImageView) cardLayout.findViewById(ViewIds.ad_item_icon);
                descView = (TextView) cardLayout.findViewById(ViewIds.ad_item_desc);
                actionButton = (TextView) cardLayout.findViewById(ViewIds.ad_card_action_btn);
                pending = true;
                cardType = 0;
            }
        }
    }

    @Override
    protected void onAdShown() {
        // Must come first so the title, body, action and icon views set below exist.
        refreshContent();
        titleView.setText(nativeAd.getAdTitle());
        actionButton.setText(nativeAd.getAdCallToAction());
        descView.setText(nativeAd.getAdBody());
        actionButton.setOnClickListener(this);
        // For channel type 7 the icon view also shows the cover image URL rather than the icon
        // URL.
        String iconUrl = nativeAd.getAdChannelType() == 7 ? nativeAd
                .getAdCoverImageUrl() : nativeAd.getAdIconUrl();
        imageLoader.displayImage(iconUrl, iconView, displayOptions);
        // The fallback step is skipped when the media view handles the cover; in the small layout
        // fallbackImage is not assigned here, so the null check guards it.
        if (mediaView == null || !showMediaView()) {
            String imageUrl = nativeAd.getAdCoverImageUrl();
            if (imageUrl != null && fallbackImage != null) {
                fallbackImage.setVisibility(VISIBLE);
                imageLoader.displayImage(imageUrl, fallbackImage, iconOptions);
            }
        }
    }


    @Override
    protected void onCardClick(View view) {
        // A card click only logs the ad title.
        LogHelper.d("View", "onView Clicked , View Title :" + nativeAd.getAdTitle());
    }
}

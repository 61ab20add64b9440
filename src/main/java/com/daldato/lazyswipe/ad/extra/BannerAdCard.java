/*
 * Shows a native ad as a banner row with an icon, a title, optional body text and a call-to-action
 * label, all read from the NativeAd passed in. The constructor runs bindData, which first calls
 * initViews so the layout is inflated and the view fields are set before any text or image is
 * bound. The viewInflated flag makes any later initViews call return at once. registerClicks hands
 * either the whole card or only its icon and call-to-action views to the ad for click handling.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BannerAdCard extends BaseCardView {

    private View adView;

    public BannerAdCard(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
        bindData();
    }

    @Override
    protected void initViews() {
        if (viewInflated) {
            return;
        }
        // The icon uses the same placeholder drawable while loading, for an empty URL and on
        // failure. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and images are
        // cached on disk only, not in memory.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableIds.swipe_ad_card_icon_bg).showImageForEmptyUri(DrawableIds.swipe_ad_card_icon_bg)
                .showImageOnFail(DrawableIds.swipe_ad_card_icon_bg).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false)
                .cacheOnDisk(true).build();
        // Inflating with this card as the root attaches the layout to the card, so the lookups
        // below find its new children.
        adView = inflate(context, LayoutResources.swipe_banner_ad_card, this);
        iconView = (ImageView) adView.findViewById(IdResources.ad_icon);
        titleView = (TextView) adView.findViewById(IdResources.ad_title);
        descView = (TextView) adView.findViewById(IdResources.ad_desc);
        ctaView = (TextView) adView.findViewById(IdResources.ad_call_to_action);
        viewInflated = true;
    }

    @Override
    protected void bindData() {
        initViews();
        imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, displayOptions);
        titleView.setText(nativeAd.getAdTitle());
        // A null or empty body hides the description row with GONE, so it takes no space. The
        // VISIBLE branch restores the row if an earlier bind hid it.
        if (TextUtils.isEmpty(nativeAd.getAdBody())) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(nativeAd.getAdBody());
        }
        ctaView.setText(nativeAd.getAdCallToAction());
    }

    @Override
    protected void onViewClicked(View view) {
    }

    @Override
    public void registerClicks() {
        // for channel types 2 and 10 only the icon and call-to-action views take clicks
        if (nativeAd != null && (nativeAd.getAdChannelType() == 2 || nativeAd.getAdChannelType() == 10)) {
            List<View> lists = new ArrayList<>();
            lists.add(iconView);
            lists.add(ctaView);
            nativeAd.registerViewForInteraction(this, lists);
            setClickable(true);
        } else {
            // Otherwise the whole card is registered as the clickable area.
            nativeAd.registerViewForInteraction(this);
        }
    }

}

/*
 * Shows a native ad in the under-image standard layout, with a media view placed over the cover
 * image's slot. findViews locates every view itself and gives the media view the cover's layout
 * params, so both take the same position and size. Data binding is left to the parent.
 */
package com.duapps.antivirus.card.adview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.DuMediaView;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.NativeAdCard;

public class UnderImageStandardCardView extends NativeAdCard {

    @Override
    protected void buildLayout() {
        inflate(getContext(), R.layout.ad_under_image_standard, this);
    }

    @Override
    protected void findViews() {
        coverImage = (ImageView) findViewById(R.id.toolbox_normal_list_item_image);
        mediaView = (DuMediaView) findViewById(R.id.card_media_view);
        // The cover must sit inside a FrameLayout, or this cast throws. After setLayoutParams, the
        // cover and the media view share the same params object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        mediaView.setLayoutParams(layoutParams);
        iconImage = (ImageView) findViewById(R.id.toolbox_normal_listitem_icon);
        titleText = (TextView) findViewById(R.id.toolbox_normal_listitem_name);
        bodyText = (TextView) findViewById(R.id.toolbox_normal_listitem_des);
        ctaText = (TextView) findViewById(R.id.toolbox_normal_listitem_free_btn);
        adIconFb = (ImageView) findViewById(R.id.ad_icon_for_fb);
        adIconNotFb = (ImageView) findViewById(R.id.ad_icon_not_for_fb);
        adChoicesContainer = (LinearLayout) findViewById(R.id.fb_adchoices_view);
    }

    public UnderImageStandardCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}

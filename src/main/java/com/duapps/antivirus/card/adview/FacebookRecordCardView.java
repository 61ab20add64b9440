/*
 * Shows a native ad as a record-style card with cover, icon, title, body and call-to-action text.
 * findViews looks up every view itself, and bindData loads both images and sets the text.
 * showFacebookAdChoices then switches between two icon views. For FB-channel ads it also adds a
 * Facebook AdChoicesView built on the wrapped ad object. The cover passes through
 * ImageViewLoadListener, so it appears blurred once loading finishes.
 */
package com.duapps.antivirus.card.adview;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.NativeAdCard;
import com.facebook.ads.AdChoicesView;

public class FacebookRecordCardView extends NativeAdCard {
    /**
     * Shown only for FB-channel ads; nonFbIconView is shown for every other channel.
     */
    private ImageView fbIconView;
    private ImageView nonFbIconView;
    /**
     * Holds the AdChoicesView and is visible only for FB-channel ads.
     */
    private LinearLayout adChoicesContainer;

    @Override
    protected void buildLayout() {
        inflate(getContext(), R.layout.ad_invader_record_style, this);
    }

    @Override
    protected void findViews() {
        // super.findViews is not called, so every field bindData touches gets its view from this
        // layout alone.
        coverImage = (ImageView) findViewById(R.id.toolbox_normal_list_item_image);
        titleText = (TextView) findViewById(R.id.toolbox_normal_listitem_name);
        bodyText = (TextView) findViewById(R.id.toolbox_normal_listitem_des);
        ctaText = (TextView) findViewById(R.id.toolbox_normal_listitem_free_btn);
        iconImage = (ImageView) findViewById(R.id.toolbox_normal_listitem_icon);
        fbIconView = (ImageView) findViewById(R.id.ad_icon_for_fb);
        nonFbIconView = (ImageView) findViewById(R.id.ad_icon_not_for_fb);
        adChoicesContainer = (LinearLayout) findViewById(R.id.fb_adchoices_view);
    }

    @Override
    protected void bindData() {
        String imageUrl = nativeAd.getAdCoverImageUrl();
        String iconUrl = nativeAd.getAdIconUrl();
        LogHelper.d("Image url: ", imageUrl);
        LogHelper.d("Icon url: ", iconUrl);

        // A layout without a cover view skips the image entirely. An empty URL shows the default
        // ad image at once instead of starting a load.
        if (coverImage != null) {
            if (TextUtils.isEmpty(imageUrl)) {
                coverImage.setImageResource(R.drawable.def_invader_ad_img);
            } else {
                DisplayImageOptions mp_imageOptions = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .decodingOptions(new BitmapFactory.Options())
                        .showImageForEmptyUri(R.drawable.def_invader_ad_img)
                        .showImageOnFail(R.drawable.def_invader_ad_img)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .build();
                // The loader is asked for a 40 by 40 target size before the listener blurs the
                // result.
                imageLoader.loadImage(imageUrl, new ImageSize(40, 40), mp_imageOptions, new ImageViewLoadListener(coverImage));
            }
        }

        // One placeholder covers loading, an empty URL and failure. The icon is cached neither in
        // memory nor on disk.
        DisplayImageOptions mp_iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small)
                .showImageForEmptyUri(R.drawable.default_small)
                .showImageOnFail(R.drawable.default_small)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        imageLoader.displayImage(iconUrl, iconImage, mp_iconOptions);
        titleText.setText(nativeAd.getAdTitle());
        bodyText.setText(nativeAd.getAdBody());
        ctaText.setText(nativeAd.getAdCallToAction());

        showFacebookAdChoices();
    }

    private void showFacebookAdChoices() {
        // For the FB channel, getRealData must be a Facebook NativeAd, or the cast throws
        // ClassCastException.
        if (nativeAd != null && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_FB) {
            nonFbIconView.setVisibility(GONE);
            fbIconView.setVisibility(VISIBLE);
            adChoicesContainer.setVisibility(VISIBLE);
            com.facebook.ads.NativeAd fbNativeAd = (com.facebook.ads.NativeAd) nativeAd.getRealData();
            AdChoicesView adChoicesView = new AdChoicesView(getContext(), fbNativeAd, true);
            adChoicesContainer.addView(adChoicesView);
        } else {
            // Every other channel, and a null ad, gets the generic icon with the AdChoices
            // container hidden.
            nonFbIconView.setVisibility(VISIBLE);
            fbIconView.setVisibility(GONE);
            adChoicesContainer.setVisibility(GONE);
        }
    }

    public FacebookRecordCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}

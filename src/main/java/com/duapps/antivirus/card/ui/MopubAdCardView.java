/*
 * Native ad view whose layout depends on whether the ad has a cover image: the small layout with
 * no cover URL, the large one otherwise. buildLayout and findViews test the same condition, so the
 * ids looked up always match the inflated layout. bindData then fills the cover, icon and text
 * views from the NativeAd.
 */
package com.duapps.antivirus.card.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;

public class MopubAdCardView extends BaseNativeAdView {
    public MopubAdCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    protected void buildLayout() {
        int layoutId;
        if (TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
            layoutId = R.layout.layout_ad_mopub_small;
        } else {
            layoutId = R.layout.layout_ad_mopub_large;
        }

        // Inflates the chosen layout into this view, which becomes its parent.
        inflate(getContext(), layoutId, this);
    }

    @Override
    protected void findViews() {
        // Only the large layout has a cover image; the other four views use the same ids in both
        // layouts.
        if (TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
            iconImage = (ImageView) findViewById(R.id.toolbox_normal_listitem_icon);
            titleText = (TextView) findViewById(R.id.toolbox_normal_listitem_name);
            bodyText = (TextView) findViewById(R.id.toolbox_normal_listitem_des);
            ctaText = (TextView) findViewById(R.id.toolbox_normal_listitem_free_btn);
        } else {
            coverImage = (ImageView) findViewById(R.id.toolbox_normal_list_item_image);
            iconImage = (ImageView) findViewById(R.id.toolbox_normal_listitem_icon);
            titleText = (TextView) findViewById(R.id.toolbox_normal_listitem_name);
            bodyText = (TextView) findViewById(R.id.toolbox_normal_listitem_des);
            ctaText = (TextView) findViewById(R.id.toolbox_normal_listitem_free_btn);
        }
    }

    @Override
    protected void bindData() {
        String imgUrl = nativeAd.getAdCoverImageUrl();
        String iconUrl = nativeAd.getAdIconUrl();

        LogHelper.d("Image url: ", imgUrl);
        LogHelper.d("Icon url: ", iconUrl);

        // findViews sets coverImage only for the large layout, so ads without a cover skip this
        // step.
        if (coverImage != null) {
            // Display image
            DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false)
                    .cacheOnDisk(true).build();
            // The cover is cached on disk but not in memory, and it is decoded as RGB_565, which
            // uses half the bytes per pixel of ARGB_8888.
            imageLoader.displayImage(imgUrl, coverImage, options);
        }


        // The icon shows default_small while loading, for an empty URL and on failure. It is drawn
        // with corners rounded to 9 dp, converted by Utils.dip2px, and is not cached in memory or
        // on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small).showImageForEmptyUri(R.drawable.default_small)
                .showImageOnFail(R.drawable.default_small).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false)
                .displayer(new RoundedBitmapDisplayer(Utils.dip2px(getContext(), 9))).cacheOnDisk(false).build();
        imageLoader.displayImage(iconUrl, iconImage, options);
        titleText.setText(nativeAd.getAdTitle());
        bodyText.setText(nativeAd.getAdBody());
        ctaText.setText(nativeAd.getAdCallToAction());
    }
}

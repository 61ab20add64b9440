/*
 * Builds a large ad card with a small icon, a title and a call-to-action label above a cover image
 * whose height is fixed from the screen width. The constructor runs bindData, which calls
 * initViews once (guarded by viewInflated) to inflate the layout, size the cover and set up two
 * sets of image options, then fills the views from the NativeAd. The cover loads asynchronously.
 * When it arrives, it is set again on the RoundedImageView with rounded corners, and the ad's
 * source type is stored.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.Dimen;
import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BigAdCard extends BaseCardView {

    /**
     * Cover image view; initViews sets its height to cardHeight.
     */
    RoundedImageView bigImage;
    private View rootView;
    private int cardWidth;
    private int cardHeight;

    public BigAdCard(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
        bindData();
    }

    @Override
    protected void initViews() {
        if (viewInflated) {
            return;
        }
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableIds.swipe_ad_card_icon_bg).showImageForEmptyUri(DrawableIds.swipe_ad_card_icon_bg)
                .showImageOnFail(DrawableIds.swipe_ad_card_icon_bg).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false)
                .cacheOnDisk(true).build();
        // Unlike the icon, the cover has no placeholder drawables, so nothing is shown for it
        // while it loads or after a failed load.
        coverOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
        // Card width is the screen width minus the big-ad margin on both sides. For example, a
        // 1080 px screen with a 24 px margin gives 1032 px.
        cardWidth = context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(Dimen.swipe_big_ad_margin) * 2;
        // Height keeps a 1.9:1 ratio and is truncated by the cast: 1032 / 1.9 = 543.2, so 543 px.
        cardHeight = (int) (cardWidth / 1.9);
        rootView = inflate(context, LayoutResources.swipe_big_ad_card, this);
        iconView = (ImageView) rootView.findViewById(IdResources.ad_icon);
        titleView = (TextView) rootView.findViewById(IdResources.ad_title);
        ctaView = (TextView) rootView.findViewById(IdResources.ad_call_to_action);
        bigImage = (RoundedImageView) rootView.findViewById(IdResources.ad_big_image);
        // Only the cover's height changes; its width stays as the layout defines it.
        ViewGroup.LayoutParams layoutParams = bigImage.getLayoutParams();
        layoutParams.height = cardHeight;
        bigImage.setLayoutParams(layoutParams);
        viewInflated = true;
    }

    @Override
    protected void bindData() {
        initViews();
        titleView.setText(nativeAd.getAdTitle());
        ctaView.setText(nativeAd.getAdCallToAction());
        imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, displayOptions);
        imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), bigImage, coverOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a non-null bitmap is rounded. The other callbacks are empty, so a failed or
                // cancelled cover load gets no further handling. The radius is 3 dp converted to
                // pixels for this screen's density.
                if (loadedImage != null) {
                    // round the top-left and top-right corners
                    bigImage.setRoundedBitmap(loadedImage, ScreenUtils.dipToPx(context, 3), 3);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // sourceType is read from the ad only after the views are bound.
        sourceType = nativeAd.getSourceType();
    }

    @Override
    protected void onViewClicked(View view) {
    }
}

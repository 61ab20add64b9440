/*
 * Builds a lock-screen card for a native ad that shows either an auto-playing DuMediaView or a
 * static big image, depending on the ad's channel type. The constructor calls bindData, which runs
 * initView once to inflate a single layout and size the image area. It then fills the title,
 * call-to-action and icon, and either configures the media view or loads the cover image. A
 * DuMediaCallBack forwards media clicks to the icon view. showCard chooses between registering
 * only the call-to-action view and the inherited showCard, depending on the channel type and the
 * click mode stored in CandyTimeStore.
 */
package com.lemon.sweetcandy.ad.extra;

import com.lemon.sweetcandy.util.DisplayUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.entity.strategy.NativeAd;
import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyDrawableIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 展示nativeAd 的视图
 */
public class DuMediaCardView extends BaseCardView {
    // 布局View
    private View inflatedView;

    private View bigImageLayout;

    ImageView bigImageBg;

    RoundedImageView bigImage;

    /**
     * Video player area. bindData shows it only for channel type 2 and hides it otherwise.
     */
    DuMediaView mediaView;
    private int imageWidth, imageHeight;
    /**
     * Badge image whose visibility initView decides once: shown only when the ad's channel type is
     * 5.
     */
    private ImageView morpubAdImage;
    private ImageView applockBigAdImage;
    /**
     * A media click that the media view has not already registered as clicked is turned into a
     * click on the icon view, so it goes through the icon's click handling.
     */
    private DuMediaCallBack mediaCallback = new DuMediaCallBack() {

        @Override
        public void onAdClick() {
            if (iconView != null && !mediaView.isClicked()) {
                iconView.performClick();
            }
        }
    };

    public DuMediaCardView(Context context, NativeAd ad) {
        this(context, ad, false);
    }

    public DuMediaCardView(Context context, NativeAd ad, boolean isBroadcast) {
        super(context, ad, isBroadcast);
        // bindData calls initView, so constructing the card both inflates and binds it.
        bindData();
    }



    /**
     * 初始化视图: 大图, 图标, 视频区域的初始化
     */
    @Override
    protected void initView() {
        // Repeated calls keep the first inflation and its computed sizes.
        if (inflated) {
            return;
        }

        // 初始化ImageLoader image data
        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .showImageForEmptyUri(SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .showImageOnFail(SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
        fallbackOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(SweetCandyDrawableIds.screenlock_big_img_bg)
                        .showImageForEmptyUri(SweetCandyDrawableIds.screenlock_big_img_bg)
                        .showImageOnFail(SweetCandyDrawableIds.screenlock_big_img_bg)
                        .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
        // 计算大图尺寸
        imageWidth =
                context.getResources().getDisplayMetrics().widthPixels
                        - context.getResources().getDimensionPixelSize(
                                DimenResources.sl_big_ad_margin) * 2;
        // Same 1.9 ratio as the AdMob card: a 1032 px wide area gives (int)(1032 / 1.9) = 543 px
        // high.
        imageHeight = (int) (imageWidth / 1.9d);
        inflatedView = inflate(context, LayoutIds.view_screenlock_big, this);

        titleView = (TextView) inflatedView.findViewById(SweetCandyViewIds.tv_ad_title);
        iconView = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_small);
        applockBigAdImage = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_applock_big_ad);
        morpubAdImage = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_morpub_ad);
        morpubAdImage.setVisibility(5 == nativeAd.getAdChannelType() ? View.VISIBLE : View.GONE);
        bigImageBg = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image_bg);

        ctaView = (TextView) inflatedView.findViewById(SweetCandyViewIds.btn_click);

        // Looked up on the card itself; inflate attached the layout to this card, so the search
        // covers the same tree.
        mediaView = (DuMediaView) findViewById(SweetCandyViewIds.card_media_view);

        bigImage = (RoundedImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image);
        bigImageLayout = inflatedView.findViewById(SweetCandyViewIds.big_image_layout);
        ViewGroup.LayoutParams bigImageLayoutParams = bigImageLayout.getLayoutParams();
        bigImageLayoutParams.height = imageHeight;
        bigImageLayout.setLayoutParams(bigImageLayoutParams);
        // Hidden until bindData has data for it.
        bigImageLayout.setVisibility(View.GONE);
        inflated = true;
        cardType = 1;
    }

    @Override
    protected void bindData() {
        // No inflated check is needed here, because initView inflates unconditionally on its first
        // call.
        initView();
        titleView.setText(nativeAd.getAdTitle());
        ctaView.setText(nativeAd.getAdCallToAction());
        bigImageLayout.setVisibility(View.VISIBLE);
        this.imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, displayOptions);
        // Channel type 2 plays the ad through the media view with autoplay; every other type shows
        // the cover image instead.
        if (nativeAd.getAdChannelType() == 2) {
            bigImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setDuAdData(nativeAd);
            mediaView.setAutoplay(true);
            mediaView.setIsSkipTouchCancel(true);
            // Clicks inside the player reach mediaCallback, which forwards them to the icon.
            mediaView.setDuMediaCallBack(mediaCallback);
        } else {
            bigImage.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            // Unlike the AdMob card, a null cover URL gets no icon fallback, and every loaded
            // bitmap is rounded whatever its orientation.
            this.imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), bigImage, fallbackOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // show the placeholder background while loading.
                            bigImageBg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // On a null bitmap the placeholder stays visible.
                            if (loadedImage != null) {
                                // hide the placeholder background.
                                bigImageBg.setVisibility(View.GONE);
                                bigImage.setRoundedBitmap(loadedImage, DisplayUtils.dpToPx(context, 3),
                                        12);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCardClicked(View v) {
    }

    @Override
    public void showCard() {
        // For channel type 2 in click mode 5, the media view intercepts touches, only the
        // call-to-action view is registered for interaction, and then the inherited listeners are
        // attached. Every other case uses the base showCard.
        if (nativeAd.getAdChannelType() == 2
                && CandyTimeStore.getInstance(context).getMediaClickMode() == 5) {
            mediaView.setInterceptTouchEvent(true);
            this.nativeAd.registerViewForInteraction(ctaView);
            registerListener();
        } else {
            super.showCard();
        }
    }
}

package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyDrawableIds;
import com.lemon.sweetcandy.SweetCandyViewIds;

/**
 * 展示nativeAd 的视图
 */
public class DuMediaCardView extends BaseCardView {
    // 布局View
    private View inflatedView;

    private View bigImageLayout;

    ImageView bigImageBg;

    RoundedImageView bigImage;

    DuMediaView mediaView;
    private int imageWidth, imageHeight;
    private ImageView morpubAdImage;
    private ImageView applockBigAdImage;
    /**
     * Forwards a media-area click to the icon view, but only if the media view has not handled the
     * click itself, so one tap does not count twice.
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
        bindData();
    }



    /**
     * 初始化视图: 大图, 图标, 视频区域的初始化
     */
    @Override
    protected void initView() {
        if (inflated) {
            return;
        }

        // 初始化ImageLoader image data
        displayOptions =
                new com.g.a.b.e_2().a(
                        SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .b(SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .c(SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .a(Bitmap.Config.RGB_565).a(new BitmapFactory.Options()).a(false).b(true).a();
        fallbackOptions =
                new com.g.a.b.e_2().a(SweetCandyDrawableIds.screenlock_big_img_bg)
                        .b(SweetCandyDrawableIds.screenlock_big_img_bg)
                        .c(SweetCandyDrawableIds.screenlock_big_img_bg)
                        .a(Bitmap.Config.RGB_565).a(new BitmapFactory.Options()).a(false).b(true).a();
        // 计算大图尺寸
        imageWidth =
                context.getResources().getDisplayMetrics().widthPixels
                        - context.getResources().getDimensionPixelSize(
                                DimenResources.sl_big_ad_margin) * 2;
        // Same 1.9:1 ratio as the image width; e.g. 1020 px wide gives 536 px tall.
        imageHeight = (int) (imageWidth / 1.9d);
        inflatedView = inflate(context, LayoutIds.view_screenlock_big, this);

        titleView = (TextView) inflatedView.findViewById(SweetCandyViewIds.tv_ad_title);
        iconView = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_small);
        applockBigAdImage = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_applock_big_ad);
        morpubAdImage = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_morpub_ad);
        // The extra image mark is shown only for channel type 5.
        morpubAdImage.setVisibility(5 == nativeAd.getAdChannelType() ? View.VISIBLE : View.GONE);
        bigImageBg = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image_bg);

        ctaView = (TextView) inflatedView.findViewById(SweetCandyViewIds.btn_click);

        // Looked up through this card rather than the inflated view; the media view belongs to the
        // same inflated layout.
        mediaView = (DuMediaView) findViewById(SweetCandyViewIds.card_media_view);

        bigImage = (RoundedImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image);
        bigImageLayout = inflatedView.findViewById(SweetCandyViewIds.big_image_layout);
        ViewGroup.LayoutParams bigImageLayoutParams = bigImageLayout.getLayoutParams();
        bigImageLayoutParams.height = imageHeight;
        bigImageLayout.setLayoutParams(bigImageLayoutParams);
        // Hidden until bindData makes it visible.
        bigImageLayout.setVisibility(View.GONE);
        inflated = true;
        cardType = 1;
    }

    @Override
    protected void bindData() {
        initView();
        titleView.setText(nativeAd.getAdTitle());
        ctaView.setText(nativeAd.getAdCallToAction());
        bigImageLayout.setVisibility(View.VISIBLE);
        this.imageLoader.a(nativeAd.getAdIconUrl(), iconView, displayOptions);
        // Channel 2 plays its creative in the media view with autoplay, and the static big image
        // is hidden.
        if (nativeAd.getAdChannelType() == 2) {
            bigImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setDuAdData(nativeAd);
            mediaView.setAutoplay(true);
            // Skip-touch-cancel is enabled so that touches on the playing media are not cancelled.
            mediaView.setIsSkipTouchCancel(true);
            mediaView.setDuMediaCallBack(mediaCallback);
        } else {
            bigImage.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            this.imageLoader.a(nativeAd.getAdCoverImageUrl(), bigImage, fallbackOptions,
                    new com.g.a.b.f.a_2() {
                        @Override
                        public void b(String imageUri, View view) {
                        }

                        @Override
                        public void a(String imageUri, View view) {
                            // show the placeholder background while loading.
                            bigImageBg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void a(String imageUri, View view, com.g.a.b.a.b_2 failReason) {
                        }

                        @Override
                        public void a(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                // hide the placeholder background.
                                bigImageBg.setVisibility(View.GONE);
                                bigImage.setRoundedBitmap(loadedImage, Utils.dip2px(context, 3),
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
        // With channel 2 and media click mode 5, the media view intercepts touches and only the
        // button is registered for clicks; every other case uses the base card behaviour.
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

/*
 * Shows Google native ads in either the install or the content format. The views are bound through
 * the Google ads SDK's NativeAppInstallAdView or NativeContentAdView, so the SDK knows which child
 * is the headline, icon or logo, image and call to action. initViews picks the layout from
 * getAdmobAdType and sizes the image from the screen width and shape. bindData fills text and
 * images through the image loader. Then, for channel type 4 (NativeAdAMWrapper) or 13
 * (NativeAdAdxWrapper), it hands the wrapped Google ad object to the matching ad view. For
 * channel-4 install ads that carry video, a media view replaces the still image.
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
import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.adx.NativeAdAdxWrapper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class GoogleAdCard extends BaseCardView {
    private View adView;
    private ImageView iconImage;
    private ImageView bigImage;
    private MediaView mediaView;
    private NativeAppInstallAdView installAdView;
    private NativeContentAdView contentAdView;
    /**
     * Maximum height for both the still image and the video media view; set in initViews.
     */
    private int imageHeight;
    /**
     * Screen width minus the card margin on both sides. It is also the width used to turn a
     * video's aspect ratio into a height.
     */
    private int cardWidth;

    public GoogleAdCard(Context context, NativeAd nativeAd) {
        this(context, nativeAd, false);
    }

    /**
     * fromGallery is passed on to BaseCardView, and bindData runs right after construction, as in
     * the other cards.
     */
    public GoogleAdCard(Context context, NativeAd nativeAd, boolean fromGallery) {
        super(context, nativeAd, fromGallery);
        bindData();
    }

    @Override
    protected void initViews() {
        if (viewInflated) {
            return;
        }
        // Both option sets round images with the same dimen radius. Only the icon has a
        // placeholder for loading, an empty URL and failure.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableIds.swipe_samll_icon_default)
                .showImageForEmptyUri(DrawableIds.swipe_samll_icon_default).showImageOnFail(DrawableIds.swipe_samll_icon_default).bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelOffset(Dimen.swipe_new_big_card_round_corner)))
                .build();
        coverOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelOffset(Dimen.swipe_new_big_card_round_corner)))
                .build();
        // For example, a 1080 px screen with a 32 px margin gives a cardWidth of 1016 px.
        cardWidth = context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(Dimen.swipe_new_big_card_margin) * 2;
        // Tall screens get a taller image. With cardWidth 1016, a tall screen gives 1016 / 1.9 =
        // 534 px; otherwise 1016 / 2.3 = 441 px, with both truncated by the cast.
        if (ScreenUtils.isTallScreen(context)) {
            imageHeight = (int) (cardWidth / 1.9);
        } else {
            imageHeight = (int) (cardWidth / 2.3);
        }

        int type = nativeAd.getAdmobAdType();

        // Any type other than 1 or 0 inflates nothing, leaving the views null, and bindData then
        // binds nothing.
        if (type == 1) {
            //app模式
            adView = inflate(context, LayoutResources.swipe_am_install_ad_card, this);
            installAdView = (NativeAppInstallAdView) adView.findViewById(IdResources.google_ad);
            titleView = (TextView) adView.findViewById(IdResources.title);
            iconImage = (ImageView) adView.findViewById(IdResources.icon);
            ctaView = (TextView) adView.findViewById(IdResources.btn_dl);
            bigImage = (ImageView) adView.findViewById(IdResources.big_image);
            // The still image gets its computed height but starts hidden; bindData makes it
            // visible again.
            ViewGroup.LayoutParams params = bigImage.getLayoutParams();
            params.height = imageHeight;
            bigImage.setLayoutParams(params);
            bigImage.setVisibility(GONE);
            // Each asset view is registered with the install ad view here, before bindData calls
            // setNativeAd.
            installAdView.setHeadlineView(titleView);
            installAdView.setIconView(iconImage);
            installAdView.setImageView(bigImage);
            installAdView.setCallToActionView(ctaView);
            installAdView.requestFocus();
            installAdView.requestFocusFromTouch();
            // The media view starts hidden and is shown only when bindData finds video content.
            mediaView = (MediaView) adView.findViewById(IdResources.ad_media);
            mediaView.setVisibility(GONE);
            viewInflated = true;
        } else if (type == 0) {
            //内容
            adView = inflate(context, LayoutResources.swipe_am_content_ad_card, this);
            contentAdView = (NativeContentAdView) adView.findViewById(IdResources.google_ad);
            titleView = (TextView) adView.findViewById(IdResources.title);
            iconImage = (ImageView) adView.findViewById(IdResources.icon);
            ctaView = (TextView) adView.findViewById(IdResources.btn_dl);
            bigImage = (ImageView) adView.findViewById(IdResources.big_image);
            ViewGroup.LayoutParams params = bigImage.getLayoutParams();
            params.height = imageHeight;
            bigImage.setLayoutParams(params);
            bigImage.setVisibility(GONE);
            // The content layout registers the icon view as the logo. This layout has no media
            // view, so mediaView stays null for content ads.
            contentAdView.setHeadlineView(titleView);
            contentAdView.setLogoView(iconImage);
            contentAdView.setImageView(bigImage);
            contentAdView.setCallToActionView(ctaView);
            contentAdView.requestFocus();
            contentAdView.requestFocusFromTouch();
            viewInflated = true;
        }
    }

    @Override
    protected void bindData() {
        initViews();
        // This guard keeps the null views from being dereferenced below when no layout matched.
        if (!viewInflated) {
            return;
        }
        titleView.setText(nativeAd.getAdTitle());
        ctaView.setText(nativeAd.getAdCallToAction());
        // The still image is shown before its URL loads; the video branch may hide it again.
        bigImage.setVisibility(VISIBLE);
        imageLoader.displayImage(nativeAd.getAdIconUrl(), iconImage, displayOptions);
        imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), bigImage, coverOptions);
        if (nativeAd != null) {
            // Only channel types 4 and 13 attach the Google ad object to an ad view. Any other
            // channel keeps just the text and images bound above.
            switch (nativeAd.getAdChannelType()) {
                //google的广告
                case 4:
                    // The instanceof check guards the cast. A channel-4 ad of any other class
                    // keeps only what was bound above.
                    if (nativeAd instanceof NativeAdAMWrapper) {
                        NativeAdAMWrapper amWrapper = (NativeAdAMWrapper) nativeAd;
                        if (amWrapper != null) {
                            if (nativeAd.getAdmobAdType() == 1) {
                                //app模式
                                if (installAdView != null) {
                                    // isInstallAd confirms that the wrapped ad matches the install
                                    // layout before setNativeAd is called.
                                    if (amWrapper.isInstallAd()) {
                                        // If setNativeAd throws, all child views are removed,
                                        // which leaves the card empty.
                                        try {
                                            installAdView.setNativeAd(amWrapper.getAdmobNativeAd().mNativeAppInstallAd);
                                        } catch (Exception e) {
                                            removeAllViews();
                                        }

                                        // Video path: the still image is hidden and the media
                                        // view's height comes from the video aspect ratio, capped
                                        // at imageHeight. With cardWidth 1016, a ratio of 16/9
                                        // gives 571 px, capped to 534 if imageHeight is 534. A
                                        // ratio of 3.0 gives 338 px, which is used as is. A ratio
                                        // of 0 makes the float division infinite, the int cast
                                        // turns that into Integer.MAX_VALUE, and the cap applies.
                                        if (amWrapper.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent() && mediaView != null && bigImage != null) {
                                            float ratio = amWrapper.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().getAspectRatio();
                                            bigImage.setVisibility(GONE);
                                            ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                                            int height = (int) (cardWidth / ratio);
                                            if (height < imageHeight) {
                                                params.height = height;
                                            } else {
                                                params.height = imageHeight;
                                            }
                                            mediaView.setLayoutParams(params);
                                            mediaView.setVisibility(VISIBLE);
                                            installAdView.setMediaView(mediaView);
                                        }
                                    }
                                }
                            } else if (nativeAd.getAdmobAdType() == 0) {
                                //内容模式。没有媒体组件，所以直接设置nativeAd即可
                                if (contentAdView != null) {
                                    if (amWrapper.isContentAd()) {
                                        try {
                                            contentAdView.setNativeAd(amWrapper.getAdmobNativeAd().mNativeContentAd);
                                        } catch (Exception e) {
                                            removeAllViews();
                                        }
                                    }
                                }
                            }
                        }

                    }
                    break;
                case 13:
                    // Same flow for the Adx wrapper but without the video check, so the media view
                    // stays hidden for this channel.
                    if (nativeAd instanceof NativeAdAdxWrapper) {
                        NativeAdAdxWrapper adxWrapper = (NativeAdAdxWrapper) nativeAd;
                        if (adxWrapper != null) {
                            if (nativeAd.getAdmobAdType() == 1) {
                                if (installAdView != null) {
                                    if (adxWrapper.isInstallAd()) {
                                        try {
                                            installAdView.setNativeAd(adxWrapper.getAdxNativeAd().mNativeAppInstallAd);
                                        } catch (Exception e) {
                                            removeAllViews();
                                        }
                                    }
                                }
                            } else if (nativeAd.getAdmobAdType() == 0) {
                                //内容模式。没有媒体组件，所以直接设置nativeAd即可
                                if (contentAdView != null) {
                                    if (adxWrapper.isContentAd()) {
                                        try {
                                            contentAdView.setNativeAd(adxWrapper.getAdxNativeAd().mNativeContentAd);
                                        } catch (Exception e) {
                                            removeAllViews();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onViewClicked(View view) {
    }
}

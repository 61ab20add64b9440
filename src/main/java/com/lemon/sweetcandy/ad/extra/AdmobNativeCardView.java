/*
 * Builds a lock-screen card for an AdMob-style native ad, choosing an install-ad or a content-ad
 * layout from the ad's getAdmobAdType value. The constructor calls bindData, which first runs
 * initView to inflate the layout once and register the title, icon, call-to-action and big-image
 * views with the SDK ad view. bindData then fills the text and starts asynchronous image loads.
 * Next it hands the underlying SDK ad object to the matching ad view, based on the channel type
 * and wrapper class, and reports some mismatches through StatsReportHelper. showCard later
 * registers the ad for interaction and attaches the inherited listeners.
 */
package com.lemon.sweetcandy.ad.extra;

import com.lemon.sweetcandy.util.DisplayUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.adx.NativeAdAdxWrapper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyDrawableIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 展示adMobNativeAd 的视图.
 */
public class AdmobNativeCardView extends BaseCardView {
    // 布局View
    private View inflatedView;

    /**
     * Container of the big image; initView forces its height to imageHeight and hides it, and
     * bindData makes it visible again.
     */
    private View bigImageLayout;

    /**
     * Big-image size in pixels: the width is the screen width minus two side margins, and the
     * height is that width divided by 1.9, truncated.
     */
    private int imageWidth, imageHeight;

    /**
     * Placeholder behind the big image. It is shown when loading starts and hidden only after a
     * landscape or square bitmap arrives.
     */
    ImageView bigImageBg;

    /**
     * Registered as the SDK ad view's image view. It receives the cover image, or the icon when
     * the cover URL is null.
     */
    RoundedImageView bigImage;

    /**
     * 用来展示管理adMobNativeAd
     */
    private NativeContentAdView contentAdView;

    /**
     * 用来展示管理adMobNativeInstallAd
     */
    private NativeAppInstallAdView installAdView;

    /**
     * Video area that exists only in the install layout, so it stays null for content ads. It
     * stays hidden until bindData finds video content.
     */
    private MediaView mediaView;


    /**
     * Same as the three-argument constructor with isBroadcast false.
     */
    public AdmobNativeCardView(Context context, NativeAd ad) {
        this(context, ad, false);
    }

    public AdmobNativeCardView(Context context, NativeAd ad, boolean isBroadcast) {
        super(context, ad, isBroadcast);
        // bindData runs initView itself, so the card is inflated and filled before the constructor
        // returns.
        bindData();
    }



    /**
     * 初始化视图 先判断是adMobNativeAd 还是 adMobNativeInstallAd Type 0 ContentAd Type 1 InstallAd
     * 
     * 并进行视图初始化和注册
     */
    @Override
    protected void initView() {
        // Repeated calls keep the first inflation. The inherited inflated flag is also what
        // bindData checks before binding.
        if (inflated) {
            return;
        }

        // 初始化ImageLoader image data
        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .showImageForEmptyUri(SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .showImageOnFail(SweetCandyDrawableIds.screenlock_samll_icon_default)
                        .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
        // Same decoding and caching as the icon options (RGB_565, no memory cache, disk cache on),
        // but with the big-image background as the loading, empty and failure placeholder.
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
        // Example: a 1080 px wide screen with a 24 px margin gives imageWidth 1032 and imageHeight
        // (int)(1032 / 1.9) = 543.
        imageHeight = (int) (imageWidth / 1.9d);
        // 使用SDK提供得到的类型
        int adType = nativeAd.getAdmobAdType();
        // Value 1 selects the install-ad layout and value 0 the content-ad layout. Any other value
        // inflates nothing and leaves inflated false, so bindData returns without binding.
        if (adType == 1 || adType == 1) {// admob
                                         // install ad
            inflatedView =
                    inflate(context, LayoutIds.lock_screen_view_am_screenlock_install_big, this);
            // init admob view
            installAdView =
                    (NativeAppInstallAdView) inflatedView.findViewById(SweetCandyViewIds.google_ad);

            titleView = (TextView) inflatedView.findViewById(SweetCandyViewIds.tv_ad_title);
            iconView = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_small);
            bigImageBg = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image_bg);

            ctaView = (TextView) inflatedView.findViewById(SweetCandyViewIds.btn_click);
            bigImage = (RoundedImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image);

            bigImageLayout = inflatedView.findViewById(SweetCandyViewIds.big_image_layout);
            ViewGroup.LayoutParams bigImageLayoutParams = bigImageLayout.getLayoutParams();
            bigImageLayoutParams.height = imageHeight;
            bigImageLayout.setLayoutParams(bigImageLayoutParams);
            // Hidden until bindData has data to show, so an unbound card shows no empty image
            // frame.
            bigImageLayout.setVisibility(View.GONE);

            // Tells the SDK install-ad view which child shows each asset; bindData fills these
            // same fields afterwards.
            installAdView.setHeadlineView(titleView);
            installAdView.setIconView(iconView);
            installAdView.setBodyView(bodyView);
            installAdView.setImageView(bigImage);
            installAdView.setCallToActionView(ctaView);
            // Focus is requested on the ad view here, and showCard requests touch focus again on
            // the inflated layout.
            installAdView.requestFocus();
            installAdView.requestFocusFromTouch();

            // 支持video
            mediaView = (MediaView) inflatedView.findViewById(SweetCandyViewIds.ad_media);
            // Hidden by default. bindData reveals it only when the install ad reports video
            // content.
            mediaView.setVisibility(View.GONE);

            inflated = true;
            // cardType is set to 1 in both branches.
            cardType = 1;
        } else if (adType == 0 || adType == 0) {
            inflatedView =
                    inflate(context, LayoutIds.lock_screen_view_am_screenlock_content_big, this);

            // init admob view
            contentAdView =
                    (NativeContentAdView) inflatedView.findViewById(SweetCandyViewIds.google_ad);

            titleView = (TextView) inflatedView.findViewById(SweetCandyViewIds.tv_ad_title);
            iconView = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_small);
            bigImageBg = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image_bg);

            ctaView = (TextView) inflatedView.findViewById(SweetCandyViewIds.btn_click);
            bigImage = (RoundedImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image);

            bigImageLayout = inflatedView.findViewById(SweetCandyViewIds.big_image_layout);
            ViewGroup.LayoutParams bigImageLayoutParams = bigImageLayout.getLayoutParams();
            bigImageLayoutParams.height = imageHeight;
            bigImageLayout.setLayoutParams(bigImageLayoutParams);
            bigImageLayout.setVisibility(View.GONE);

            contentAdView.setHeadlineView(titleView);
            // Unlike the install layout, the small icon is registered as the logo view here, and
            // no media view is looked up.
            contentAdView.setLogoView(iconView);
            contentAdView.setBodyView(bodyView);
            contentAdView.setImageView(bigImage);
            contentAdView.setCallToActionView(ctaView);
            contentAdView.requestFocus();
            contentAdView.requestFocusFromTouch();

            inflated = true;
            cardType = 1;
        }
    }

    @Override
    protected void bindData() {
        initView();
        // Stops when initView met an unsupported ad type, because every view field would still be
        // null.
        if (!inflated) {
            return;
        }
        titleView.setText(nativeAd.getAdTitle());
        ctaView.setText(nativeAd.getAdCallToAction());
        bigImageLayout.setVisibility(View.VISIBLE);
        // 绑定大图和图标数据
        this.imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, displayOptions);
        // The cover URL falls back to the icon URL only when it is null; an empty string is passed
        // to the loader as is.
        this.imageLoader.displayImage(
                (nativeAd.getAdCoverImageUrl() == null) ? nativeAd.getAdIconUrl() : nativeAd
                        .getAdCoverImageUrl(), bigImage, fallbackOptions, new SimpleImageLoadingListener() {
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
                        // A null bitmap leaves the placeholder visible.
                        if (loadedImage != null) {
                            // 竖向大图按固定高度等比缩放后居中显示
                            if (loadedImage.getHeight() > loadedImage.getWidth()) {
                                // Portrait bitmaps are scaled to a fixed 162 dp height, keeping
                                // their aspect ratio. For a 600x900 bitmap and a dpToPx result of
                                // 324, width = 600 * 324 / 900 = 216. Multiplying before dividing
                                // keeps the integer result exact.
                                int width =
                                        loadedImage.getWidth() * DisplayUtils.dpToPx(getContext(), 162)
                                                / loadedImage.getHeight();
                                // The new params fill the parent's height and centre the narrow
                                // image horizontally; the placeholder stays visible around it.
                                bigImage.setLayoutParams(new FrameLayout.LayoutParams(width,
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        Gravity.CENTER_HORIZONTAL));
                                bigImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                bigImage.setImageBitmap(loadedImage);
                            } else {
                                // hide the placeholder background.
                                bigImageBg.setVisibility(View.GONE);
                                // Landscape or square bitmaps fill the area with 3 dp rounded
                                // corners, and the placeholder is hidden first.
                                bigImage.setRoundedBitmap(loadedImage, DisplayUtils.dpToPx(context, 3),
                                        12);
                            }
                        }
                    }
                });

        // report the admob bind view error.
        if (nativeAd == null) {
            if (nativeAd.getAdChannelType() == 4) {
                StatsReportHelper.reprotAMCheck(context, -3);
            }
        } else {
            // Channel type 4 expects a NativeAdAMWrapper; any other class is reported with code
            // -4.
            if (nativeAd.getAdChannelType() == 4) {
                if (nativeAd instanceof NativeAdAMWrapper) {
                    NativeAdAMWrapper nativeAdAMWrapper = (NativeAdAMWrapper) nativeAd;
                    if (nativeAdAMWrapper != null) {
                        // 绑定google广告数据 video 主要针对 installAd
                        if (nativeAd.getAdmobAdType() == 1) {
                            // Binds only when this card's install view exists and the wrapper's
                            // own install flag agrees. Otherwise nothing is bound and nothing is
                            // reported.
                            if (installAdView != null && nativeAdAMWrapper.isInstallAd()) {
                                try {
                                    installAdView.setNativeAd(nativeAdAMWrapper.getAdmobNativeAd().mNativeAppInstallAd);
                                } catch (Exception e) {
                                    // If the SDK ad view throws while binding, every child is
                                    // removed, so the card shows nothing.
                                    removeAllViews();
                                }
                                // When the install ad has video, the big image is hidden and the
                                // MediaView takes its place and is registered with the ad view.
                                if (nativeAdAMWrapper.getAdmobNativeAd().mNativeAppInstallAd
                                        .getVideoController().hasVideoContent()
                                        && mediaView != null && bigImage != null) {
                                    bigImage.setVisibility(View.GONE);
                                    mediaView.setVisibility(View.VISIBLE);
                                    installAdView.setMediaView(mediaView);
                                }
                            }
                        } else if (nativeAd.getAdmobAdType() == 0) {
                            if (contentAdView != null && nativeAdAMWrapper.isContentAd()) {
                                try {
                                    contentAdView.setNativeAd(nativeAdAMWrapper.getAdmobNativeAd().mNativeContentAd);
                                } catch (Exception e) {
                                    removeAllViews();
                                }
                            }
                        } else {
                            // A channel-4 wrapper whose ad type is neither 0 nor 1 is reported
                            // with code -5.
                            StatsReportHelper.reprotAMCheck(context, -5);
                        }
                    }
                } else {
                    // reprot 绑定view的类型错误
                    StatsReportHelper.reprotAMCheck(context, -4);
                }
            } else if (nativeAd.getAdChannelType() == 13) {
                // Channel type 13 follows the same pattern with NativeAdAdxWrapper, but without
                // video handling or mismatch reports.
                if (nativeAd instanceof NativeAdAdxWrapper) {
                    NativeAdAdxWrapper nativeAdAdxWrapper = (NativeAdAdxWrapper) nativeAd;
                    if (nativeAdAdxWrapper != null) {
                        if (nativeAd.getAdmobAdType() == 1 ) {
                            if (installAdView != null && nativeAdAdxWrapper.isInstallAd()) {
                                try {
                                    installAdView.setNativeAd(nativeAdAdxWrapper.getAdxNativeAd().mNativeAppInstallAd);
                                } catch (Exception e) {
                                    removeAllViews();
                                }
                            }
                        } else if (nativeAd.getAdmobAdType() == 0) {
                            if (contentAdView != null && nativeAdAdxWrapper.isContentAd()) {
                                try {
                                    contentAdView.setNativeAd(nativeAdAdxWrapper.getAdxNativeAd().mNativeContentAd);
                                } catch (Exception e) {
                                    removeAllViews();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty: this card adds no click behaviour of its own.
     */
    @Override
    protected void onCardClicked(View v) {
    }

    @Override
    public void showCard() {
        // Registers the ad for interaction with a null view, then logs whether the layout is
        // focused and requests touch focus. The inherited registerListener runs last.
        this.nativeAd.registerViewForInteraction(null);
        if (inflatedView != null) {
            LogHelper.d("toolbox", "sbam touch1 =" + inflatedView.isFocused());
            inflatedView.requestFocusFromTouch();
        }
        registerListener();
    }
}

/*
 * Shows a native ad as a 90 dp card whose layout and attached ad view depend on the ad's type
 * code. buildLayout picks a content layout for code 0 or an install layout for code 1. findViews
 * maps the inherited title, body and call-to-action views onto the fields that bindData fills.
 * bindData loads the cover and icon images and sets the text. It then hands the wrapped Google
 * native ad object to the inflated ad view, choosing the call by type code and channel. A wrapper
 * of an unknown class, or an unmatched type and channel pair, is reported through
 * StatsReportHelper with a negative code instead.
 */
package com.duapps.antivirus.card.adview;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.admob1.NativeAdAM1Wrapper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.ImageLoaderInit;
import com.duapps.antivirus.card.ui.AdmobAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdmobAdCardView extends AdmobAdView {

    /**
     * The card asks for a fixed 90 dp height whatever the content or type code.
     */
    @Override
    public int getDesirePostHeight() {
        return Utils.dip2px(getContext(), 90);
    }

    @Override
    protected void buildLayout() {
        // Type 0 inflates the content layout and type 1 the install layout. Any other value
        // inflates nothing, so the lookups in findViews return null.
        int type = nativeAd.getAdmobAdType();
        if (type == 0) {
            inflate(getContext(), R.layout.ad_am_content_invader, this);
        } else if (type == 1) {
            inflate(getContext(), R.layout.ad_am_install_invader, this);
        }
    }

    @Override
    protected void findViews() {
        // The parent's lookup runs first. The inherited titleView, bodyView and ctaView are then
        // aliased into the fields that bindData writes to.
        super.findViews();
        coverImage = (ImageView) findViewById(R.id.toolbox_normal_list_item_image);
        iconImage = (ImageView) findViewById(R.id.toolbox_normal_listitem_icon);
        titleText = titleView;
        bodyText = bodyView;
        ctaText = ctaView;
    }

    @Override
    protected void bindData() {
        // Nothing is bound until the parent's admobLoaded flag is set; until then the card stays
        // as inflated.
        if (admobLoaded) {
            String imageUrl = nativeAd.getAdCoverImageUrl();
            String iconUrl = nativeAd.getAdIconUrl();
            LogHelper.d("Image url: ", imageUrl);
            LogHelper.d("Icon url: ", iconUrl);

            // The poster area is hidden when there is no cover URL, so a card without an image
            // collapses to icon and text.
            posterHolder.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(imageUrl)) {
                // The cover uses RGB_565, which takes two bytes per pixel instead of four for
                // ARGB_8888. It is cached on disk only and delivered through
                // ImageViewLoadListener, which blurs it before setting it on coverImage.
                DisplayImageOptions mp_imageOptions = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .decodingOptions(new BitmapFactory.Options())
                        .showImageForEmptyUri(R.drawable.def_invader_ad_img)
                        .showImageOnFail(R.drawable.def_invader_ad_img)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .build();
                imageLoader.loadImage(imageUrl, mp_imageOptions, new ImageViewLoadListener(coverImage));
            }

            // One placeholder covers loading, an empty URL and failure. RoundedBitmapDisplayer
            // rounds the icon's corners by 9 dp, and the icon is cached neither in memory nor on
            // disk.
            DisplayImageOptions mp_iconOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_small)
                    .showImageForEmptyUri(R.drawable.default_small)
                    .showImageOnFail(R.drawable.default_small)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false)
                    .displayer(new RoundedBitmapDisplayer(Utils.dip2px(getContext(), 9)))
                    .cacheOnDisk(false)
                    .build();
            // The icon goes through the loader from ImageLoaderInit rather than the imageLoader
            // field used for the cover.
            ImageLoaderInit.getImageLoader(getContext()).displayImage(iconUrl, iconImage, mp_iconOptions);

            titleText.setText(nativeAd.getAdTitle());
            bodyText.setText(nativeAd.getAdBody());
            ctaText.setText(nativeAd.getAdCallToAction());

            NativeAdAMWrapper amView = null;
            NativeAdAM1Wrapper am1View = null;
            // Only these two wrapper classes expose the Google native ad object. Any other
            // NativeAd is reported with code -4, and binding stops after the text has been set.
            if (nativeAd instanceof NativeAdAMWrapper) {
                amView = (NativeAdAMWrapper) nativeAd;
            } else if (nativeAd instanceof NativeAdAM1Wrapper) {
                am1View = (NativeAdAM1Wrapper) nativeAd;
            } else {
                StatsReportHelper.reprotAMCheck(getContext(), -4);
                return;
            }

            if (amView != null || am1View != null) {
                // Each branch pairs a type code (1 install, 0 content) with a channel (AM or AM1).
                // This keeps the cast of adView in line with the layout buildLayout inflated, and
                // the wrapper's own install or content check must also agree.
                if (nativeAd.getAdmobAdType() == 1
                        && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM) {
                    if (adView != null && amView != null && amView.isInstallAd()) {
                        ((NativeAppInstallAdView) adView).setNativeAd(amView.getAdmobNativeAd().mNativeAppInstallAd);
                    }
                } else if (nativeAd.getAdmobAdType() == 0
                        && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM) {
                    if (adView != null && amView != null && amView.isContentAd()) {
                        ((NativeContentAdView) adView).setNativeAd(amView.getAdmobNativeAd().mNativeContentAd);
                    }
                } else if (nativeAd.getAdmobAdType() == 1
                        && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1) {
                    if (adView != null && am1View != null && am1View.isInstallAd()) {
                        // For AM1 ads, a failure while attaching the ad object removes every child
                        // view, leaving an empty card rather than a half-bound one.
                        try {
                            ((NativeAppInstallAdView) adView).setNativeAd(am1View.getAdmobNativeAd().mNativeAppInstallAd);
                        } catch (Exception e) {
                            removeAllViews();
                        }
                    }
                } else if (nativeAd.getAdmobAdType() == 0
                        && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1) {
                    if (adView != null && am1View != null && am1View.isContentAd()) {
                        try {
                            ((NativeContentAdView) adView).setNativeAd(am1View.getAdmobNativeAd().mNativeContentAd);
                        } catch (Exception e) {
                            removeAllViews();
                        }
                    }
                } else {
                    StatsReportHelper.reprotAMCheck(getContext(), -5); // 广告类型错误
                }
            }
        }
    }

    public AdmobAdCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}

/*
 * Shows one native ad as a card. It uses a small layout when the ad has no cover image and a large
 * one when it does. findViews looks up the views of whichever layout buildLayout inflated, using
 * the same empty-or-not test on the cover URL. bindData then fills those views: the icon, title,
 * body and call-to-action text, an ad-choices or brand marker chosen by channel, and then either
 * autoplaying Facebook video in the media view or the cover image. A listener given to
 * setDXClickListener is wrapped so that each click is also reported to FacebookAdReporter, and
 * registerClickViews reports the show.
 */
package com.duapps.antivirus.card.ui;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.ImageLoaderInit;
import com.duapps.antivirus.card.adview.CardClickListener;
import com.duapps.antivirus.handler.FacebookAdReporter;
import com.facebook.ads.AdChoicesView;

public class NativeAdCard extends BaseNativeAdView {
    /**
     * adIconFb and adIconNotFb are alternate ad markers. Each branch of refreshAdChoices makes one
     * of them visible and hides the other.
     */
    protected ImageView adIconFb, adIconNotFb;
    protected LinearLayout adChoicesContainer;

    private TextView brandText;

    /**
     * The wrapper is created for the first non-null listener and then reused. Only its delegate is
     * replaced after that.
     */
    private NativeAdClickListener adClickListener;

    /**
     * This callback runs only for Facebook video, because bindData installs it only there. When
     * the media view has not recorded the click itself, the icon view is passed to
     * Utils.setViewOnClick.
     */
    private DuMediaCallBack mediaCallBack = new DuMediaCallBack() {
        @Override
        public void onAdClick() {
            if (mediaView != null) {
                if (iconImage != null && !mediaView.isClicked()) {
                    Utils.setViewOnClick(iconImage);
                }
            }
        }
    };

    public NativeAdCard(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    protected void buildLayout() {
        // An empty or null cover URL picks the small layout. findViews and bindData repeat this
        // test, so the three methods must stay in step.
        if (TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
            inflate(getContext(), R.layout.layout_ad_small_card, this);
        } else {
            inflate(getContext(), R.layout.layout_ad_large_card, this);
        }
    }

    @Override
    protected void findViews() {
        String imageUrl = nativeAd.getAdCoverImageUrl();

        adIconFb = (ImageView) findViewById(R.id.ad_icon_for_fb);
        adIconNotFb = (ImageView) findViewById(R.id.ad_icon_not_for_fb);
        adChoicesContainer = (LinearLayout) this.findViewById(R.id.fb_adchoices_view);
        brandText = (TextView) this.findViewById(R.id.taboola_right_brand);
        if (TextUtils.isEmpty(imageUrl)) { //没有图片
            // The small layout takes the body from the description view and the call to action
            // from the free button. No cover image or media view is looked up in this branch.
            iconImage = (ImageView) this.findViewById(R.id.toolbox_normal_listitem_icon);
            titleText = (TextView) this.findViewById(R.id.toolbox_normal_listitem_name);
            bodyText = (TextView) this.findViewById(R.id.toolbox_normal_listitem_des);
            ctaText = (TextView) this.findViewById(R.id.toolbox_normal_listitem_free_btn);
        } else {
            coverImage = (ImageView) this.findViewById(R.id.toolbox_normal_list_item_image);
            int screenWidthInt = this.getResources().getDisplayMetrics().widthPixels;
            int left = 0;
            // A left margin is subtracted from the width, twice, only when this object is not of
            // the com.duapps.antivirus.card.NativeAdCard type.
            if (!(NativeAdCard.this instanceof com.duapps.antivirus.card.NativeAdCard)) {
                left = this.getResources().getDimensionPixelSize(R.dimen.toolbox_card_icon_margin_left);
            }
            // The media height keeps a 1.9:1 width-to-height ratio over the width that remains
            // after two margins of each kind. For example, a 1080 px screen with a 24 px item
            // margin and a 30 px left margin gives (1080 - 48 - 60) / 1.9 = 511.58, which is cast
            // down to 511.
            int mediaHeight = (int) ((screenWidthInt - this.getResources().getDimensionPixelSize(R.dimen.diagnostic_item_margin_bottom) * 2 - left * 2) / 1.9);
            mediaView = (DuMediaView) this.findViewById(R.id.card_media_view);
            // The cover image's layout params are resized and then shared with the media view, so
            // both get the same height. The cast requires the cover image to sit in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
            layoutParams.height = mediaHeight;
            mediaView.setLayoutParams(layoutParams);
            iconImage = (ImageView) this.findViewById(R.id.toolbox_normal_listitem_icon);
            titleText = (TextView) this.findViewById(R.id.toolbox_normal_listitem_name);
            bodyText = (TextView) this.findViewById(R.id.toolbox_normal_listitem_content);
            ctaText = (TextView) this.findViewById(R.id.large_button);
        }
    }

    @Override
    protected void bindData() {
        String imageUrl = nativeAd.getAdCoverImageUrl();
        String iconUrl;
        // Taboola ads use the cover image as their icon. Other channels use the icon URL.
        if (nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_TB) {
            iconUrl = nativeAd.getAdCoverImageUrl();
        } else {
            iconUrl = nativeAd.getAdIconUrl();
        }
        LogHelper.d("Image url: ", imageUrl);
        LogHelper.d("Icon url: ", iconUrl);

        refreshAdChoices();
        //加载icon
        final DisplayImageOptions optionsIcon = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_small)
                .showImageForEmptyUri(R.drawable.default_small)
                .showImageOnFail(R.drawable.default_small)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .displayer(new RoundedBitmapDisplayer(Utils.dip2px(getContext(), 9)))
                .cacheOnDisk(false)
                .build();
        // Icons show a placeholder while loading, for an empty URI and on failure. They are drawn
        // with 9dp rounded corners and are cached neither in memory nor on disk.
        ImageLoader imageLoader = ImageLoaderInit.getImageLoader(getContext());
        imageLoader.displayImage(iconUrl, iconImage, optionsIcon);

        titleText.setText(nativeAd.getAdTitle());
        bodyText.setText(nativeAd.getAdBody());
        ctaText.setText(nativeAd.getAdCallToAction());

        // video for fb only
        if (nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_FB
                && mediaView != null) {
            // For Facebook ads with a media view, autoplaying video replaces the cover image.
            // coverImage and mediaView are both looked up only in the large-layout branch of
            // findViews.
            coverImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            com.facebook.ads.NativeAd fbAd = (com.facebook.ads.NativeAd) nativeAd.getRealData();
            if (fbAd != null) {
                mediaView.setDuAdData(nativeAd);
                mediaView.setAutoplay(true);
                mediaView.setDuMediaCallBack(mediaCallBack);
                // Returning here skips the cover image code below. If the real data is null, the
                // method falls through and shows the cover image instead.
                return;
            }
        }

        //无所有平台的视频
        if (mediaView != null) {
            // This is reached for every non-Facebook ad and for a Facebook ad whose real data is
            // null.
            mediaView.setDuMediaCallBack(null);
            mediaView.setVisibility(View.GONE);
        }

        //展示封面图
        if (nativeAd.getAdCoverImageUrl() != null && coverImage != null) {
            // Cover images are cached on disk but not in memory, unlike the icon, which is cached
            // in neither.
            DisplayImageOptions opt = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false)
                    .cacheOnDisk(true).build();
            coverImage.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), coverImage, opt);
        }
    }

    @Override
    public void registerClickViews() {
        super.registerClickViews();

        // The show is reported only after the base class has registered the click views.
        FacebookAdReporter.reportShow(getContext(), nativeAd);
    }

    @Override
    public void setDXClickListener(CardClickListener clickListener) {
        // A null listener is ignored and leaves any earlier wrapper in place.
        if (clickListener != null) {
            if (adClickListener == null) {
                adClickListener = new NativeAdClickListener(this, clickListener);
            } else {
                adClickListener.setDelegate(clickListener);
            }
            // The base class receives the wrapper rather than the caller's listener, so each click
            // also reaches FacebookAdReporter.reportClick.
            super.setDXClickListener(adClickListener);
        }
    }

    private void refreshAdChoices() {
        // There are three cases. If needsClickViews() is true, the ad is treated as Facebook and
        // an AdChoicesView built from its real data is added. Taboola ads show a brand line
        // instead. Every other ad shows the non-Facebook marker and hides the choices container.
        if (needsClickViews()) {
            adIconNotFb.setVisibility(View.GONE);
            adIconFb.setVisibility(View.VISIBLE);
            adChoicesContainer.setVisibility(View.VISIBLE);
            // The real data must be a Facebook NativeAd here, or this cast throws
            // ClassCastException.
            com.facebook.ads.NativeAd fbAd = (com.facebook.ads.NativeAd) nativeAd.getRealData();
            AdChoicesView adChoicesView = new AdChoicesView(getContext(), fbAd, true);
            adChoicesContainer.addView(adChoicesView);
        } else if (nativeAd != null && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_TB) {
            adIconNotFb.setVisibility(View.GONE);
            adIconFb.setVisibility(View.VISIBLE);
            // The brand text falls back to this fixed sponsor line when getBrand() is null or
            // empty. Taboola ads reuse the Facebook-style marker.
            String brand = "Sponsord by Taboola";
            if (nativeAd.getBrand() != null && !nativeAd.getBrand().isEmpty()) {
                brand = nativeAd.getBrand();
            }
            if (brandText != null) {
                brandText.setText(brand);
                brandText.setVisibility(View.VISIBLE);
            }
        } else {
            adIconNotFb.setVisibility(View.VISIBLE);
            adIconFb.setVisibility(View.GONE);
            adChoicesContainer.setVisibility(View.GONE);
        }
    }
}

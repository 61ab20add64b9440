/*
 * Shows a native ad with a title, a body, a call-to-action button and either an autoplaying
 * DuMediaView, for Facebook ads that carry their SDK object, or a cover image loaded by Universal
 * Image Loader. bindViews looks up the views. bindAd adds AdChoices for Facebook ads, fills the
 * texts and chooses between the media view and the image. registerInteraction registers the
 * button, binds the callbacks and reports an impression. setDXClickListener routes every listener
 * through one AdClickDelegate so that clicks are reported as well.
 */
package com.duapps.antivirus.card.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.adview.AdClickListener;
import com.duapps.antivirus.handler.FacebookAdReporter;
import com.duapps.ad.base.Utils;
import com.facebook.ads.AdChoicesView;

public class StandardAdView extends AdContainerView {
    protected LinearLayout adChoicesContainer;
    private AdClickDelegate clickListener;
    private DuMediaCallBack mediaCallBack = new DuMediaCallBack() {

        @Override
        public void onAdClick() {
            // When the media view reports a click that its own flag has not recorded,
            // clickableView is passed to Utils.setViewOnClick.
            if (mediaView != null && clickableView != null && !mediaView.isClicked()) {
                Utils.setViewOnClick(clickableView);
            }
        }
    };

    public StandardAdView(Context context, NativeAd ad) {
        super(context, ad);

    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.layout_ad_splash_standard, this);
    }

    @Override
    protected void bindViews() {
        adChoicesContainer = (LinearLayout) findViewById(R.id.fb_adchoices_view);
        coverImage = (ImageView) findViewById(R.id.toolbox_normal_list_item_image);
        mediaView = (DuMediaView) findViewById(R.id.card_media_view);
        // The media view shares the cover image's RelativeLayout params object, so both get the
        // same size and position rules and either can fill the slot.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        mediaView.setLayoutParams(layoutParams);
        titleView = (TextView) findViewById(R.id.toolbox_normal_listitem_name);
        bodyView = (TextView) findViewById(R.id.toolbox_normal_listitem_content);
        ctaView = (TextView) findViewById(R.id.large_button);
    }

    @Override
    protected void bindAd() {
        // 如果是fb广告，需要添加广告选择
        addAdChoices();
        // Title and body may carry HTML markup, which Html.fromHtml turns into styled text.
        titleView.setText(Html.fromHtml(ad.getAdTitle()));
        bodyView.setText(Html.fromHtml(ad.getAdBody()));
        ctaView.setText(ad.getAdCallToAction());
        //如果是FB广告，并且video提供高填充提供上了是视频的，需要展示视频
        if (ad.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_FB && mediaView != null) {
            coverImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ad.getRealData();
            if (nativeAd != null) {
                mediaView.setDuAdData(ad);
                mediaView.setAutoplay(true);
                mediaView.setDuMediaCallBack(mediaCallBack);
                return;
            }
        }
        //否则展示的是普通图片广告
        if (mediaView != null) {
            // Clearing the callback stops click forwarding while a plain image is shown.
            mediaView.setDuMediaCallBack(null);
            mediaView.setVisibility(View.GONE);
        }
        if (ad.getAdCoverImageUrl() != null && coverImage != null) {
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x500 cover takes
            // 1,000,000 bytes instead of 2,000,000; images are cached on disk only.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    // 设置图片解码配置
                    .decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
            coverImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(ad.getAdCoverImageUrl(),
                    coverImage, options);
        }
    }

    @Override
    public void registerInteraction() {
        ad.registerViewForInteraction(ctaView);
        bindCallbacks();
        // The impression is reported after the click view and callbacks are registered.
        FacebookAdReporter.reportShow(getContext(), ad);
    }

    @Override
    public void setDXClickListener(AdClickListener clickListener) {
        // A null listener is ignored, and the previous one stays in place.
        if (clickListener != null) {
            // One delegate is created per view and reused; later calls only swap its inner
            // listener, so the parent always receives the same wrapper.
            if (this.clickListener == null) {
                this.clickListener = new AdClickDelegate(this, clickListener);
            } else {
                this.clickListener.setDelegate(clickListener);
            }
            super.setDXClickListener(this.clickListener);
        }
    }

    /**
     * 添加广告选择
     */
    private void addAdChoices() {
        // For the Facebook channel, shows the container and appends an AdChoicesView built from
        // the underlying Facebook ad; for other channels the container is left as it is.
        if (ad != null && ad.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_FB) {
            adChoicesContainer.setVisibility(View.VISIBLE);
            com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ad.getRealData();
            AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
            adChoicesContainer.addView(adChoicesView);
        }
    }
}

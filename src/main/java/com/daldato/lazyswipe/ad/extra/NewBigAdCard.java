/*
 * Builds a big card for one native ad that shows a cover image, or, for ads of channel type 2 or
 * 10, an autoplaying media view with an AdChoices badge. The constructor calls bindAd, which runs
 * initViews to inflate the layout and size both image areas, then fills title, icon and cover and
 * switches views by channel type. registerClickViews uses the same channel test: those ads
 * register only the media, icon and call-to-action views, and other ads register the card alone.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.R;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.AdChoicesView;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * card show big ad.
 * add facebook media view
 */
public class NewBigAdCard extends BaseCardView {
    private ViewGroup infoArea;
    private DuMediaView mediaView;
    /**
     * Screen width minus the card margin on both sides, in pixels; only used in initViews to
     * derive imageHeight.
     */
    private int cardWidth;
    /**
     * Height of a 1.9:1 area for the card width, given to both the cover image and the media view.
     */
    private int imageHeight;
    private View contentView;

    public NewBigAdCard(Context context, NativeAd ad) {
        this(context, ad, false);
    }

    /**
     * The preview flag goes to the base class; bindAd runs last so the card is filled as soon as
     * it is built.
     */
    public NewBigAdCard(Context context, NativeAd ad, boolean preview) {
        super(context, ad, preview);
        //初始化各view
        bindAd();
    }

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    protected void initViews() {
        // The inherited initialized flag lets this body run only once, so the bindAd call does not
        // inflate the layout again.
        if (!initialized) {
            iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.swipe_samll_icon_default).showImageForEmptyUri(R.drawable.swipe_samll_icon_default)
                    .showImageOnFail(R.drawable.swipe_samll_icon_default).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();

            // Cover images decode as RGB_565, are cached on disk but not in memory, and get
            // corners rounded by the big card corner radius.
            coverOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelOffset(R.dimen.swipe_new_big_card_round_corner)))
                    .build();
            cardWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R
                    .dimen.swipe_new_big_card_margin) * 2;
            // Example: a 1080 px screen with a 24 px margin gives cardWidth 1032 and imageHeight
            // (int)(1032 / 1.9) = 543.
            imageHeight = (int) (cardWidth / 1.9);
            contentView = inflate(context, R.layout.swipe_new_big_card, this);
            bigImage = (ImageView) contentView.findViewById(R.id.big_image);
            mediaView = (DuMediaView) contentView.findViewById(R.id.du_media_view);
            infoArea = (ViewGroup) contentView.findViewById(R.id.info_area);
            titleView = (TextView) contentView.findViewById(R.id.title);
            iconView = (ImageView) contentView.findViewById(R.id.icon);
            ctaView = (TextView) contentView.findViewById(R.id.btn_dl);
            // The same LayoutParams object is given to both the cover image and the media view, so
            // both end up imageHeight tall.
            ViewGroup.LayoutParams layoutParams = bigImage.getLayoutParams();
            layoutParams.height = imageHeight;
            bigImage.setLayoutParams(layoutParams);
            mediaView.setLayoutParams(layoutParams);
            initialized = true;
        }
    }

    /**
     * Uses views found in initViews, so initViews must run first.
     */
    @Override
    protected void bindAd() {
        //初始化各view
        initViews();
        //绑定数据到ui上
        titleView.setText(ad.getAdTitle());
        ctaView.setText(ad.getAdCallToAction());
        //广告图标
        imageLoader.displayImage(ad.getAdIconUrl(), iconView, iconOptions);
        //广告封面大图
        imageLoader.displayImage(ad.getAdCoverImageUrl(), bigImage, coverOptions);
        // focebook card父容器设置包装背景
        if (ad != null && (ad.getAdChannelType() == 2 || ad.getAdChannelType() == 10)) {
            infoArea.setBackgroundResource(R.drawable.swipe_new_big_fb_dl_bg);
            // INVISIBLE rather than GONE keeps the cover's space in the layout while the media
            // view shows in its place.
            bigImage.setVisibility(View.INVISIBLE);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setDuAdData(ad);
            mediaView.setAutoplay(true);
            contentView.findViewById(R.id.add_label).setVisibility(View.GONE);
            contentView.findViewById(R.id.add_fb_label).setVisibility(View.VISIBLE);
            //初始化AdChoicesView
            AdChoicesView adChoicesView = new AdChoicesView(context, (com.facebook.ads.NativeAd) ad.getRealData(), true);
            //设置layout和显示位置(AdChoicesView显示在adchoicesLayout的右上角)
            FrameLayout.LayoutParams adchoicesParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The badge frame sits at the right edge and is added after the inflated children, so
            // it is drawn after them.
            adchoicesParams.gravity = Gravity.RIGHT;
            FrameLayout adchoicesLayout = new FrameLayout(context);
            adchoicesLayout.setLayoutParams(adchoicesParams);
            adchoicesLayout.addView(adChoicesView);
            ((ViewGroup)contentView).addView(adchoicesLayout);
        }

    }

    /**
     * register click views; for facebook cards the media view, icon view and
     * call-to-action view are registered as clickable.
     */
    @Override
    public void registerClickViews() {
        //注册各View至底层
        if (ad != null && (ad.getAdChannelType() == 2 || ad.getAdChannelType() == 10)) {
            // This test matches the one in bindAd, since the media view only receives ad data on
            // that path.
            List<View> clickViews = new ArrayList<View>();
            clickViews.add(mediaView);
            clickViews.add(iconView);
            clickViews.add(ctaView);
            ad.registerViewForInteraction(this, clickViews);
            setClickable(true);
        } else {
            // Other channels pass only the card, with no list of views.
            ad.registerViewForInteraction(this);
        }
    }
}

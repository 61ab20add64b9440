/*
 * Builds a card that shows one native ad with an autoplaying media view, a title, an icon, a
 * call-to-action text and an AdChoices badge. The constructor calls bindAd, which first runs
 * initViews to inflate the layout and size the media view, then fills those views from the ad.
 * registerClickViews is a separate step that hands the media, icon and call-to-action views to the
 * ad, so it needs initViews to have found them first.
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
public class FbBigAdCard extends BaseCardView {
    private ViewGroup infoArea;
    private DuMediaView mediaView;
    /**
     * Screen width minus the card margin on both sides, in pixels; it is only used inside
     * initViews to derive imageHeight.
     */
    private int cardWidth;
    /**
     * Height of a 1.9:1 area for the card width; the media view gets this minus the info area
     * height.
     */
    private int imageHeight;
    private View contentView;


    public FbBigAdCard(Context context, NativeAd ad) {
        this(context, ad, false);
    }

    /**
     * The preview flag goes straight to the base class, and bindAd runs at the end so the card is
     * filled as soon as it is built.
     */
    public FbBigAdCard(Context context, NativeAd ad, boolean preview) {
        super(context, ad, preview);
        //初始化各view
        bindAd();
    }

    @Override
    protected void initViews() {
        // The inherited initialized flag lets this body run only once, so the bindAd call does not
        // inflate the layout a second time.
        if (!initialized) {
            // Icons show the default small icon while loading, for an empty URL and on failure;
            // they decode as RGB_565 and are cached on disk but not in memory.
            iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.swipe_samll_icon_default).showImageForEmptyUri(R.drawable.swipe_samll_icon_default)
                    .showImageOnFail(R.drawable.swipe_samll_icon_default).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();

            // Same decoding and caching as the icon options, with corners rounded by the big card
            // corner radius.
            coverOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelOffset(R.dimen.swipe_new_big_card_round_corner)))
                    .build();
            cardWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R
                    .dimen.swipe_new_big_card_margin) * 2;
            // Example: a 1080 px screen with a 24 px margin gives cardWidth 1032 and imageHeight
            // (int)(1032 / 1.9) = 543.
            imageHeight = (int) (cardWidth / 1.9);
            contentView = inflate(context, R.layout.swipe_new_big_card_fb, this);
            mediaView = (DuMediaView) contentView.findViewById(R.id.du_media_view);
            infoArea = (ViewGroup) contentView.findViewById(R.id.info_area);
            titleView = (TextView) contentView.findViewById(R.id.title);
            iconView = (ImageView) contentView.findViewById(R.id.icon);
            ctaView = (TextView) contentView.findViewById(R.id.btn_dl);
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            // The media view and the info area share imageHeight, so the media view gets what is
            // left, e.g. 543 minus the info area height dimen.
            layoutParams.height = imageHeight - getResources().getDimensionPixelOffset(R.dimen.swipe_new_big_card_info_area_height);
            mediaView.setLayoutParams(layoutParams);
            initialized = true;
        }
    }

    /**
     * Uses titleView, ctaView, iconView, infoArea and mediaView, so initViews must run first to
     * find them.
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
        // focebook card父容器设置包装背景
        infoArea.setBackgroundResource(R.drawable.swipe_new_big_fb_dl_bg);
        // The media view takes the ad object itself and starts playing without a tap.
        mediaView.setDuAdData(ad);
        mediaView.setAutoplay(true);
        //初始化AdChoicesView
        AdChoicesView adChoicesView = new AdChoicesView(context, (com.facebook.ads.NativeAd) ad.getRealData(), true);
        //设置layout和显示位置(AdChoicesView显示在adchoicesLayout的右上角)
        FrameLayout.LayoutParams adchoicesParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The AdChoices view above is built from the ad's real data cast to a Facebook NativeAd,
        // so this card only fits ads backed by that type; its frame sits at the right edge and is
        // added after the inflated children, so it is drawn after them.
        adchoicesParams.gravity = Gravity.RIGHT;
        FrameLayout adchoicesLayout = new FrameLayout(context);
        adchoicesLayout.setLayoutParams(adchoicesParams);
        adchoicesLayout.addView(adChoicesView);
        ((ViewGroup) contentView).addView(adchoicesLayout);
    }

    @Override
    public void registerClickViews() {
        //注册各View至底层
        List<View> clickViews = new ArrayList<View>();
        // Only the media, icon and call-to-action views go in the list; the card itself is passed
        // as the container.
        clickViews.add(mediaView);
        clickViews.add(iconView);
        clickViews.add(ctaView);
        ad.registerViewForInteraction(this, clickViews);
        setClickable(true);
    }

    /**
     * Left empty; all setup happens in initViews and bindAd.
     */
    @Override
    protected void onViewReady(View view) {

    }
}

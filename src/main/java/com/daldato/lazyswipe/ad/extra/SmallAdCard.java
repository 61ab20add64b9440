/*
 * Builds a compact card for one native ad with an icon, a title, an optional description and a
 * call-to-action text. The constructor calls bindAd, which runs initViews to inflate the layout
 * and find the views, then fills them from the ad.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.R;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * card show small ad.
 */
public class SmallAdCard extends BaseCardView {


    private View contentView;

    public SmallAdCard(Context context, NativeAd ad) {
        super(context, ad);
        //初始化各view
        bindAd();
    }

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    protected void initViews() {
        // The inherited initialized flag lets this body run only once, so repeat binds reuse the
        // same views.
        if (!initialized) {
            // The ad card icon background shows while loading, for an empty URL and on failure;
            // icons decode as RGB_565 and are cached on disk only.
            iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.swipe_ad_card_icon_bg).showImageForEmptyUri(R.drawable.swipe_ad_card_icon_bg)
                    .showImageOnFail(R.drawable.swipe_ad_card_icon_bg).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
            contentView = inflate(context, R.layout.swipe_small_ad_card, this);
            iconView = (ImageView) contentView.findViewById(R.id.ad_icon);
            titleView = (TextView) contentView.findViewById(R.id.ad_title);
            descView = (TextView) contentView.findViewById(R.id.ad_desc);
            ctaView = (TextView) contentView.findViewById(R.id.ad_call_to_action);
            initialized = true;
        }
    }

    @Override
    protected void bindAd() {
        //初始化各view
        initViews();
        //绑定数据到ui上
        //广告图标
        imageLoader.displayImage(ad.getAdIconUrl(), iconView, iconOptions);
        titleView.setText(ad.getAdTitle());
        // A null or empty body hides the description with GONE so the layout closes the gap;
        // otherwise it is made visible again before setting the text.
        if (TextUtils.isEmpty(ad.getAdBody())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(ad.getAdBody());
        }
        ctaView.setText(ad.getAdCallToAction());
    }
}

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
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Card with icon, title, call to action and a wide cover image.
 */
public class BigAdCard extends BaseCardView {

    RoundedImageView bigImage;
    private View rootView;
    private int cardWidth;
    private int cardHeight;

    public BigAdCard(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
        bindData();
    }

    @Override
    protected void initViews() {
        if (viewInflated) {
            return;
        }
        displayOptions = new com.g.a.b.e_2().a(DrawableIds.swipe_ad_card_icon_bg).b(DrawableIds.swipe_ad_card_icon_bg)
                .c(DrawableIds.swipe_ad_card_icon_bg).a(Bitmap.Config.RGB_565).a(new BitmapFactory.Options())
                .a(false).b(true)
                .a();
        coverOptions = new com.g.a.b.e_2().a(Bitmap.Config.RGB_565).a(new BitmapFactory.Options()).a(false).b(true)
                .a();
        // Image height is the width divided by 1.9, e.g. 1000px wide gives 526px.
        cardWidth = context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(Dimen.swipe_big_ad_margin) * 2;
        cardHeight = (int) (cardWidth / 1.9);
        rootView = inflate(context, LayoutResources.swipe_big_ad_card, this);
        iconView = (ImageView) rootView.findViewById(IdResources.ad_icon);
        titleView = (TextView) rootView.findViewById(IdResources.ad_title);
        ctaView = (TextView) rootView.findViewById(IdResources.ad_call_to_action);
        bigImage = (RoundedImageView) rootView.findViewById(IdResources.ad_big_image);
        ViewGroup.LayoutParams layoutParams = bigImage.getLayoutParams();
        layoutParams.height = cardHeight;
        bigImage.setLayoutParams(layoutParams);
        viewInflated = true;
    }

    @Override
    protected void bindData() {
        initViews();
        titleView.setText(nativeAd.getAdTitle());
        ctaView.setText(nativeAd.getAdCallToAction());
        imageLoader.a(nativeAd.getAdIconUrl(), iconView, displayOptions);
        imageLoader.a(nativeAd.getAdCoverImageUrl(), bigImage, coverOptions, new com.g.a.b.f.a_2() {
            @Override
            public void a(String imageUri, View view) {
            }

            @Override
            public void a(String imageUri, View view, com.g.a.b.a.b_2 failReason) {

            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // round the top-left and top-right corners
                    bigImage.setRoundedBitmap(loadedImage, Utils.dip2px(context, 3.0f), 3);
                }
            }

            @Override
            public void b(String imageUri, View view) {

            }
        });
        // Recorded after binding so the source type matches the ad shown.
        sourceType = nativeAd.getSourceType();
    }

    @Override
    protected void onViewClicked(View view) {
    }
}

package com.duapps.antivirus.card.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.MopubAdCardView;

public class MopubInvaderCardView extends MopubAdCardView {
    @Override
    protected void buildLayout() {
        inflate(getContext(), R.layout.ad_mp_invader_view, this);
    }

    @Override
    protected void bindData() {
        // Binding runs whether or not the ad was rendered, unlike the Admob cards.
        String imageUrl = nativeAd.getAdCoverImageUrl();
        String iconUrl = nativeAd.getAdIconUrl();
        LogHelper.d("Image url: ", imageUrl);
        LogHelper.d("Icon url: ", iconUrl);

        if (coverImage != null) {
            // An empty cover URL shows the default image at once and starts no load.
            if (TextUtils.isEmpty(imageUrl)) {
                coverImage.setImageResource(R.drawable.def_invader_ad_img);
            } else {
                com.g.a.b.d_2 mp_imageOptions = new com.g.a.b.e_2()
                        .a(Bitmap.Config.RGB_565)
                        .a(new BitmapFactory.Options())
                        .b(R.drawable.def_invader_ad_img)
                        .c(R.drawable.def_invader_ad_img)
                        .a(false)
                        .b(true)
                        .a();
                // Decodes at a 40x40 target size; a small source is enough because the result is
                // blurred.
                imageLoader.a(imageUrl, new com.g.a.b.a.f_2(40, 40), mp_imageOptions, new ImageViewLoadListener(coverImage));
            }
        }

        com.g.a.b.d_2 mp_iconOptions = new com.g.a.b.e_2()
                .a(R.drawable.default_small)
                .b(R.drawable.default_small)
                .c(R.drawable.default_small)
                .a(Bitmap.Config.RGB_565)
                .a(new BitmapFactory.Options())
                .a(false)
                .b(false)
                .a();
        // The icon is loaded directly into the view and is not blurred.
        imageLoader.a(iconUrl, iconImage, mp_iconOptions);
        titleText.setText(nativeAd.getAdTitle());
        bodyText.setText(nativeAd.getAdBody());
        ctaText.setText(nativeAd.getAdCallToAction());
    }

    public MopubInvaderCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}

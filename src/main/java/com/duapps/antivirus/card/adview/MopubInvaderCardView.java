/*
 * Binds a native ad into the invader layout, using the view lookup inherited from the parent.
 * bindData loads the cover through ImageViewLoadListener with a 40 by 40 target size and disk-only
 * caching, falling back to a default image when the URL is empty. It then loads the icon with
 * placeholders and sets the title, body and call-to-action text.
 */
package com.duapps.antivirus.card.adview;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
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
        String imageUrl = nativeAd.getAdCoverImageUrl();
        String iconUrl = nativeAd.getAdIconUrl();
        LogHelper.d("Image url: ", imageUrl);
        LogHelper.d("Icon url: ", iconUrl);

        // Without a cover view the cover step is skipped. An empty URL shows the default image
        // straight away rather than starting a load.
        if (coverImage != null) {
            if (TextUtils.isEmpty(imageUrl)) {
                coverImage.setImageResource(R.drawable.def_invader_ad_img);
            } else {
                DisplayImageOptions mp_imageOptions = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .decodingOptions(new BitmapFactory.Options())
                        .showImageForEmptyUri(R.drawable.def_invader_ad_img)
                        .showImageOnFail(R.drawable.def_invader_ad_img)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .build();
                imageLoader.loadImage(imageUrl, new ImageSize(40, 40), mp_imageOptions, new ImageViewLoadListener(coverImage));
            }
        }

        // One placeholder covers loading, an empty URL and failure. The icon is never cached, so
        // each bind fetches it again.
        DisplayImageOptions mp_iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_small)
                .showImageForEmptyUri(R.drawable.default_small)
                .showImageOnFail(R.drawable.default_small)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        imageLoader.displayImage(iconUrl, iconImage, mp_iconOptions);
        titleText.setText(nativeAd.getAdTitle());
        bodyText.setText(nativeAd.getAdBody());
        ctaText.setText(nativeAd.getAdCallToAction());
    }

    public MopubInvaderCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}

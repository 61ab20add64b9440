/*
 * Builds a lock-screen card for a native ad with a brand label, a title and one big cover image,
 * and no icon or call-to-action view. The constructor calls bindData, which runs initView once to
 * inflate the layout and fix the image area's height. It then sets the brand and title and loads
 * the cover image asynchronously. showCard and onCardClicked add nothing to the base class.
 */
package com.lemon.sweetcandy.ad.extra;

import com.lemon.sweetcandy.util.DisplayUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyDrawableIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 展示nativeAd 的视图
 */
public class TaboolaCardView extends BaseCardView {
    // 布局View
    private View inflatedView;

    private View bigImageLayout;

    private int imageWidth, imageHeight;

    ImageView bigImageBg;

    RoundedImageView bigImage;

    /**
     * Brand label; hidden when the ad has no brand text.
     */
    private TextView taboolaLogo;

    public TaboolaCardView(Context context, NativeAd ad) {
        this(context, ad, false);
    }

    public TaboolaCardView(Context context, NativeAd ad, boolean isBroadcast) {
        super(context, ad, isBroadcast);
        bindData();
    }



    /**
     * 初始化视图: 品牌, 标题, 大图的初始化
     */
    @Override
    protected void initView() {
        if (inflated) {
            return;
        }

        // Only the big-image options are built, since this layout loads no icon.
        fallbackOptions =
            new DisplayImageOptions.Builder().showImageOnLoading(SweetCandyDrawableIds.screenlock_big_img_bg)
                .showImageForEmptyUri(SweetCandyDrawableIds.screenlock_big_img_bg)
                .showImageOnFail(SweetCandyDrawableIds.screenlock_big_img_bg).bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
        // 计算大图尺寸
        imageWidth =
            context.getResources().getDisplayMetrics().widthPixels - context.getResources().
                getDimensionPixelSize(DimenResources.sl_big_ad_margin) * 2;
        // Ratio 1.8 here: a 1032 px wide area gives (int)(1032 / 1.8) = 573 px high.
        imageHeight = (int) (imageWidth / 1.8d);
        inflatedView = inflate(context, LayoutIds.sweet_candy_big_ad_taboola, this);

        taboolaLogo = (TextView) inflatedView.findViewById(SweetCandyViewIds.sweet_candy_taboola_left_logo);
        titleView = (TextView) inflatedView.findViewById(SweetCandyViewIds.tv_ad_title);
        bigImageBg = (ImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image_bg);
        bigImage = (RoundedImageView) inflatedView.findViewById(SweetCandyViewIds.ic_big_image);
        bigImageLayout = inflatedView.findViewById(SweetCandyViewIds.big_image_layout);
        ViewGroup.LayoutParams bigImageLayoutParams = bigImageLayout.getLayoutParams();
        bigImageLayoutParams.height = imageHeight;
        // Unlike the other cards, the image area is sized but not hidden.
        bigImageLayout.setLayoutParams(bigImageLayoutParams);
        inflated = true;
        cardType = 1;
    }

    @Override
    protected void bindData() {
        initView();

        final String brand = nativeAd.getBrand();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the label.
        if(TextUtils.isEmpty(brand)){
            taboolaLogo.setVisibility(View.GONE);
        }else{
            taboolaLogo.setText(brand);
            taboolaLogo.setVisibility(View.VISIBLE);
        }
        titleView.setText(nativeAd.getAdTitle());
        this.imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), bigImage, fallbackOptions,
            new SimpleImageLoadingListener() {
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
                    // On a null bitmap the placeholder stays visible; otherwise the bitmap is
                    // shown with 3 dp rounded corners.
                    if (loadedImage != null) {
                        // hide the placeholder background.
                        bigImageBg.setVisibility(View.GONE);
                        bigImage.setRoundedBitmap(loadedImage, DisplayUtils.dpToPx(context, 3),
                            12);
                    }
                }
            });
    }

    @Override
    protected void onCardClicked(View v) {
    }

    @Override
    public void showCard() {
        // Delegates unchanged to the base class.
        super.showCard();
    }
}

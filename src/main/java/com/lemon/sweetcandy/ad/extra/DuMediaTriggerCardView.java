/*
 * Builds a lock-screen card for a generic native ad. The card shows either an autoplaying media
 * view, for channel type 2, or a static cover image. The constructor calls bindData, which calls
 * initView once to inflate the layout, size the cover and media slots, and choose which ad-label
 * area to show. The inherited clickable flag decides between a big-image card and a title card,
 * and the presence of a brand decides the label style. The shared MediaCallback receives media
 * clicks and may make the icon clickable.
 */
package com.lemon.sweetcandy.ad.extra;

import com.lemon.sweetcandy.util.DisplayUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyDrawableIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DuMediaTriggerCardView extends BaseCardView {


    DuMediaView mediaView;

    private int imageWidth;
    private int imageHeight;

    /**
     * The callback holds a reference to this card so it can read mediaView and iconView when a
     * media click arrives.
     */
    private DuMediaCallBack mediaCallback = new MediaCallback(this);
    private View inflatedView;

    /**
     * 构造方法，默认的非骨骼化
     */
    public DuMediaTriggerCardView(Context context, NativeAd nativeAd) {
        this(context, nativeAd, false);
    }


    /**
     * 构造方法
     *
     * @param skeleton  是否使用骨骼化广告
     */
    public DuMediaTriggerCardView(Context context, NativeAd nativeAd, boolean skeleton) {
        super(context, nativeAd, skeleton);

        // 数据绑定
        bindData();
    }


    @Override
    protected void initView() {
        if (!inflated) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(SweetCandyDrawableIds.screenlock_samll_icon_default).showImageForEmptyUri(SweetCandyDrawableIds.screenlock_samll_icon_default)
                    .showImageOnFail(SweetCandyDrawableIds.screenlock_samll_icon_default).bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
            fallbackOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(SweetCandyDrawableIds.screenlock_big_img_bg).showImageForEmptyUri(SweetCandyDrawableIds.screenlock_big_img_bg)
                    .showImageOnFail(SweetCandyDrawableIds.screenlock_big_img_bg).bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();

            // A card that is not clickable is treated as a big-image card with type 1; a clickable
            // card becomes a title card with type 0. This local cardType shadows the field until
            // it is copied over below.
            boolean isBigImageCard = !clickable;
            int cardType = isBigImageCard ? 1 : 0;
            // When View.inflate is given a non-null root it returns that root, so inflatedView is
            // this card, and both lookup styles below search the same tree.
            inflatedView = inflate(context, LayoutIds.lock_screen_v2_toolbox_trigger_card, this);
            mediaView = (DuMediaView) findViewById(SweetCandyViewIds.card_media_view);
            coverView = (ImageView) inflatedView.findViewById(SweetCandyViewIds.toolbox_normal_list_item_image);
            iconView = (ImageView) inflatedView.findViewById(SweetCandyViewIds.toolbox_normal_listitem_icon);
            titleView = (TextView) inflatedView.findViewById(SweetCandyViewIds.toolbox_normal_listitem_name);
            bodyView = (TextView) inflatedView.findViewById(SweetCandyViewIds.toolbox_normal_listitem_des);
            ctaView = (TextView) inflatedView.findViewById(SweetCandyViewIds.toolbox_normal_listitem_free_btn);
            View bigImageArea = inflatedView.findViewById(SweetCandyViewIds.img_ad_label_big_image_area);
            View titleArea = inflatedView.findViewById(SweetCandyViewIds.img_ad_label_title_area);
            View bigImageAreaLeft = inflatedView.findViewById(SweetCandyViewIds.img_ad_label_big_image_area_left);
            View bigImageLogo = inflatedView.findViewById(SweetCandyViewIds.img_ad_label_big_image_logo);
            View titleAreaLeft = inflatedView.findViewById(SweetCandyViewIds.img_ad_label_title_area_left);
            View titleLogo = inflatedView.findViewById(SweetCandyViewIds.img_ad_label_title_logo);

            // The width is the screen width minus the result-margin dimension on each side, and
            // the height is width / 1.9 truncated. For example, 1080 − 2×30 = 1020 gives 536.
            imageWidth = context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimensionPixelSize(DimenResources.lock_screen_ad_card_result_margin_bond) * 2;
            imageHeight = (int) (imageWidth / 1.9);
            // The cast requires the cover's parent to be a FrameLayout.
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) coverView.getLayoutParams();
            iconParams.width = imageWidth;
            iconParams.height = imageHeight;
            coverView.setLayoutParams(iconParams);

            // The media view receives the very same LayoutParams instance as the cover, so both
            // slots share one size object.
            mediaView.setLayoutParams(iconParams);

            // A null or empty brand counts as no brand.
            boolean hasBrand = !TextUtils.isEmpty(nativeAd.getBrand());

            // The four combinations of card kind and brand each show one group. Big image without
            // a brand shows bigImageArea, big image with a brand shows the left area and logo, and
            // the title card does the same with the title views. Every other label view is set to
            // GONE.
            bigImageArea.setVisibility(isBigImageCard && !hasBrand ? VISIBLE : GONE);
            bigImageAreaLeft.setVisibility(isBigImageCard && hasBrand ? VISIBLE : GONE);
            bigImageLogo.setVisibility(isBigImageCard && hasBrand ? VISIBLE : GONE);
            titleArea.setVisibility(!isBigImageCard && !hasBrand ? VISIBLE : GONE);
            titleAreaLeft.setVisibility(!isBigImageCard && hasBrand ? VISIBLE : GONE);
            titleLogo.setVisibility(!isBigImageCard && hasBrand ? VISIBLE : GONE);
            inflated = true;
            this.cardType = cardType;
        }

    }


    /**
     * 数据绑定
     */
    @Override
    protected void bindData() {

        initView();

        titleView.setText(nativeAd.getAdTitle());
        ctaView.setText(nativeAd.getAdCallToAction());
        bodyView.setText(nativeAd.getAdBody());

        imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, displayOptions);

        // Channel type 2 hides the cover and plays the ad in the media view with autoplay. All
        // other channels hide the media view and show the cover.
        if (nativeAd.getAdChannelType() == 2) {
            coverView.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
            mediaView.setDuAdData(nativeAd);

            mediaView.setAutoplay(true);
            mediaView.setDuMediaCallBack(mediaCallback);
        } else {
            coverView.setVisibility(VISIBLE);
            mediaView.setVisibility(GONE);
            // A null cover URL leaves the cover visible with no load started.
            if (nativeAd.getAdCoverImageUrl() != null) {
                // loadImage decodes toward the card's own size and does not bind to a view, so the
                // listener has to put the bitmap on the cover itself. FIT_XY stretches it to fill
                // the 1.9:1 slot.
                ImageSize targetSize = new ImageSize(imageWidth, imageHeight);
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLoader.loadImage(nativeAd.getAdCoverImageUrl(), targetSize, fallbackOptions, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (bitmap != null) {

                            ((RoundedImageView) coverView)
                                    .setRoundedBitmap(bitmap, DisplayUtils.dpToPx(context, 3), 3);
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        }
    }


    @Override
    protected void onCardClicked(View v) {
        // A click on the card only logs the ad title here.
        LogHelper.d("View", "onView Clicked , View Title :" + nativeAd.getAdTitle());
    }

}

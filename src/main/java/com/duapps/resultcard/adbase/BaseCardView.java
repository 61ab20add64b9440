/*
 * Abstract base for ad card views. It holds the native ad, the shared views that subclasses look
 * up, the image loader options, and a click listener guarded by a lock. The ad-taking constructors
 * run init, which checks the arguments and builds the image options. A subclass then fills its
 * views, and registerView hands those views to the ad so it tracks interaction, and installs the
 * listener that forwards ad clicks to the DXClickListener. release clears the listener and
 * unregisters the view; subclasses supply onCardClick, refreshContent and onAdShown.
 */
package com.duapps.resultcard.adbase;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.DuMediaView;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.utils.ImageLoaderFactory;
import com.duapps.resultcard.ui.FacebookAdCardView;
import com.duapps.resultcard.ui.NewResultNativeAdCardView;
import com.duapps.resultcard.ui.ShimmerLJYFrameLayout;
import com.duapps.scene.AnimRes;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ViewIds;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCardView extends FrameLayout implements View.OnClickListener {
    // 广告封装类
    public NativeAd nativeAd;

    /**
     * Stays -1 unless a subclass assigns a type.
     */
    protected int cardType = -1;

    // 视图对象
    protected TextView titleView;
    protected TextView descView;
    protected TextView actionButton;
    public ImageView iconView;

    public ImageView fallbackImage;
    protected ShimmerLJYFrameLayout shimmerLayout;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;
    protected DisplayImageOptions iconOptions;

    public DuMediaView mediaView;
    protected DuMediaCallBack mediaCallBack;
    protected boolean autoPlay = false;
    protected boolean pending = false;

    protected Context context;
    /**
     * When true, checkArgs accepts a null ad; only the four-argument constructor sets it, from
     * isTest.
     */
    protected boolean allowNoAd = false;
    /** Set once a subclass has inflated and looked up its views. */
    protected boolean viewsInitialized;

    public BaseCardView(Context context, NativeAd duAdData, boolean autoPlay, boolean isTest) {
        super(context, null);
        this.autoPlay = autoPlay;
        // Must be set before init, because checkArgs reads it.
        this.allowNoAd = isTest;
        init(context, duAdData);
    }

    public BaseCardView(Context context, NativeAd duAdData, boolean autoPlay) {
        super(context, null);
        this.autoPlay = autoPlay;
        init(context, duAdData);

    }

    /**
     * This constructor skips init, so context, nativeAd and the image loader stay null unless init
     * is called later.
     */
    public BaseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
        onCardClick(v);
    }

    abstract protected void onCardClick(View v);

    /**
     * Written by setDXClickListener and release and read by the ad click callback, all while
     * holding lock, so each sees the latest value.
     */
    DXClickListener clickListener;
    final Object lock = new Object();

    /**
     * 注册广告视图及广告监听
     */
    public void registerView() {
        // With no ad, nothing is registered and no listener is set.
        if (nativeAd != null) {
            // Channel types 2 and 10, the same set that CardCreator.isSpecialChannel tests,
            // register only the action button, icon and shimmer layout as click targets and start
            // the shimmer; other channels register the whole card.
            if (nativeAd.getAdChannelType() == 2 || nativeAd.getAdChannelType() == 10) {
                List<View> clickView = new ArrayList<>();
                if (null != actionButton) {
                    clickView.add(actionButton);
                }
                if (null != iconView) {
                    clickView.add(iconView);
                }
                if (null != shimmerLayout) {
                    clickView.add(shimmerLayout);
                    shimmerLayout.startShimmerAnimation();
                }
                nativeAd.registerViewForInteraction(this, clickView);
                setAdListener();
            } else {
                nativeAd.registerViewForInteraction(this);
                setAdListener();
            }
        }
    }

    public void setDXClickListener(DXClickListener clickListener) {
        synchronized (lock) {
            this.clickListener = clickListener;
        }
    }

    public int getCardType() {
        return cardType;
    }

    public String getSourceType() {
        return nativeAd.getSourceType();
    }

    /**
     * checkArgs runs first, so a null context fails before any field is assigned.
     */
    protected void init(Context context, NativeAd duAdData) {
        checkArgs(context, duAdData);
        this.context = context;
        this.nativeAd = duAdData;
        imageLoader = ImageLoaderFactory.create(this.context);

        // displayOptions shows the default small icon while loading, for an empty URI, and on
        // failure. Both option sets decode in RGB_565 and cache on disk only, not in memory.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableResources.ds_ad_default_small_icon)
                .showImageForEmptyUri(DrawableResources.ds_ad_default_small_icon)
                .showImageOnFail(DrawableResources.ds_ad_default_small_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        iconOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }

    protected boolean showMediaView() {
        // If any of the three is missing, dev mode throws; otherwise control falls through to hide
        // the media view and return false.
        if (nativeAd == null || mediaView == null || mediaCallBack == null) {
            if (SceneSdk.getDevMode()) {
                throw new IllegalStateException("mDuAdData,duMediaView,mDuMediaCallBack均不能为空");
            }
        } else if (CardCreator.isSpecialChannel(nativeAd.getAdChannelType()) && mediaView != null) {
            fallbackImage.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
            if (nativeAd != null && (com.facebook.ads.NativeAd) nativeAd.getRealData() != null) {
                mediaView.setDuAdData(nativeAd);
                mediaView.setAutoplay(true);
                mediaView.setDuMediaCallBack(mediaCallBack);
                return true;
            }
        }
        // Every path that does not return true ends here, detaching the callback and hiding the
        // media view.
        if (mediaView != null) {
            mediaView.setDuMediaCallBack(null);
            mediaView.setVisibility(GONE);
        }
        return false;
    }

    protected abstract void refreshContent();

    protected abstract void onAdShown();

    /**
     * Throws IllegalArgumentException for a null context, and for a null ad unless allowNoAd is
     * set.
     */
    private void checkArgs(Context context, NativeAd duAdData) {
        if (null == context) {
            throw new IllegalArgumentException("Context is null");
        }
        if (null == duAdData && !allowNoAd) {
            throw new IllegalArgumentException("DuAdData is null");
        }
    }

    protected void setAdListener() {
        // Replaces the ad's listener; only clicks are acted on, while load and error events are
        // ignored.
        nativeAd.setMobulaAdListener(new DuAdDataCallBack() {

            @Override
            public void onAdLoaded(NativeAd duAdData) {
                // nothing to do
            }

            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdClick() {
                LogHelper.d("View", "onAd click , adTitle = " + nativeAd.getAdTitle());
                synchronized (lock) {
                    if (clickListener != null) {
                        clickListener.onDXClick();
                    }
                }
            }
        });
    }

    /**
     * The click listener is cleared first, so a click arriving afterwards is not forwarded;
     * nativeAd and imageLoader must be non-null when this runs.
     */
    public void release() {
        synchronized (lock) {
            clickListener = null;
        }
        nativeAd.unregisterView();
        imageLoader.clearMemoryCache();
    }

    public void setActionBtnBg(Drawable drawable) {

        // These two subclasses have their action button looked up by ViewIds.ad_action_btn instead
        // of through actionButton.
        if (!(this instanceof FacebookAdCardView) && !(this instanceof NewResultNativeAdCardView)) {
            actionButton.setBackgroundDrawable(drawable);
        } else {
            findViewById(ViewIds.ad_action_btn).setBackgroundDrawable(drawable);
        }
    }

    public void setActionBtnTextColor(int color) {
        actionButton.setTextColor(color);
    }

    /**
     * Requires iconView, titleView, descView and shimmerLayout to be set. With offset 0, the icon
     * starts at 0 ms, the title at 200 ms, and the button layout at 500 ms; the description fades
     * in over 300 ms starting at 800 ms.
     */
    public void playEntranceAnimation(long offset) {
        iconView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.VISIBLE);
        Animation iconTrans = AnimationUtils.loadAnimation(context, AnimRes.ad_content_in_bottom_anim);
        iconTrans.setStartOffset(offset);
        iconView.startAnimation(iconTrans);
        Animation titleTrans = AnimationUtils.loadAnimation(context, AnimRes.ad_content_in_bottom_anim);
        titleTrans.setStartOffset(200 + offset);
        titleView.startAnimation(titleTrans);
        // Alpha is set to 0 first so the description stays invisible until its delayed fade
        // begins.
        descView.setAlpha(0);
        descView.animate().alpha(1f).setStartDelay(offset + 800).setDuration(300).start();
        Animation btnTrans = AnimationUtils.loadAnimation(context, AnimRes.ad_content_in_bottom_anim);
        btnTrans.setStartOffset(offset + 500);
        shimmerLayout.startAnimation(btnTrans);
    }
}

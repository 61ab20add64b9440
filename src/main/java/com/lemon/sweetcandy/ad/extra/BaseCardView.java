/*
 * Base for ad card views. It keeps the NativeAd, the shared ImageLoader and a creation time, and
 * routes clicks from the view and from the ad SDK. Subclasses inflate in initView, fill the views
 * in bindData and react to view clicks in onCardClicked. showCard registers this view with the ad,
 * then installs a DuAdDataCallBack whose onAdClick forwards, under lock, to the listener set by
 * setDXClickListener. destroy stops the image loader and releases the ad.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseCardView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = BaseCardView.class.getSimpleName();
    /**
     * Stays -1 unless a subclass sets it; getCardType returns it unchanged.
     */
    protected int cardType = -1;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;
    protected DisplayImageOptions fallbackOptions;
    protected Context context;
    protected boolean clickable = false;

    protected TextView titleView;
    protected TextView bodyView;
    protected TextView ctaView;
    protected ImageView iconView;
    protected ImageView coverView;

    protected NativeAd nativeAd;
    protected boolean inflated = false;
    /**
     * SystemClock.elapsedRealtime at construction, in milliseconds since boot, so wall-clock
     * changes do not affect it. It stays 0 for views built with the attribute constructor.
     */
    private long timeStamp = 0;

    final Object lock = new Object();
    CardClickListener cardClickListener;

    /**
     * This constructor skips setup, so context, nativeAd and imageLoader stay null until setup is
     * called.
     */
    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseCardView(Context context, NativeAd nativeAd,boolean clickable) {
        super(context, null);
        this.clickable = clickable;
        this.timeStamp = SystemClock.elapsedRealtime();
        setup(context, nativeAd);
    }

    protected void setup(Context context, NativeAd nativeAd) {
        checkContext(context, nativeAd);
        this.context = context;
        this.nativeAd = nativeAd;
        // ImageLoaderHolder configures the shared ImageLoader on first use, so the first card also
        // sets up the disk cache.
        imageLoader = ImageLoaderHolder.getImageLoader(this.context);
    }


    protected abstract void initView();

    @Override
    public void onClick(View v) {
        onCardClicked(v);
    }
    protected abstract void bindData();

    protected abstract void onCardClicked(View v);

    public void showCard() {
        nativeAd.registerViewForInteraction(this);
        // The SDK click listener is installed only here, so ad clicks reach cardClickListener only
        // after showCard.
        registerListener();
    }
    /**
     *  设置点击的回调函数，点击一次调用一次
     */
    public void setDXClickListener(CardClickListener cardClickListener) {
        synchronized (lock) {
            this.cardClickListener = cardClickListener;
        }
    }

    public int getCardType() {
        return cardType;
    }

    public String getSourceType() {
        return nativeAd.getSourceType();
    }

    private void checkContext(Context context, NativeAd nativeAd) {
        // Only the context is validated; the nativeAd argument is not checked.
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }


    }

    protected void registerListener() {
        nativeAd.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdError(AdError error) {

            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {

            }

            @Override
            public void onAdClick() {
                if (titleView != null) {
                    LogHelper.d("View", "onAd click , adTitle = " + titleView.getText());
                }
                synchronized (lock) {
                    if (cardClickListener != null) {
                        cardClickListener.onCardClicked();
                    }
                }
            }
        });


    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void destroy() {
        // imageloader destroy
        imageLoader.stop();
        nativeAd.destroy();
    }
}

package com.duapps.antivirus.card.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.card.adview.AdClickListener;
import com.duapps.antivirus.card.adview.CardClickListener;

/**
 * Native ad view built in three steps (inflateLayout, bindViews, bindAd) and registered for
 * clicks by registerInteraction. The steps run from BaseNativeAdView's constructor, before this
 * class's constructor body.
 */
public abstract class AdContainerView extends BaseNativeAdView {
    protected NativeAd ad;
    protected TextView titleView;
    protected TextView bodyView;
    protected TextView ctaView;
    protected ImageView iconView;
    protected View clickableView;

    public AdContainerView(Context context, NativeAd ad) {
        super(context, ad);
    }

    @Override
    protected void buildLayout() {
        ad = nativeAd;
        inflateLayout();
    }

    @Override
    protected void findViews() {
        ad = nativeAd; // subclasses may build their own layout without this class's buildLayout
        bindViews();
    }

    @Override
    protected void bindData() {
        bindAd();
    }

    protected abstract void inflateLayout();

    protected void bindViews() {
    }

    protected abstract void bindAd();

    /**
     * Registers the whole view (or the single views of channels 2 and 10) and the click callback.
     */
    public void registerInteraction() {
        registerClickViews();
    }

    /**
     * Sets the ad's click callback, which calls the listener given to setDXClickListener.
     */
    protected void bindCallbacks() {
        setAdListener();
    }

    public void setDXClickListener(final AdClickListener listener) {
        setDXClickListener(listener == null ? null : new CardClickListener() {
            @Override
            public void onCardClicked() {
                listener.onClick();
            }
        });
    }
}

package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ad card of the swipe panel. Subclasses inflate their views (initViews) and bind the ad to them
 * (bindAd or bindData); the card registers its clickable views with the ad when it is shown and
 * tells its click listener the ad's source type when one is clicked. The ad stands under two
 * names, nativeAd and ad, as the subclasses read it.
 */
public abstract class BaseCardView extends FrameLayout implements View.OnClickListener {
    protected Context context;
    protected NativeAd nativeAd;
    protected NativeAd ad;
    protected boolean preview;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;
    protected DisplayImageOptions iconOptions;
    protected DisplayImageOptions coverOptions;
    protected ImageView iconView;
    protected ImageView bigImage;
    protected TextView titleView;
    protected TextView descView;
    protected TextView ctaView;
    protected boolean viewInflated;
    protected boolean initialized;
    protected String sourceType;
    /** For a card of several ads, their list places and source types, as "0#2&1#3". */
    protected String sourceIds;
    private String clickInfo;
    private CardClickListener cardClickListener;

    public BaseCardView(Context context) {
        this(context, null, false);
    }

    public BaseCardView(Context context, NativeAd nativeAd) {
        this(context, nativeAd, false);
    }

    public BaseCardView(Context context, NativeAd nativeAd, boolean preview) {
        super(context);
        this.context = context;
        this.nativeAd = nativeAd;
        this.ad = nativeAd;
        this.preview = preview;
        this.imageLoader = ImageLoaderHolder.getImageLoader(context);
        this.sourceType = nativeAd == null ? null : nativeAd.getSourceType();
    }

    protected abstract void initViews();

    protected void bindAd() {
    }

    protected void bindData() {
    }

    /** Called once the card is on screen, with its root view. */
    protected void onViewReady(View view) {
    }

    /** Called after a click on the card has been reported. */
    protected void onViewClicked(View view) {
    }

    public void registerClickViews() {
        registerClicks();
    }

    /** Registers the whole card as the ad's clickable view. */
    public void registerClicks() {
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(this);
        }
    }

    /** The card is shown: its views take clicks for the ad (not in a preview). */
    public void onShow() {
        if (!preview) {
            registerClickViews();
            setOnClickListener(this);
        }
        onViewReady(this);
    }

    @Override
    public void onClick(View v) {
        if (cardClickListener != null) {
            cardClickListener.onCardClick(clickInfo != null ? clickInfo : getSourceType());
        }
        onViewClicked(v);
    }

    /** What a click reports, in place of the source type. */
    public void setClickInfo(String info) {
        clickInfo = info;
    }

    public void setAdCardClickListener(CardClickListener listener) {
        cardClickListener = listener;
    }

    public String getSourceType() {
        return sourceIds != null ? sourceIds : sourceType;
    }

    /** Lets go of the ad's views. */
    public void release() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }
}

/*
 * Abstract frame-layout base for ad cards that acts as its own click listener. Each click first
 * runs the subclass's handleClick and then notifies an optional CardClickListener. The listener is
 * read and written under a private lock, so it can be replaced while clicks arrive. destroy
 * releases the ad and clears the image loader's memory cache, so it belongs after the card is no
 * longer shown.
 */
package com.duapps.antivirus.card.adview;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * 广告基类
 */
public abstract class BaseCardView extends FrameLayout implements View.OnClickListener {

    protected NativeAd ad;

    /**
     * Guards clickListener between setDXClickListener and onClick.
     */
    private final Object lock = new Object();
    private CardClickListener clickListener;
    protected ImageLoader imageLoader;

    /**
     * -1 means no card type has been assigned; getCardType returns the value as is.
     */
    protected int cardType = -1;
    protected boolean showImage = false;
    protected boolean showIcon = false;

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // The subclass handles the click before the listener hears about it.
        handleClick(v);
        synchronized (lock) {
            if (clickListener != null) {
                clickListener.onCardClicked();
            }
        }
    }

    protected abstract void handleClick(View clickableView);

    public void setDXClickListener(CardClickListener listener) {
        synchronized (lock) {
            clickListener = listener;
        }
    }

    public int getCardType() {
        return cardType;
    }

    public String getSourceType() {
        return ad.getSourceType();
    }

    /**
     * Needs ad and imageLoader to be non-null. The ad is unregistered from its view before it is
     * destroyed.
     */
    public void destroy() {
        clickListener = null;
        ad.unregisterView();
        ad.destroy();
        imageLoader.clearMemoryCache();
    }
}

/*
 * Loads one native ad for the column placement and turns it into a view for a ColumnAdListener; it
 * also builds a separate image-based column card from configured settings. loadAd attaches an SDK
 * listener, records whether ads were already cached, and starts load on a new thread. onAdLoaded
 * picks a BuzzCardView for channel type 6, or otherwise a big or banner card; it then reports the
 * shown type and refills the ad. The loading flag blocks overlapping loads and is cleared on
 * error, after a load is handled, and by release. canShowColumnAd gates the image card on the
 * enable flag, screen density, ad id and time window.
 */
package com.daldato.lazyswipe.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.DuWebActivity;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.ad.extra.AdCardFactory;
import com.daldato.lazyswipe.ad.extra.AdCardType;
import com.daldato.lazyswipe.ad.extra.BaseCardView;
import com.daldato.lazyswipe.ad.extra.NewBigAdCard;
import com.daldato.lazyswipe.ad.extra.BuzzCardView;
import com.daldato.lazyswipe.ad.extra.CustomClickListener;
import com.duapps.resultcard.adbase.RoundImageView;
import com.daldato.lazyswipe.ad.extra.SwipeSids;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.buzz.NativeAdBuzzWrapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnAdCardManager {
    /**
     * Native ad object for the column sid, created once and reused for every load and refill.
     */
    DuNativeAd nativeAd;
    /**
     * Guards loadAd against overlapping requests; reportFillFail also reads it to tell whether a
     * load is still pending.
     */
    boolean loading = false;
    /**
     * Whether ads were already cached when the last load started, read by isCacheHit.
     */
    private boolean cacheHit;

    Context context;

    public ColumnAdCardManager(Context context) {
        this.context = context;
        nativeAd = new DuNativeAd(this.context, SwipeSids.columnSid, 1);
    }

    /**
     * Does nothing while a load is pending, so a second caller's listener is never attached and
     * gets no callback.
     */
    public void loadAd(final ColumnAdListener columnAdListener) {
        if (loading) {
            return;
        }
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd duNativeAd, AdError e) {
                LogHelper.d("ColumnAdCardMgr", "onError : " + e.getErrorCode());
                // The listener may be null; every callback checks it before use.
                if (columnAdListener != null) {
                    columnAdListener.onError(e.getErrorCode());
                }
                loading = false;
            }

            @Override
            public void onClick(DuNativeAd duNativeAd) {
                LogHelper.d("ColumnAdCardMgr", "onClick : click ad");
                onAdClicked(columnAdListener, duNativeAd);
            }

            @Override
            public void onAdLoaded(DuNativeAd duNativeAd) {
                ColumnAdCardManager.this.onAdLoaded(columnAdListener, duNativeAd);
            }
        });
        loading = true;
        // Sampled before load() is started, so it reflects the cache as it was when the request
        // began.
        cacheHit = nativeAd.getTotal() > 0;
        // load() runs on a fresh thread so the caller is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                nativeAd.load();
            }
        }).start();
    }

    /**
     * Shared by SDK clicks and buzz card clicks, so both paths call disable(true) on the
     * DuSwipeManager singleton before notifying the listener.
     */
    final void onAdClicked(final ColumnAdListener columnAdListener, final DuNativeAd duNativeAd) {
        DuSwipeManager.getInstance().disable(true);
        if (columnAdListener != null) {
            columnAdListener.onClick(duNativeAd);
        }
    }

    final void onAdLoaded(final ColumnAdListener columnAdListener, final DuNativeAd duNativeAd) {
        ViewGroup adView;

        // Ads of channel type 6 carry a list from NativeAdBuzzWrapper that BuzzCardView renders.
        // Its own click listener is routed through onAdClicked, and the view is registered with
        // the ad for interaction.
        if (duNativeAd.getAdChannelType() == 6) {
            List data = (List) ((NativeAdBuzzWrapper) duNativeAd
                    .getDuAdData()).getRealData();

            BuzzCardView buzzCardView = new BuzzCardView(context, SwipeSids.columnSid, data);
            adView = buzzCardView;

            buzzCardView.setCustomClickListener(new CustomClickListener() {
                @Override
                public void onClick() {
                    onAdClicked(columnAdListener, duNativeAd);
                }
            });
            duNativeAd.registerViewForInteraction(adView);
        } else {
            BaseCardView cardView;
            // Large screens get the new big card; other screens get the banner card.
            if (useBigCard()) {
                cardView = AdCardFactory.createCard(context,
                        AdCardType.SWIPENEWBIGCARD, duNativeAd.getDuAdData(), false);
            } else {
                cardView = AdCardFactory.createCard(context,
                        AdCardType.SWIPEBANNERCARD, duNativeAd.getDuAdData(), false);
            }
            cardView.onShow();
            adView = cardView;
        }

        // The stats event and the view are produced only for a non-null listener; a null adView
        // becomes error code -1.
        if (columnAdListener != null) {
            if (adView != null) {
                JSONObject data = new JSONObject();
                try {
                    data.put("ds_cacchk", String.valueOf(duNativeAd.getDuAdData().getSourceType()));
                    // 1 when the view is a NewBigAdCard, 2 for banner and buzz views.
                    data.put("ds_cacszk", (adView instanceof NewBigAdCard) ? 1 : 2);
                    StatsReporter.reportEvent(context.getApplicationContext(), "ds_cacsk", data);
                } catch (JSONException e) {
                }

                columnAdListener.onLoaded(adView);
            } else {
                columnAdListener.onError(-1);
            }
        }
        // Cleared whether or not a listener was given, so the next loadAd can run.
        loading = false;
        nativeAd.fill(); // 重新填充广告数据，以备下次使用
    }

    public boolean useBigCard() {
        return ScreenUtils.isLargeScreen(context);
    }

    /**
     * Returns null when the helper has no bitmap for the configured column image URL. Otherwise it
     * inflates the column layout, rounds the image corners by 2dp, and wires up click and press
     * feedback.
     */
    public View createColumnView() {
        Bitmap bitmap = DuSwipeManager.getInstance().getHelper()
                .getBitmap(SwipeSettings.getInstance().getColumnImageUrl());
        if (bitmap != null) {
            FrameLayout columnAdView = (FrameLayout) LayoutInflater.from(context).inflate(
                    LayoutResources.du_swipe_column_ad_card,
                    null);
            RoundImageView columnAdCardImage = (RoundImageView) columnAdView
                    .findViewById(IdResources.op_column_ad_card);
            columnAdCardImage.setRectAdius(ScreenUtils.dpToPx(context, 2));
            columnAdCardImage.setImageBitmap(bitmap);

            columnAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click opens the configured link in DuWebActivity, calls disable(true) and
                    // reports the click.
                    DuWebActivity.start(context, SwipeSettings.getInstance().getColumnLinkUrl());
                    DuSwipeManager.getInstance().disable(true);
                    StatsReporter.reportValue(context, "ds_ock", "ds_occv");
                }
            });

            columnAdView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Dims the view to 90% alpha while pressed and restores it on up or cancel;
                    // returning false leaves the event to the click listener.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setAlpha(0.9f);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setAlpha(1f);
                    }
                    return false;
                }
            });
            return columnAdView;
        }
        return null;
    }

    /**
     * Checks run in order: enabled flag, density range, ad id, then time window; any failing check
     * returns false.
     */
    public boolean canShowColumnAd() {
        if (!SwipeSettings.getInstance().isColumnAdEnabled()) {
            return false;
        }
        int screenDensity = DeviceUtils.getScreenDensity(context);
        int configMinDensity = SwipeSettings.getInstance().getColumnMinDensity();
        int configMaxDensity = SwipeSettings.getInstance().getColumnMaxDensity();
        // A max density of 0 means no upper bound. For example, density 480 with min 320 passes
        // when max is 0 but fails when max is 400.
        if (screenDensity < configMinDensity
                || (screenDensity > configMaxDensity && configMaxDensity != 0)) {
            return false;
        }

        // A zero id never shows, and an id equal to the last shown one is not shown again.
        long nativeBitmap = SwipeSettings.getInstance().getColumnAdId();
        long columnBitmap = SwipeSettings.getInstance().getLastColumnAdId();
        if (nativeBitmap == 0) {
            return false;
        } else if (nativeBitmap != 0) {
            if (columnBitmap == nativeBitmap) {
                return false;
            }
        }

        final long curTime = System.currentTimeMillis();
        // Start and end times are inclusive, so a curTime equal to either one still passes.
        if (curTime > SwipeSettings.getInstance().getColumnEndTime()
                || curTime < SwipeSettings.getInstance().getColumnStartTime()) {
            return false;
        }

        return true;
    }

    /** Loads the column ad, reporting to the listener. */
    public void setAdListener(ColumnAdListener listener) {
        loadAd(listener);
    }

    /** Whether the last load was served from the ad cache. */
    public boolean isCacheHit() {
        return cacheHit;
    }

    /**
     * Reports failure value 3 only while a load is still pending; otherwise it does nothing.
     */
    public void reportFillFail() {
        if(loading) {
            StatsReporter.reportValue(context, "ds_cacsfk", String.valueOf(3));
        }
    }

    /**
     * Clears loading and detaches the listener; it does not cancel a load thread that has already
     * started.
     */
    public void release() {
        loading = false;
        nativeAd.setMobulaAdListener(null);
    }
}

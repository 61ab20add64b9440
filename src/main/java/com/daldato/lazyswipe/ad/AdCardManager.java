/*
 * Loads "big" and "wall" ad cards through two AdCardController instances and places them in a
 * shared AdCardContainer. When a refresh load fails, it shows a default image card instead.
 * loadCard does one of two things: with no cached ads and no refresh, it only starts a background
 * fill; otherwise it attaches a callback and requests a card. Results reach the main thread
 * through onCardLoaded and reportLoadError before showCard or showDefaultCard touch the container.
 * The fields cardType, refresh, loading and currentView hold the state of the latest request,
 * which hasCache, destroy and the stats reports read.
 */
package com.daldato.lazyswipe.ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.ad.extra.AdCallback;
import com.daldato.lazyswipe.ad.extra.AdCardController;
import com.daldato.lazyswipe.ad.extra.BaseCardView;
import com.daldato.lazyswipe.ad.extra.CardClickListener;
import com.daldato.lazyswipe.ad.extra.SwipeSids;
import com.daldato.lazyswipe.ui.AdCardContainer;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.daldato.lazyswipe.utils.TaskRunner;
import com.duapps.ad.AdError;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCardManager {

    /**
     * Container that every card and the loading indicator go into; it is also used to post work to
     * the main thread.
     */
    private AdCardContainer cardContainer;
    /**
     * Type passed to the latest loadCard call, read by hasCache and reportFillFailure; it is null
     * until the first load.
     */
    private String cardType;
    private Context context;
    AdCardController wallAdLoader;
    AdCardController bigAdLoader;
    /**
     * Card shown by the latest successful showCard; it becomes null after a default card, a card
     * rejected by addCard, or destroy.
     */
    private View currentView;
    /**
     * True from loadCard until a card or default card is shown or destroy runs; it stays true when
     * loadCard only starts a fill.
     */
    private boolean loading;
    private boolean refresh;

    /**
     * Pixel size of the default background drawable, read once in the constructor and used by
     * createDefaultView to keep its aspect ratio.
     */
    private int imageWidth, imageHeight;

    public AdCardManager(Context context) {
        this.context = context;
        cardContainer = new AdCardContainer(context);

        bigAdLoader = new AdCardController(this.context, SwipeSids.bigSid);
        // Both click listeners report the click with its type and extra, then call disable(true)
        // on the DuSwipeManager singleton.
        bigAdLoader.setCardClickListener(new CardClickListener() {
            @Override
            public void onCardClick(String extra) {
                if (Logger.DEBUG) {
                    Logger.log("AdCardMgr", "big card click");
                }
                reportClick("big", extra);
                DuSwipeManager.getInstance().disable(true);
            }
        });

        wallAdLoader = new AdCardController(this.context, SwipeSids.wallSid);
        wallAdLoader.setCardClickListener(new CardClickListener() {
            @Override
            public void onCardClick(String extra) {
                if (Logger.DEBUG) {
                    Logger.log("AdCardMgr", "small card click, info:" + extra);
                }
                reportClick("wall", extra);
                DuSwipeManager.getInstance().disable(true);
            }
        });
        // Runs after the loaders are set up, so createDefaultView can use the measured size from
        // then on.
        readDefaultImageSize();
    }

    public AdCardContainer getCardContainer() {
        return cardContainer;
    }

    /**
     * Requests a card of type "big" or "wall"; any other type throws IllegalArgumentException
     * after cardType, refresh and loading have already been updated.
     */
    public void loadCard(final String type, final boolean isRefresh) {
        if (Logger.DEBUG) {
            Logger.log("AdCardMgr", "load card, type is :" + type + ";isRefresh:" + isRefresh);
        }
        cardType = type;
        refresh = isRefresh;
        loading = true;
        if (type.equals("big")) {
            if (Logger.DEBUG) {
                Logger.log("AdCardMgr", "valid big ad cnt:" + bigAdLoader.getTotalCount());
            }
            // With no valid ads and no refresh, only a background fill is started; no listener is
            // attached and this call shows no card.
            if (bigAdLoader.getTotalCount() <= 0 && !isRefresh) {
                fillAd("big");
            } else {
                if (Logger.DEBUG) {
                    Logger.log("AdCardMgr", "stat load big, isRefresh:" + isRefresh);
                }
                // Replaces any earlier listener on this loader, so only the latest request's type
                // and refresh flag reach onCardLoaded.
                bigAdLoader.setAdListener(new AdCallback() {
                    @Override
                    public void onAdLoaded(BaseCardView cardView) {
                        onCardLoaded(cardView, type, isRefresh);
                    }

                    @Override
                    public void onAdFailed(AdError error) {
                        if (Logger.DEBUG) {
                            Logger.log("AdCardMgr", "load big ad err :" + error.getErrorCode());
                        }
                        // A failed non-refresh load is only logged; a failed refresh is reported
                        // and replaced by the default card.
                        if (isRefresh) {
                            reportLoadError(type, error);
                        }
                    }
                });
                bigAdLoader.loadBigCard();
            }
        } else if (type.equals("wall")) {
            if (Logger.DEBUG) {
                Logger.log("AdCardMgr", "valid wall ad cnt:" + wallAdLoader.getTotalCount());
            }
            // Same branching as the big card path, using the wall loader and loadSmallCards.
            if (wallAdLoader.getTotalCount() <= 0 && !isRefresh) {
                fillAd("wall");
            } else {
                if (Logger.DEBUG) {
                    Logger.log("AdCardMgr", "stat load wall, isRefresh:" + isRefresh);
                }
                wallAdLoader.setAdListener(new AdCallback() {
                    @Override
                    public void onAdLoaded(BaseCardView cardView) {
                        onCardLoaded(cardView, type, isRefresh);
                    }

                    @Override
                    public void onAdFailed(AdError error) {
                        if (Logger.DEBUG) {
                            Logger.log("AdCardMgr", "load wall ad err :" + error.getErrorCode());
                        }
                        if (isRefresh) {
                            reportLoadError(type, error);
                        }
                    }
                });
                wallAdLoader.loadSmallCards();
            }
        } else {
            throw new IllegalArgumentException("ad type is invalid : " + type);
        }
    }

    /**
     * Builds the click event. Big cards store extra as it is, while wall cards parse a single
     * key#value pair. For example, extra "x#7" adds key "ds_acsikx" with value "7". An empty
     * extra, or one that does not split into exactly two parts, adds nothing; a JSONException
     * drops the whole report.
     */
    private void reportClick(String cardType, String extra) {
        JSONObject data = new JSONObject();
        try {
            data.put("ds_acck", cardType);

            if (cardType.equals("big")) {
                data.put("ds_acsck", extra);
            } else {
                if (!TextUtils.isEmpty(extra)) {
                    // extra的格式为 key#value
                    String[] sourceTypeArray = extra.split("#");
                    if (sourceTypeArray.length == 2) {
                        data.put("ds_acsik" + sourceTypeArray[0], sourceTypeArray[1]);
                    }
                }
            }

            StatsReporter.reportEvent(context.getApplicationContext(), "ds_accck", data);
        } catch (JSONException e) {
        }
    }

    /**
     * Callbacks may arrive off the main thread; in that case showCard is posted to the container's
     * queue, because views may only be changed on the main thread.
     */
    final void onCardLoaded(final BaseCardView cardView, final String type, final boolean isRefresh) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            cardContainer.post(new Runnable() {
                @Override
                public void run() {
                    showCard(cardView, type, isRefresh);
                }
            });
        } else {
            showCard(cardView, type, isRefresh);
        }
    }

    /**
     * Must run on the main thread. It clears loading, then asks the container to add the card;
     * only when addCard returns true is the card shown, remembered and its source reported.
     */
    final void showCard(BaseCardView cardView, String type, boolean isRefresh) {
        if (Logger.DEBUG) {
            Logger.log("AdCardMgr", "load card success, type is :" + type);
        }
        loading = false;
        cardContainer.hideLoading();
        if (cardContainer.addCard(cardView, type, isRefresh, false)) {
            cardView.onShow();
            currentView = cardView;
            JSONObject data = new JSONObject();
            try {
                data.put("ds_acck", type);
                // 1 marks a refresh load, 2 a non-refresh one.
                data.put("ds_acfk", isRefresh ? 1 : 2);

                String sourceType = cardView.getSourceType();
                if (type.equals("big")) {
                    data.put("ds_acsck", sourceType);
                } else {
                    if (!TextUtils.isEmpty(sourceType)) {
                        // sourceType的格式为以&分隔的多个 key#value
                        String[] sourceTypeArray = sourceType.split("&");
                        for (String sourceTypeStr : sourceTypeArray) {
                            if (!TextUtils.isEmpty(sourceTypeStr)) {
                                String[] stArray = sourceTypeStr.split("#");
                                if (stArray.length == 2) {
                                    data.put("ds_acsik" + stArray[0], stArray[1]);
                                }
                            }
                        }
                    }

                }
                // 加载显示完毕，上报广告来源统计
                StatsReporter.reportEvent(context.getApplicationContext(), "ds_acssk", data);
            } catch (JSONException e) {}
        } else {
            // A rejected card clears the field, so hasCache reports no cache.
            currentView = null;
        }
    }

    /**
     * Reports the failure as key 3 with the error's code, then shows the default card on the main
     * thread, using the same posting rule as onCardLoaded.
     */
    private void reportLoadError(final String type, AdError error) {
        reportFillFailure(3, error);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            cardContainer.post(new Runnable() {
                @Override
                public void run() {
                    showDefaultCard(type);
                }
            });
        } else {
            showDefaultCard(type);
        }
    }

    /**
     * Ends the loading state and adds the placeholder image; currentView stays null, so hasCache
     * still reports no cache for this type.
     */
    final void showDefaultCard(String type) {
        loading = false;
        cardContainer.hideLoading();
        currentView = null;
        cardContainer.addCard(createDefaultView(), type, true, true);
    }

    private void readDefaultImageSize() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without allocating the
        // bitmap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), DrawableIds.du_swipe_ad_default_bg,
                opts);
        imageWidth = opts.outWidth;
        imageHeight = opts.outHeight;
    }

    public View createDefaultView() {
        ImageView defaultBgView = new ImageView(context);
        defaultBgView.setImageResource(DrawableIds.du_swipe_ad_default_bg);
        defaultBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Scales the drawable's aspect ratio to the screen width. For example, a 720x360 image on
        // a 1080 px wide screen gives 1080*360/720 = 540 px. Multiplying before dividing avoids
        // losing precision to integer division.
        int height = ScreenUtils.getScreenWidth(context) * imageHeight / imageWidth;
        defaultBgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        return defaultBgView;
    }

    /**
     * Runs fill on TaskRunner rather than on the caller's thread; types other than "big" and
     * "wall" are ignored here rather than throwing.
     */
    public void fillAd(final String type) {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (Logger.DEBUG) {
                    Logger.log("AdCardMgr", "fill ad type :" + type);
                }
                if ("big".equals(type)) {
                    bigAdLoader.fill();
                } else if ("wall".equals(type)) {
                    wallAdLoader.fill();
                }
            }
        });
    }

    /**
     * True only if type matches the latest loadCard type and an ad card from that load is being
     * shown; the default card never counts.
     */
    public boolean hasCache(String type) {
        boolean isHasCache;
        if (!type.equals(cardType)) {
            isHasCache = false;
            if (Logger.DEBUG) {
                Logger.log("AdCardMgr", "is has cache, type dismatch , curType:" + cardType
                        + ";type:" + type);
            }
        } else {
            isHasCache = currentView != null;
            if (Logger.DEBUG) {
                Logger.log("AdCardMgr", "is has cache : " + isHasCache);
            }
        }
        return isHasCache;
    }

    public void destroy() {
        if (Logger.DEBUG) {
            Logger.log("AdCardMgr", "adMgr destroy");
        }
        // A refresh that is still loading at destroy time is reported as failure key 4.
        if (loading && refresh) {
            reportFillFailure(4, null);
        }
        loading = false;
        cardContainer.hideLoading();
        currentView = null;
        // Detaching the listeners keeps late results from adding cards to the container after
        // destroy.
        bigAdLoader.setAdListener(null);
        wallAdLoader.setAdListener(null);
    }

    /**
     * 上报广告填补及刷新失败统计
     *
     * @param failureKey 失败的原因
     */
    private void reportFillFailure(int failureKey, AdError e) {
        // The ds_acfk value is always 1 here. The error code, or -1 when no error object is given,
        // is added only for key 3.
        JSONObject data = new JSONObject();
        try {
            data.put("ds_acck", cardType);
            data.put("ds_acfk", 1);
            data.put("ds_acsfck", failureKey);
            if(failureKey == 3) {
                int errCode = -1;
                if(e != null) {
                    errCode = e.getErrorCode();
                }
                data.put("ds_acseck", errCode);
            }
            StatsReporter.reportEvent(context.getApplicationContext(), "ds_acsfk", data);
        } catch (JSONException e1) {}
    }
}

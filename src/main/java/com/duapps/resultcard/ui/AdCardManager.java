/*
 * Decides whether ad cards may be fetched or shown, and drives ad loading for result pages.
 * loadCards asks CardListProvider for every card of a page and scene, then passes them through
 * AdCardFilter. canShowAdCard and canFetchAd run the same checks: a protection-period test, then
 * network availability. refreshAd uses canFetchAd as its gate before asking a fresh AdCardLoader,
 * keyed by the page's ad pid, to refresh. loadAd is refreshAd with no callback.
 */
package com.duapps.resultcard.ui;

import android.content.Context;

import com.duapps.adunlock.AdUnlockHelper;
import com.duapps.resultcard.AdCardFilter;
import com.duapps.resultcard.AdCardListener;
import com.duapps.resultcard.CardListProvider;
import com.duapps.resultcard.ResultCardConfig;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.adbase.AdCardLoader;
import com.duapps.resultcard.card.BaseCard;
import com.duapps.scene.SceneCallback;
import com.duapps.scene.SceneHelper;
import com.duapps.scene.SceneSdk;
import com.duapps.utils.DebugLog;
import com.duapps.utils.NetworkUtils;

import java.util.List;

/**
 * Ad Card Manager
 */
public class AdCardManager {

    /**
     * Returns what AdCardFilter keeps from the provider's list; the same page and scene are passed
     * to both steps.
     */
    public static List<BaseCard> loadCards(CardPageInfo pageType, String scene) {

        // Load All Card List
        List<BaseCard> baseCards = CardListProvider.getCards(pageType, scene);
        AdCardFilter adCardFilter = new AdCardFilter(baseCards);
        return adCardFilter.filter(pageType, scene);
    }

    /**
     * @return AdCardLoader 广告加载器
     */
    public synchronized static AdCardLoader getCardLoader(int duapsId) {
        // Builds a new loader on every call, bound to the SceneSdk context rather than a caller
        // context; nothing is cached, so two calls give two loaders.
        return new AdCardLoader(SceneSdk.getContext(), duapsId);
    }

    public static int getCardCount(Context context, int duapsId) {
        // ensureInit runs before the loader is built, so the config is set up even when this is
        // the first entry point used.
        ResultCardConfig.ensureInit(context);
        return com.duapps.resultcard.ui.AdCardManager.getCardLoader(duapsId).getAdCount();
    }


    /**
     * Checks run in a fixed order and only the first failing one reports: protection period, then
     * network, then ad count. On failure listener.onError receives 1, 2 or 5 respectively and
     * false is returned. The listener is touched only on failure, so a null listener throws only
     * then.
     */
    public static boolean canShowAdCard(final Context context, CardPageInfo pageType, int duapsId, int card_type,
                                        int adNumber,
                                        final AdCardListener listener) {
        boolean ret = false;

        if (isInProtectionPeriod(context, pageType)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("ResultCard", "--------未超过广告保护时间,不创建广告卡片");
            }
            listener.onError(1);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("ResultCard", "--------网络错误,不创建广告卡片");
            }
            listener.onError(2);
        } else if (adNumber > 0) {
            ret = true;
            if (DebugLog.isDebug()) {
                DebugLog.i("ResultCard", "--------广告卡片类型可以展示/刷新");
            }
        } else {
            listener.onError(5);
            if (DebugLog.isDebug()) {
                DebugLog.i("ResultCard", "--------有效广告：" + adNumber + "，广告卡片物料数据缺失，无法展示/刷新");
            }
            // Unlike the other logs here, this line logs even when debug logging is off.
            DebugLog.i("ResultCard", "--------广告卡片无法展示/刷新");
        }
        return ret;
    }

    /**
     * 判断能否拉取广告，
     */
    public static boolean canFetchAd(final Context context, CardPageInfo pageType) {
        // Same order of checks as canShowAdCard but with no listener, so the caller learns only
        // true or false.
        boolean ret = false;

        if (isInProtectionPeriod(context, pageType)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("ResultCard", "--------保护时间内,不拉取广告");
            }
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("ResultCard", "--------网络错误,不拉取广告");
            }
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * @param scene 展示场景 {@link CardPageInfo}
     * @return 是否在保护期
     */

    private static boolean isInProtectionPeriod(Context context, CardPageInfo scene) {
        // Returns false for every page, so both gates above reduce to the network check.
        return false;
    }


    /**
     * 提前拉取广告
     */
    public static void loadAd(final Context context, final CardPageInfo scene) {
        // Prefetch: the same path as refreshAd, with a null callback.
        refreshAd(context, scene, null);
    }

    /**
     * 广告刷新接口
     */
    public static void refreshAd(final Context context, final CardPageInfo scene, final SceneCallback callback) {
        // AdUnlockHelper.prepare runs only when SceneHelper.handleCallback returns false. This
        // step comes before the fetch gate, so it happens even with no network.
        if (!SceneHelper.handleCallback(context, callback)) {
            AdUnlockHelper.prepare(context, scene);
        }
        if (!canFetchAd(context, scene)) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d("ResultCard", "结果页 " + scene.name() + " 广告刷新");
        }
        // The page's ad pid decides which loader id is refreshed.
        com.duapps.resultcard.ui.AdCardManager.getCardLoader(scene.getAdPid()).refresh();
    }
}

/*
 * Decides whether result-page ad cards may be shown or fetched, and starts their loading.
 * loadCards builds the card list by loading and then filtering it. getAdCount and
 * refreshCardForScene each get a new AdCardLoader from createCardLoader. canShowCard takes an ad
 * count, such as getAdCount returns, and reports each refusal to the callback as a numeric code.
 * canLoadAd applies the same protection-period and network checks without a callback, and
 * refreshCardForScene relies on it before filling a loader.
 */
package com.duapps.resultcard.ui;

import android.content.Context;

import com.duapps.adunlock.AdUnlockManager;
import com.duapps.utils.DebugLog;
import com.duapps.utils.NetworkUtils;
import com.duapps.resultcard.CardCallback;
import com.duapps.resultcard.CardDataLoader;
import com.duapps.resultcard.CardListFilter;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.CardReporter;
import com.duapps.resultcard.adbase.AdCardLoader;
import com.duapps.resultcard.cards.BaseResultCard;
import com.duapps.scene.SceneEventType;
import com.duapps.scene.SceneManager;
import com.duapps.scene.SceneSdk;

import java.util.List;

public class AdCardHelper {

    /**
     *
     * @param cardType 结果页类型
     * @param sceneName 结果页场景入口
     * @return 返回结果页列表
     */
    public static List<BaseResultCard> loadCards(CardPageInfo cardType, String sceneName) {
        List<BaseResultCard> cards = CardDataLoader.load(cardType, sceneName);
        // The filter gets the same page type and scene as the loader, so it narrows exactly the
        // list that was loaded for that page.
        return new CardListFilter(cards).filter(cardType, sceneName);
    }

    /**
     * 创建卡片加载器
     * @param pageType 结果页类型
     * @return 返回广告加载器
     */
    public static synchronized AdCardLoader createCardLoader(int pageType) {
        // Each call builds a new loader from the SDK context rather than a caller's context; the
        // class lock only serializes construction.
        return new AdCardLoader(SceneSdk.getContext(), pageType);
    }

    /**
     * 获取广告数
     * @param context 应用上下文对象
     * @param adViewNumber 结果页类型
     * @return 广告数量
     */
    public static int getAdCount(Context context, int adViewNumber) {
        // The report is sent before the loader exists, so it happens even when the count turns out
        // to be zero.
        CardReporter.report(context);
        AdCardLoader loader = createCardLoader(adViewNumber);
        return loader.getAdCount();
    }

    /**
     * 广告判断逻辑
     * 保护期内，不加载
     * 网络异常，不加载
     * @param context 应用上下文对象
     * @param cardType 结果页类型
     * @param adType 广告类型
     * @param adUnlockType 广告解锁类型
     * @param adCount 广告数量
     * @param callback 广告状态回调
     * @return 是否可以显示结果页
     */
    public static boolean canShowCard(
            Context context,
            CardPageInfo cardType,
            int adType,
            int adUnlockType,
            int adCount,
            CardCallback callback) {
        boolean canShow = false;
        boolean isInProtectionPeriod = isInProtectionPeriod(context, cardType);

        if (isInProtectionPeriod) {
            if (DebugLog.isDebug()) {
                DebugLog.debug("ResultCard", "--------未超过广告保护时间,不创建广告卡片");
            }
            // Codes passed to onFailed tell the refusals apart: 1 for the protection period, 2 for
            // no network, 5 for a zero or negative ad count.
            callback.onFailed(1);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            if (DebugLog.isDebug()) {
                DebugLog.debug("ResultCard", "--------网络错误,不创建广告卡片");
            }
            callback.onFailed(2);
        } else {
            boolean hasAd = (adCount > 0);
            if (hasAd) {
                if (DebugLog.isDebug()) {
                    DebugLog.info("ResultCard", "--------广告卡片类型可以展示/刷新");
                }
                // Success returns at once without calling the callback, so callers learn of it
                // only from the return value.
                return true;
            } else {
                callback.onFailed(5);
                if (DebugLog.isDebug()) {
                    DebugLog.info("ResultCard", "--------有效广告：" + adCount + "，广告卡片物料数据缺失，无法展示/刷新");
                }
            }
            // Unlike the other logs this one is not gated by isDebug; it is reached only after
            // code 5, when adCount is 0 or less.
            DebugLog.info("ResultCard", "--------广告卡片无法展示/刷新");
        }
        return canShow;
    }

    /**
     * 广告加载判断逻辑
     * 保护期内，不加载
     * 网络异常，不加载
     * @param context 应用上下文对象
     * @param cardType 结果页类型
     * @return 是否可以加载广告
     */
    public static boolean canLoadAd(Context context, CardPageInfo cardType) {
        boolean isInProtectionPeriod = isInProtectionPeriod(context, cardType);
        boolean canLoad = false;
        if (isInProtectionPeriod) {
            // 未超过广告保护时间
            if (DebugLog.isDebug()) {
                DebugLog.debug("ResultCard", "--------保护时间内,不拉取广告");
            }
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            // 无网络
            if (DebugLog.isDebug()) {
                DebugLog.debug("ResultCard", "--------网络错误,不拉取广告");
            }
        } else {
            canLoad = true;
        }
        return canLoad;
    }

    /**
     * Returns false for every input, so only the network check gates canShowCard and canLoadAd.
     */
    private static boolean isInProtectionPeriod(Context context, CardPageInfo cardType) {
        return false;
    }

    /**
     * 广告视图刷新
     */
    public static void refreshCard(Context context, CardPageInfo cardType) {
        // A null event is passed through to SceneManager.isFullPageAllowed.
        refreshCardForScene(context, cardType, null);
    }

    public static void refreshCardForScene(Context context, CardPageInfo cardType, SceneEventType event) {
        boolean isFullPageAllowedShowForPage = SceneManager.isFullPageAllowed(context, event);
        if (!isFullPageAllowedShowForPage) {
            // The veil page is hidden whenever the scene disallows a full page, whether or not the
            // ad refresh below goes ahead.
            AdUnlockManager.hideVeilPage(context, cardType);
        }

        //广告卡片处理
        boolean canRefreshCard = canLoadAd(context, cardType);
        if (canRefreshCard) {
            if (DebugLog.isDebug()) {
                DebugLog.debug("ResultCard", "结果页 " + cardType.name() + " 广告刷新");
            }
            // The loader is keyed by the page's ad slot id, the same int that getAdCount receives
            // as its page type.
            AdCardLoader loader = createCardLoader(cardType.getAdSlotId());
            loader.fill();
        }
    }

}

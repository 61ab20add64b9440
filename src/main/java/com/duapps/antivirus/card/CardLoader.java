/*
 * Builds the list of cards for a result page from maps of position to card key. loadCards checks
 * the network first; with no network it reports error code 2 under the key rccrf and returns null
 * instead of a list. Otherwise positions come from CardConfigManager's queue, then from the cloud
 * sort string cached in CardPrefs, then from the built-in pageTypes table, in that order.
 * buildCards then creates one card per position and keeps only those whose shouldShow passes.
 */
package com.duapps.antivirus.card;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.b.CardConfigManager;
import com.duapps.antivirus.card.b.CardPageConfigParser;
import com.duapps.antivirus.card.b.CardPositionConfig;
import com.duapps.antivirus.handler.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取相应页面卡片的工具类
 */

public class CardLoader {
    /**
     * Outer keys are EntranceType ordinals and inner keys are card positions, so the lookup in
     * loadCardsForPage must also use ordinal().
     */
    private static final SparseArrayCompat<SparseArrayCompat<CardKey>> pageTypes;

    static {
        //ANTIVIRUS页面的广告位置信息
        SparseArrayCompat<CardKey> antivirusCard = new SparseArrayCompat<CardKey>();
        antivirusCard.put(0, CardKey.AD);
        antivirusCard.put(8, CardKey.TABOOLA);
        //PRIVACY_CLEAN页面广告位置信息
        SparseArrayCompat<CardKey> privacyCleanCard = new SparseArrayCompat<CardKey>();
        privacyCleanCard.put(1000, CardKey.AD);
        //PRIVACY_RESULT页面广告位置信息
        SparseArrayCompat<CardKey> privacyResultCard = new SparseArrayCompat<CardKey>();
        privacyResultCard.put(0, CardKey.AD);
        //SD_CARD页面广告位置信息
        SparseArrayCompat<CardKey> sdCardCard = new SparseArrayCompat<CardKey>(0);
        //INVADER_RECORD页面广告位置信息
        SparseArrayCompat<CardKey> invadeRecordCard = new SparseArrayCompat<CardKey>();
        invadeRecordCard.put(1000, CardKey.AD);
        //WIFI_DEVICE页面广告位置信息
        SparseArrayCompat<CardKey> wifiDeviceCard = new SparseArrayCompat<CardKey>();
        wifiDeviceCard.put(1000, CardKey.AD);

        pageTypes = new SparseArrayCompat<SparseArrayCompat<CardKey>>();
        pageTypes.put(EntranceType.ANTIVIRUS.ordinal(), antivirusCard);
        pageTypes.put(EntranceType.PRIVACY_CLEAN.ordinal(), privacyCleanCard);
        pageTypes.put(EntranceType.PRIVACY_RESULT.ordinal(), privacyResultCard);
        pageTypes.put(EntranceType.SD_CARD.ordinal(), sdCardCard);
        pageTypes.put(EntranceType.INVADER_RECORD.ordinal(), invadeRecordCard);
        pageTypes.put(EntranceType.WIFI_DEVICE.ordinal(), wifiDeviceCard);
    }

    private static List<BaseCard> fetchPageCards(EntranceType pageType) {
        //判断网络状态
        if(!NetworkUtils.isNetworkAvailable(AntivirusApp.getInstance())) {
            Logger.logInfo("card_data", "获取结果页广告失败：网络状态关闭");
            CardStatsBuilder builder = new CardStatsBuilder();
            // Error code 2 is positive, as CardStatsBuilder.build requires. Position -1 is passed
            // because no single card position applies.
            builder.withPage(pageType).withErrorCode(2).withPosition(-1);
            CardStatsReporter reporter = builder.build();
            reporter.report("rccrf");
            // Null, not an empty list, signals the offline case, so callers of loadCards must
            // check for null.
            return null;
        }
        //获取cloud config卡片位置信息
        return loadCardsForPage(pageType);
    }

    private static List<BaseCard> loadCardsForPage(EntranceType pageType) {
        //获取页面展示卡片的位置信息
        SparseArrayCompat<CardKey> configPosition = CardConfigManager.getInstance(AntivirusApp.getInstance())
                .getCardQueue(pageType, 2);
        List<BaseCard> cards;
        //若获取云控值失败则得到空或者size为0则获取默认的页面卡片位置信息
        if (configPosition == null || configPosition.size() == 0) {
            // Fallback when the config manager gives null or an empty map: parse the cached cloud
            // sort string and take the adCards map for this page, if the page appears in it.
            String infoString = CardPrefs.getCloudSort(AntivirusApp.getInstance());
            if (!TextUtils.isEmpty(infoString)) {
                Map<EntranceType, CardPositionConfig> cardMap =
                        CardPageConfigParser.parsePageCardConfigs(infoString);
                CardPositionConfig cardPositionConfig = cardMap.get(pageType);
                if (cardPositionConfig != null) {
                    configPosition = cardPositionConfig.adCards;
                }
            }
        }
        // If both cloud sources came up empty, the built-in table is used. For example, ANTIVIRUS
        // falls back to AD at position 0 and TABOOLA at position 8.
        if (configPosition != null && configPosition.size() != 0) {
            Logger.logInfo("card_data", "ad--广告卡片走云端位置");
            //build广告卡片
            cards = buildCards(pageType, configPosition);
        } else {
            Logger.logInfo("card_data", "ad--广告卡片走默认位置");
            //选择本地资源
            SparseArrayCompat<CardKey> defaultPositions = pageTypes.get(pageType.ordinal());
            //build广告卡片
            cards = buildCards(pageType, defaultPositions);
        }
        return cards;
    }

    private static List<BaseCard> buildCards(EntranceType pageType, SparseArrayCompat<CardKey> positionValues) {
        List<BaseCard> cards = new ArrayList<BaseCard>();
        // SparseArrayCompat keeps its keys in ascending order, so index iteration yields cards in
        // position order, for example 0 then 8 for ANTIVIRUS.
        int size = positionValues.size();
        // Each stored key is a card position. A card is created per position and kept only if it
        // exists and its shouldShow passes, which may have side effects such as RensaZaCard's
        // counter.
        for (int i = 0; i < size; i++) {
            int position = positionValues.keyAt(i);
            if (positionValues.get(position) != null) {
                String name = positionValues.get(position).key;
                // A null from BaseCard.create for this key name is skipped rather than added.
                BaseCard card = BaseCard.create(name, position, pageType);
                if (card != null && card.shouldShow(pageType)) {
                    Logger.logInfo("card_data", "即将展示广告信息： Position = " + position + "， name = " + name);
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    /**
     * Preloads the page's ads ahead of display by asking a view controller to fill when one
     * reports it is available; nothing is loaded otherwise.
     */
    public static void preloadAds(EntranceType pageType) {
        if (pageType.createViewController().isAvailable()) {
            pageType.createViewController().fill();
        }
    }

    /**
     * Instance entry point that delegates to the static path, so it also returns null when the
     * network is unavailable.
     */
    public List<BaseCard> loadCards(EntranceType pageType) {
        return fetchPageCards(pageType);
    }
}

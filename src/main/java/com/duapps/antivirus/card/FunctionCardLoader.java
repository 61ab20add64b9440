/*
 * Builds the list of function cards for a result page. The card key list comes from the first
 * source that yields a non-empty one. It tries the card config manager's queue, then the cloud
 * sort string in preferences parsed per page, then the static defaults below keyed by entrance
 * ordinal. Each key is turned into a card through BaseCard.create. A card is kept only if it
 * exists and its shouldShow accepts the page.
 */
package com.duapps.antivirus.card;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.card.b.CardConfigManager;
import com.duapps.antivirus.card.b.CardPageConfigParser;
import com.duapps.antivirus.card.b.CardPositionConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunctionCardLoader {
    /**
     * Sparse keys are the card positions handed to BaseCard.create. Their ascending order also
     * sets display order, and key 3 is unused here.
     */
    public final static SparseArrayCompat<CardKey> allCards;

    /**
     * Static and overwritten on every load, so it holds only the most recent page's list.
     */
    private static SparseArrayCompat<CardKey> cachedCards;

    public final static SparseArrayCompat<CardKey> privacyCleanCards;
    public final static SparseArrayCompat<CardKey> privacyResultCards;
    public final static SparseArrayCompat<CardKey> invaderRecordCards;
    public final static SparseArrayCompat<CardKey> wifiDeviceCards;
    public final static SparseArrayCompat<CardKey> sdCardCards;

    static {
        allCards = new SparseArrayCompat<CardKey>();
        allCards.put(1, CardKey.RATE);
        allCards.put(2, CardKey.PRIVACY_IMAGE_VIDEO_APPLOCK);
        allCards.put(4, CardKey.SCREEN);
        allCards.put(5, CardKey.SDCARD);
        allCards.put(6, CardKey.RENSAZA);
        allCards.put(7, CardKey.RENSAZA_RECOMMEND);

        privacyCleanCards = new SparseArrayCompat<CardKey>();
        privacyCleanCards.put(1, CardKey.FUNC_NEW_NET_PRIVACY);
        privacyCleanCards.put(2, CardKey.FUNC_BREAK_INFO);
        privacyCleanCards.put(3, CardKey.FUNC_NEW_CALL);

        // These pages have empty defaults, so without config they produce no function cards.
        privacyResultCards = new SparseArrayCompat<CardKey>(0);

        invaderRecordCards = new SparseArrayCompat<CardKey>(0);
        wifiDeviceCards = new SparseArrayCompat<CardKey>(0);

        sdCardCards = new SparseArrayCompat<CardKey>();
        sdCardCards.put(1, CardKey.PRIVACY_IMAGE_VIDEO_APPLOCK);
    }

    /**
     * Keyed by EntranceType ordinal. The capacity of 3 is only an initial size; the map grows to
     * hold all six entries.
     */
    private final static SparseArrayCompat<SparseArrayCompat<CardKey>> entranceCardMap;

    static {
        entranceCardMap = new SparseArrayCompat<SparseArrayCompat<CardKey>>(3);
        entranceCardMap.put(EntranceType.ANTIVIRUS.ordinal(), allCards);
        entranceCardMap.put(EntranceType.PRIVACY_CLEAN.ordinal(), privacyCleanCards);
        entranceCardMap.put(EntranceType.PRIVACY_RESULT.ordinal(), privacyResultCards);
        entranceCardMap.put(EntranceType.SD_CARD.ordinal(), sdCardCards);
        entranceCardMap.put(EntranceType.INVADER_RECORD.ordinal(), invaderRecordCards);
        entranceCardMap.put(EntranceType.WIFI_DEVICE.ordinal(), wifiDeviceCards);
    }

    private static List<BaseCard> loadCards(EntranceType entranceType) {
        List<BaseCard> cardList;
        // The second argument 1 is passed unchanged to the config manager.
        cachedCards = CardConfigManager.getInstance(AntivirusApp.getInstance()).getCardQueue(entranceType, 1);
        if (cachedCards == null || cachedCards.size() == 0) {
            String sort = CardPrefs.getCloudSort(AntivirusApp.getInstance());
            if (!TextUtils.isEmpty(sort)) {
                Map<?, ?> map = CardPageConfigParser.parsePageCardConfigs(sort);
                // The parsed map is looked up by the EntranceType constant itself, and its value
                // is cast to CardPositionConfig.
                CardPositionConfig cfg = (CardPositionConfig) map.get(entranceType);
                if (cfg != null) {
                    cachedCards = cfg.functionCards;
                }
            }
        }
        if (cachedCards == null || cachedCards.size() == 0) {
            cardList = buildCards(entranceType, entranceCardMap.get(entranceType.ordinal()));
        } else {
            cardList = buildCards(entranceType, cachedCards);
        }
        return cardList;
    }

    private static List<BaseCard> buildCards(EntranceType entranceType, SparseArrayCompat<CardKey> cardTypes) {
        List<BaseCard> cardList = new ArrayList<BaseCard>();
        int i;
        BaseCard card;
        int size = cardTypes.size();
        // SparseArrayCompat keeps keys sorted, so the loop runs in position order. For allCards
        // that order is RATE(1), PRIVACY_IMAGE_VIDEO_APPLOCK(2), SCREEN(4), and so on.
        for (int j = 0; j < size; j++) {
            i = cardTypes.keyAt(j);
            if (cardTypes.get(i) != null) {
                // The sparse key becomes the card's position, which later reaches the show and
                // click reports.
                card = BaseCard.create(cardTypes.get(i).key, i, entranceType);
                if (card != null && card.shouldShow(entranceType)) {
                    cardList.add(card);
                }
            }
        }
        return cardList;
    }

    /**
     * An instance method, but all the state it uses is static, so every loader shares the same
     * cache.
     */
    public List<BaseCard> getCards(EntranceType entranceType) {
        return loadCards(entranceType);
    }
}

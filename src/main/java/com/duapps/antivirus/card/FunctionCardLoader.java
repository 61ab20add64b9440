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

/**
 * Chooses which function cards each entrance shows: card-config queue first, then the cloud sort
 * preference, then the built-in tables below.
 */
public class FunctionCardLoader {
    public final static SparseArrayCompat<CardType2> allCards;

    private static SparseArrayCompat<CardType2> cachedCards;

    public final static SparseArrayCompat<CardType2> privacyCleanCards;
    public final static SparseArrayCompat<CardType2> privacyResultCards;
    public final static SparseArrayCompat<CardType2> invaderRecordCards;
    public final static SparseArrayCompat<CardType2> wifiDeviceCards;
    public final static SparseArrayCompat<CardType2> sdCardCards;

    static {
        allCards = new SparseArrayCompat<CardType2>();
        // Keys are positions; cards are built in ascending key order, and gaps such as 3 are
        // allowed.
        allCards.put(1, CardType2.RATE);
        allCards.put(2, CardType2.PRIVACY_IMAGE_VIDEO_APPLOCK);
        allCards.put(4, CardType2.SCREEN);
        allCards.put(5, CardType2.SDCARD);
        allCards.put(6, CardType2.RENSAZA);
        allCards.put(7, CardType2.RENSAZA_RECOMMEND);

        privacyCleanCards = new SparseArrayCompat<CardType2>();
        privacyCleanCards.put(1, CardType2.FUNC_NEW_NET_PRIVACY);
        privacyCleanCards.put(2, CardType2.FUNC_BREAK_INFO);
        privacyCleanCards.put(3, CardType2.FUNC_NEW_CALL);

        // Empty tables mean these entrances show no function cards unless config supplies some.
        privacyResultCards = new SparseArrayCompat<CardType2>(0);

        invaderRecordCards = new SparseArrayCompat<CardType2>(0);
        wifiDeviceCards = new SparseArrayCompat<CardType2>(0);

        sdCardCards = new SparseArrayCompat<CardType2>();
        sdCardCards.put(1, CardType2.PRIVACY_IMAGE_VIDEO_APPLOCK);
    }

    private final static SparseArrayCompat<SparseArrayCompat<CardType2>> entranceCardMap;

    static {
        // Keyed by ordinal, so reordering EntranceType constants changes nothing here, but
        // entrances missing from this map make buildCards fail on a null table.
        entranceCardMap = new SparseArrayCompat<SparseArrayCompat<CardType2>>(3);
        entranceCardMap.put(EntranceType.ANTIVIRUS.ordinal(), allCards);
        entranceCardMap.put(EntranceType.PRIVACY_CLEAN.ordinal(), privacyCleanCards);
        entranceCardMap.put(EntranceType.PRIVACY_RESULT.ordinal(), privacyResultCards);
        entranceCardMap.put(EntranceType.SD_CARD.ordinal(), sdCardCards);
        entranceCardMap.put(EntranceType.INVADER_RECORD.ordinal(), invaderRecordCards);
        entranceCardMap.put(EntranceType.WIFI_DEVICE.ordinal(), wifiDeviceCards);
    }

    private static List<BaseCard> loadCards(EntranceType entranceType) {
        List<BaseCard> cardList;
        // The result is kept in a static field shared across entrances and overwritten on each
        // call.
        cachedCards = CardConfigManager.getInstance(AntivirusApp.getInstance()).getCardQueue(entranceType, 1);
        if (cachedCards == null || cachedCards.size() == 0) {
            String sort = CardPrefs.getCloudSort(AntivirusApp.getInstance());
            if (!TextUtils.isEmpty(sort)) {
                Map<?, ?> map = CardPageConfigParser.parsePageCardConfigs(sort);
                // The parsed map is looked up by EntranceType object, so the parser must key it
                // that way.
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

    /**
     * Skips null slots and cards whose create returns null or whose shouldShow is false; the
     * position key becomes the card's position.
     */
    private static List<BaseCard> buildCards(EntranceType entranceType, SparseArrayCompat<CardType2> cardTypes) {
        List<BaseCard> cardList = new ArrayList<BaseCard>();
        int i;
        BaseCard card;
        int size = cardTypes.size();
        for (int j = 0; j < size; j++) {
            i = cardTypes.keyAt(j);
            if (cardTypes.get(i) != null) {
                card = BaseCard.create(cardTypes.get(i).key, i, entranceType);
                if (card != null && card.shouldShow(entranceType)) {
                    cardList.add(card);
                }
            }
        }
        return cardList;
    }

    public List<BaseCard> getCards(EntranceType entranceType) {
        return loadCards(entranceType);
    }
}

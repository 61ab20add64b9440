package com.duapps.antivirus.card;

/**
 * Entry points that screens call when a result page is coming: each starts loading the ads of
 * that page's cards, so they are ready when the page opens.
 */
public class CardManager {

    /**
     * A screen that leads to the page has opened.
     */
    public static void init(EntranceType page) {
        CardLoader.preloadAds(page);
    }

    /**
     * The feature whose result page this is has just been used.
     */
    public static void onFeatureUsed(EntranceType page) {
        CardLoader.preloadAds(page);
    }

    /**
     * Something that the page's cards show has appeared (a break-in photo, an opened vault).
     */
    public static void markCard(EntranceType page) {
        CardLoader.preloadAds(page);
    }
}

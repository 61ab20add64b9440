package com.duapps.resultcard.adbase;

/**
 * The ad card layouts that CardCreator builds: the result card, the new result page card and the
 * full single-card page.
 */
public enum CardType {
    RESULTCARD,
    NEWRESULTCARD,
    SINGLE_FULL
}

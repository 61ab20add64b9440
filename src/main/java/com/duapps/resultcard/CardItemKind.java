package com.duapps.resultcard;

/**
 * The kinds of card in a result page list.
 */
public enum CardItemKind {
    AD,
    MAIN_RECOMMEND,
    COMMON_RECOMMEND
}

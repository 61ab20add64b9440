package com.duapps.resultcard;

/**
 * The kinds of card in a result page list.
 */
public enum CardItemKind {
    AD,
    MAIN_RECOMMEND,
    COMMON_RECOMMEND;

    /** The view creator of a card of this kind. */
    public com.duapps.resultcard.ui.CardViewCreator createViewFactory() {
        return this == AD ? new com.duapps.resultcard.ui.AdResultCardView() : new com.duapps.resultcard.ui.RecommendCardCreator();
    }
}

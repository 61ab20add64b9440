package com.lemon.sweetcandy.notification.guide;

/**
 * Screen-side receiver of card, event and type changes from CardManager. Screens implement it
 * under two sets of names; each default passes on to the other set, so either set is called.
 */
public interface CardCallback {
    default void onTypeChanged(int type) {
    }

    default void onEvent(int eventId, Object data) {
    }

    default void onCardAvailable(CardContent content) {
        onCardAdded(content);
    }

    /** A card to add to the list. */
    default void onCardAdded(CardContent content) {
    }

    /** The cards of this kind holding this data are out of date: they leave the list. */
    default void onCardUpdated(int cardType, Object cardData) {
    }

    /** Every card of this kind leaves the list. */
    default void onCardRemoved(int cardType) {
    }
}

/*
 * Called by the adapter after each card has been bound to its row view.
 */
package com.duapps.antivirus.card;

public interface CardListener {
    void onCardBound(BaseCard card);
}

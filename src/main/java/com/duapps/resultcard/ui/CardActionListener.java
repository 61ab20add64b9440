/*
 * Callbacks for a card being shown, clicked and dismissed.
 */
package com.duapps.resultcard.ui;

public interface CardActionListener {
    void onCardShow();
    void onCardClick();
    void onCardDismiss();
}

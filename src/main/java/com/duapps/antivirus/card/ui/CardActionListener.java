package com.duapps.antivirus.card.ui;

/**
 * Follows the result card list's entry animation: started, ended, then refreshed when it completes.
 */
public interface CardActionListener {
    void onCardShown();

    void onCardHidden();

    void onCardRefresh();
}

package com.duapps.antivirus.card.adview;

/**
 * Told when the user taps the ad of a card view.
 */
public interface AdClickListener {
    void onClick();
}

/*
 * Receives start, update and finish notifications, one method each.
 */
package com.duapps.antivirus.card.ui;

public interface CardStateCallback {
    void onStart();

    void onUpdate();

    void onFinish();
}

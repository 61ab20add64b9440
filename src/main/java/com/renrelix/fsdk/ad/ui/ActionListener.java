package com.renrelix.fsdk.ad.ui;

/**
 * The card's settings button, when its host handles it.
 */
public interface ActionListener {
    void onAction();
}

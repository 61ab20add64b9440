package com.renrelix.fsdk.ad.ui;

/**
 * Called when a card asks its host to close it.
 */
public interface CloseListener {
    void onClose();
}

package com.renrelix.fsdk.ad.ui;

/**
 * Called when a card asks its host to close it.
 */
public interface CloseListener {
    void onClose();

    /** The card was dismissed (by a touch outside it or after its action); it closes. */
    default void onDismiss() {
        onClose();
    }

    /** The card's action (call back, add contact, back) was taken; it closes. */
    default void onAction() {
        onClose();
    }
}

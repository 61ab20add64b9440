package com.lemon.sweetcandy.notification.guide;

import android.graphics.drawable.Drawable;

/**
 * A card shown on the lock screen; the card kind tells card types apart in dispatch and pending
 * handling.
 */
public interface CardContent {

    void setType(int type);

    int getType();

    void destroy();

    int getCardKind();

    Object getData();

    CharSequence getTitle();

    CharSequence getDescription();

    Drawable getIcon();

    void onShow();

    void onHide();

    void onClick();

    /** The list took the card: it is on screen now. */
    default void markAsShown() {
        onShow();
    }
}

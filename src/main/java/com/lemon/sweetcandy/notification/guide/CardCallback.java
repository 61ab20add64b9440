package com.lemon.sweetcandy.notification.guide;

/**
 * Screen-side receiver of card, event and type changes from CardManager.
 */
public interface CardCallback {

    void onTypeChanged(int type);
    void onEvent(int eventId, Object data);
    void onCardAvailable(CardContent content);

}

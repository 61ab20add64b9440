/*
 * Singleton hub between card producers and the screen that shows them. setActivity registers the
 * three built-in handlers, and onResume asks each to show, which may offer cards, then replays a
 * held card. onPause reports event 4, hides each handler and reports type 2, and onDestroy
 * unregisters them. Cards, updates, removals and events go to the current CardCallback and are
 * dropped while no callback is set, apart from the one held card.
 */
package com.lemon.sweetcandy.notification.guide;

import android.app.Activity;
import android.content.Context;

import com.lemon.sweetcandy.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class CardManager {

    private static volatile CardManager instance;
    private Context context;
    private Activity activity;
    private List<CardLifecycle> cardHandlers = new ArrayList<>();

    private CardCallback callback;
    private int currentType;
    private int cardCount;

    // Card of kind 2 that arrived before a callback was set; shown on the next resume.
    private CardContent pendingCard;

    public static CardManager getInstance() {
        if (instance == null) {
            synchronized (CardManager.class) {
                if (instance == null) {
                    instance = new CardManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    private CardManager(Context context) {
        this.context = context;
        // Handlers are registered, shown, hidden and unregistered in this order.
        cardHandlers.add(new NotiGuideTrigger());
        cardHandlers.add(new NotificationGuideCard());
        cardHandlers.add(new PassiveCard());
    }

    public void setCallback(CardCallback callback) {
        this.callback = callback;
    }

    public void setCurrentType(int type) {
        this.currentType = type;
    }

    public int getCurrentType() {
        return this.currentType;
    }

    public void showCard(CardContent card) {
        if (callback != null) {
            callback.onCardAvailable(card);
        } else if (card.getCardKind() == 2) {
            pendingCard = card;
        }
    }

    /** Replaces the cards of the same kind and data with this one. */
    public void updateCard(CardContent card) {
        // Old cards of the same kind and data leave the list before the new card is offered, so
        // only the new one remains.
        if (callback != null) {
            callback.onCardUpdated(card.getCardKind(), card.getData());
        }
        showCard(card);
    }

    /** Takes the cards of this kind holding this data off the list. */
    public void removeCard(int kind, Object data) {
        if (callback != null) {
            callback.onCardUpdated(kind, data);
        }
    }

    /** The number of cards the screen's list holds now. */
    public void setCardCount(int count) {
        cardCount = count;
    }


    public void dispatch(int eventType, Object data) {
        if (callback != null) {
            callback.onEvent(eventType, data);
        }
    }

    public void notifyTypeChanged(int type) {
        if (callback != null) {
            callback.onTypeChanged(type);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;

        for (int i=0; i<cardHandlers.size(); i++) {
            cardHandlers.get(i).register();
        }
    }

    public void onResume() {
        for (int i=0; i<cardHandlers.size(); i++) {
            cardHandlers.get(i).onShow();
        }

        if (pendingCard != null) {
            showCard(pendingCard);
            pendingCard = null;
        }
    }

    public void onPause() {
        // Event 4 goes out before any handler hides, so the handlers' own hide dispatches arrive
        // after it.
        dispatch(4, null);
        for (int i=0; i<cardHandlers.size(); i++) {
            cardHandlers.get(i).onHide();
        }
        notifyTypeChanged(2);
    }

    public void onDestroy() {
        activity = null;
        for (int i=0; i<cardHandlers.size(); i++) {
            cardHandlers.get(i).unregister();
        }
    }
}

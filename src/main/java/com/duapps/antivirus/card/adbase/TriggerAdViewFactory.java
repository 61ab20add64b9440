/*
 * Trigger views are built only asynchronously: createView always throws. loadView asks the trigger
 * controller for one ad and delivers the built view or the error to the callback through
 * TriggerAdListener.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;
import android.view.View;

import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.EntranceType;

public class TriggerAdViewFactory extends AdViewFactory {
    @Override
    public View createView(Context context, EntranceType type) {
        throw new UnsupportedOperationException("TriggerAdViewFactory can not support create view sync");
    }

    @Override
    public void loadView(Context context, EntranceType type, AdViewCallback listener) {
        AdManager.getInstance().getAdController(CardType.TRIGGER).loadAds(1,
            new TriggerAdListener(context, listener));
    }
}

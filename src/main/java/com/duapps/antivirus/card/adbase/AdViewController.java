/*
 * Base for ad controllers tied to an entrance page: keeps the application context and the
 * entrance, lets any ad show by default, and leaves view creation to subclasses.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.duapps.ad.IDuAdController;
import com.duapps.antivirus.card.EntranceType;

public abstract class AdViewController implements IDuAdController {

    private EntranceType card;
    private int position;
    private Context context;

    @Keep
    public AdViewController(Context context, EntranceType card, int position) {
        // The application context is kept, so the controller does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.card = card;
        this.position = position;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean shouldDisplay() {
        return true;
    }

    public abstract View createView();

    public Context getContext() {
        return context;
    }

    public EntranceType getCard() {
        return card;
    }
}

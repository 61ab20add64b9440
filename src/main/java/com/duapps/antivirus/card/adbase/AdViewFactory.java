/*
 * Base for per-card-type view factories, with a synchronous createView and a callback-driven
 * loadView; a subclass may support only one of them.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;
import android.view.View;

import com.duapps.antivirus.card.EntranceType;

public abstract class AdViewFactory {
    public abstract View createView(Context context, EntranceType type);
    public abstract void loadView(Context context, EntranceType type, AdViewCallback listener);
}

package com.lemon.sweetcandy;

import android.app.Activity;
import android.view.View;

/** A page of the lock screen's pager that builds its own view; it tells its listener when it is done. */
public abstract class BasePanel {
    private Runnable listener;

    public abstract View createView(Activity activity);

    /** The page is left: its work stops. */
    protected void onReset() {
    }

    /** Called with the page's own done action (for example its close button). */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.run();
        }
    }

    public void reset() {
        onReset();
    }
}

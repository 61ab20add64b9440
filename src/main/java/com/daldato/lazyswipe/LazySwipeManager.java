package com.daldato.lazyswipe;

import android.content.Context;

/** The host's name for the swipe facade used by the swipe guide; the work is DuSwipeManager's. */
public class LazySwipeManager {
    private static final LazySwipeManager INSTANCE = new LazySwipeManager();
    private boolean fromGuideDialog;

    public static LazySwipeManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        return DuSwipeManager.getInstance().isSupported();
    }

    public boolean isSwipeEnabled() {
        return DuSwipeManager.getInstance().isEnabledInPrefs();
    }

    /** Marks that the next settings page is opened from the guide dialog. */
    public void setFromGuideDialog(boolean fromGuideDialog) {
        this.fromGuideDialog = fromGuideDialog;
    }

    public boolean isFromGuideDialog() {
        return fromGuideDialog;
    }

    public void openSettingPage(Object context) {
        DuSwipeManager.getInstance().openPanel((Context) context);
    }
}

/*
 * Runnable that, when run, marks a click on a search bar holder and then performs a click on that
 * holder's click view.
 */
package com.duapps.search.ui.view;

/**
 * Perform click action on given view
 */
public final class ViewClickRunnable implements Runnable {

    private final SearchBarHolder holder;
    final SearchBarHolder owner;

    public ViewClickRunnable(SearchBarHolder holder, SearchBarHolder targetView) {
        // The first argument is stored as owner; the second becomes holder, the one run acts on.
        this.owner = holder;
        this.holder = targetView;
    }

    @Override
    public final void run() {
        // onClick is called before the view click is performed.
        SearchBarHolder.onClick(holder);
        SearchBarHolder.getClickView(holder).performClick();
    }
}

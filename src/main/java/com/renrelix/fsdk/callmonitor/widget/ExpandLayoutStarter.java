package com.renrelix.fsdk.callmonitor.widget;

/**
 * Once the layout is measured: keeps its full height for the toggle animation, and folds it if it
 * starts collapsed.
 */
final class ExpandLayoutStarter implements Runnable {
    final ExpandLayout layout;

    ExpandLayoutStarter(ExpandLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.contentHeight = layout.content.getMeasuredHeight();
        if (!layout.expanded) {
            ExpandLayout.setViewHeight(layout.content, 0);
        }
    }
}

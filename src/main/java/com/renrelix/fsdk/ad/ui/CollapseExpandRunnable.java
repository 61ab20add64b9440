/*
 * Collapses an ExpandableTagAdView's expand layout at once, without animation, by clearing its
 * expanded flag and zeroing its content height.
 */
package com.renrelix.fsdk.ad.ui;

import com.renrelix.fsdk.callmonitor.widget.ExpandLayout;

final class CollapseExpandRunnable implements Runnable {
    final ExpandableTagAdView owner;

    CollapseExpandRunnable(ExpandableTagAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.expandLayout.expanded = false;
        ExpandLayout.setViewHeight(owner.expandLayout.content, 0);
    }
}

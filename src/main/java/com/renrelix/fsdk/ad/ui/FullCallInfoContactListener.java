/*
 * Click handler for the add-contact button on the full post-call view: passes its number info to
 * CallTypeHelper.addContact, then calls the close listener if one is set.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.CallTypeHelper;

final class FullCallInfoContactListener implements View.OnClickListener {
    final FullCallInfoView outer;

    FullCallInfoContactListener(FullCallInfoView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        CallTypeHelper.addContact(outer.numberInfo);
        if (outer.closeListener != null) {
            outer.closeListener.onAction();
        }
    }
}

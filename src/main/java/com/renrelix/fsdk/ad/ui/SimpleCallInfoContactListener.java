/*
 * Click handler for the add-contact button on the simple post-call view: passes its number info to
 * CallTypeHelper.addContact, then calls the close listener if set.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.CallTypeHelper;

final class SimpleCallInfoContactListener implements View.OnClickListener {
    final SimpleCallInfoView outer;

    SimpleCallInfoContactListener(SimpleCallInfoView outer) {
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

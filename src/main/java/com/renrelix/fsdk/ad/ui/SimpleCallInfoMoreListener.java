/*
 * Click handler for the more icon on the simple post-call view: defers to the view's
 * settingListener when set, otherwise starts GlobalActions action 23.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import com.renrelix.fsdk.global.GlobalActions;

final class SimpleCallInfoMoreListener implements View.OnClickListener {
    final SimpleCallInfoView outer;

    SimpleCallInfoMoreListener(SimpleCallInfoView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        if (outer.settingListener != null) {
            outer.settingListener.onAction();
        } else {
            GlobalActions.startAction(23);
        }
    }
}

/*
 * Click handler for the CallInfoFullView call button that dials the view's number through
 * PhoneUtils and then closes the view if a close listener is set. The number is read at click
 * time.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.PhoneUtils;

final class CallInfoClickListener implements View.OnClickListener {
    final CallInfoFullView fullView;

    CallInfoClickListener(CallInfoFullView fullView) {
        this.fullView = fullView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PhoneUtils.dial(this.fullView.numberInfo.number);
        if (this.fullView.closeListener != null) {
            this.fullView.closeListener.onClose();
        }
    }
}

/*
 * Dismisses the float window when the close icon is tapped, reaching the window through the view's
 * floatWindow field.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final FloatPhoneView floatView;
    final CallFloatWindow floatWindow;
    CloseClickListener(FloatPhoneView floatPhoneView, CallFloatWindow callFloatWindow) {
        this.floatView = floatPhoneView;
        this.floatWindow = callFloatWindow;
    }
    @Override
    public final void onClick(View view) {
        floatView.floatWindow.dismiss();
    }
}

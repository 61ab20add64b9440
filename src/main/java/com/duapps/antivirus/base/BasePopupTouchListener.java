/*
 * Touch interceptor set by the BasePopup constructor. A touch outside the popup dismisses its
 * window and is consumed, and every other event returns false for normal handling.
 */
package com.duapps.antivirus.base;

import android.view.MotionEvent;
import android.view.View;

class BasePopupTouchListener implements View.OnTouchListener {
    final BasePopup popup;

    BasePopupTouchListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}

/*
 * Runnable that BasePopup posts with a 20 ms delay below API 13 to dismiss its window, discarding
 * any exception.
 */
package com.duapps.antivirus.base;

class BasePopupDismissTask implements Runnable {
    final BasePopup popup;

    BasePopupDismissTask(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            popup.popupWindow.dismiss();
        } catch (Exception e) {
            // Ignore failures while dismissing.
        }
    }
}

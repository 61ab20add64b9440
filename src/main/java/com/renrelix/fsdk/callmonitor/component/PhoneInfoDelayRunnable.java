/*
 * Delivers a finished lookup result to the card after the delay chosen by PhoneInfoQueryTask, and
 * skips a null result.
 */
package com.renrelix.fsdk.callmonitor.component;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

final class PhoneInfoDelayRunnable implements Runnable {
    final PhoneInfoQueryTask task;
    final PhoneNumberInfo info;
    PhoneInfoDelayRunnable(PhoneInfoQueryTask phoneInfoQueryTask, PhoneNumberInfo phoneNumberInfo) {
        this.task = phoneInfoQueryTask;
        this.info = phoneNumberInfo;
    }
    @Override
    public final void run() {
        if (this.info != null) {
            task.floatView.showPhoneInfo(this.info);
        }
    }
}

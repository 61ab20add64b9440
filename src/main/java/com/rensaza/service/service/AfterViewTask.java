package com.rensaza.service.service;

import android.content.Intent;
import android.text.TextUtils;

import com.rensaza.service.util.NumberUtil;
import com.rensaza.service.util.SdkStatus;

/**
 * The after-call view of a finished call (what 1) or of a blocked one (what 4): the host's bottom
 * sheet about the number, for numbers that are no contact.
 */
class AfterViewTask implements Runnable {
    static final String BOTTOM_SHEET = "com.duapps.antivirus.whosthat.BottomSheetActivity";
    private final CallMonitorService service;
    private final int what;
    private final int careTruecaller;
    private final String number;

    AfterViewTask(CallMonitorService service, int what, int careTruecaller, String number) {
        this.service = service;
        this.what = what;
        this.careTruecaller = careTruecaller;
        this.number = number;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(number) || !SdkStatus.isEnabled() || NumberUtil.isContact(number)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(service, BOTTOM_SHEET);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        intent.putExtra("extra_is_contact", false);
        intent.putExtra("extra_blocked", what == 4);
        intent.putExtra("care_truecaller", careTruecaller == 1);
        service.startActivity(intent);
    }
}

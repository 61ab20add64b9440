/*
 * Turns message codes into SdCardScanFragment calls: 0 starts the scan, 3 reports it finished, 5
 * ends it with the finishing animation and 10 shows the result card.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.os.Message;

import com.daldato.library.os.WeakHandler;

class ScanMessageHandler extends WeakHandler<SdCardScanFragment> {

    public ScanMessageHandler(SdCardScanFragment owner) {
        super(owner);
    }

    @Override
    protected void handleMessage(SdCardScanFragment owner, Message msg) {
        // The handler ignores codes other than 0, 3, 5 and 10.
        switch (msg.what) {
            case 0:
                owner.startScan();
                break;

            case 3:
                owner.onScanFinished();
                break;

            case 5:
                // A nonzero arg1 shows the result at once, without the delay.
                owner.finishScanAnimated(msg.arg1 != 0);
                break;

            case 10:
                owner.showResultCard();
                break;
        }
    }
}

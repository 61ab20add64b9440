/*
 * Routes messages to the owning NewSDCardScanFragment: what 10 makes it play its result animation,
 * and any other value is dropped with no action.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.os.Message;

import com.daldato.library.os.WeakHandler;

class SdCardScanHandler extends WeakHandler<NewSDCardScanFragment> {

    public SdCardScanHandler(NewSDCardScanFragment owner) {
        super(owner);
    }

    @Override
    protected void handleMessage(NewSDCardScanFragment owner, Message msg) {
        switch(msg.what) {
            case 10:
                owner.playResultAnimation();
                break;
            default:
        }
    }
}

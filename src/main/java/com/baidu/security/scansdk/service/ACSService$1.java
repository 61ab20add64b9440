package com.baidu.security.scansdk.service;

import com.baidu.security.scansdk.core.ScanCore;

class ACSService$1 implements Runnable {

    final ACSService service;

    ACSService$1(ACSService acsservice) {
        this.service = acsservice;
    }

    /**
     * Runs on the NetworkExecutor thread, away from the service's main thread.
     */
    public void run() {
        ScanCore.updateLocalScanLibrary(service, Boolean.valueOf(false), true);
    }
}

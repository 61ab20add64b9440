/*
 * Runnable queued by ACSService on NetworkExecutor; run updates the local scan library through
 * ScanCore, passing the service.
 */
package com.baidu.security.scansdk.service;

import com.baidu.security.scansdk.core.ScanCore;

class LibraryUpdateRunnable implements Runnable {

    final ACSService service;

    LibraryUpdateRunnable(ACSService acsservice) {
        this.service = acsservice;
    }

    public void run() {
        ScanCore.updateLocalScanLibrary(service, Boolean.valueOf(false), true);
    }
}

/*
 * Runnable queued by ACSService on NetworkExecutor; run calls the service's synchronized
 * sendInstallInfo.
 */
package com.baidu.security.scansdk.service;

class SendInstallInfoRunnable implements Runnable {

    final ACSService service;

    SendInstallInfoRunnable(ACSService acsservice) {
        this.service = acsservice;
    }

    public void run() {
        service.sendInstallInfo();
    }
}

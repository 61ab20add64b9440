package com.baidu.security.scansdk.service;

class ACSService$2 implements Runnable {

    final ACSService service;

    ACSService$2(ACSService acsservice) {
        this.service = acsservice;
    }

    /**
     * Runs sendInstallInfo off the main thread.
     */
    public void run() {
        service.sendInstallInfo();
    }
}

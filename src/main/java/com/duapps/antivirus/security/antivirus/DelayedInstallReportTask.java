/*
 * Runnable that opens the install report screen for one scan result when the thread pool runs it.
 */
package com.duapps.antivirus.security.antivirus;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

/**
 * 启动病毒扫描报告的任务
 */ class DelayedInstallReportTask implements Runnable {

    private ScanResultItem scanResult;

    public DelayedInstallReportTask(ScanResultItem scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public void run() {
        // The stored result is passed along with the fixed code 11.
        AVMonitorInstallReportActivity.launchReport(AntivirusApp.getInstance(), scanResult, 11);
    }
}

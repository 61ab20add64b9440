/*
 * Pairs a queued AlertBuilder with its creation time, so showIfRecent launches it only while it is
 * younger than AlertViews.alertValidPeriod and silently skips it otherwise.
 */
package com.duapps.antivirus.scene;

class AlertRecord {
    AlertBuilder builder;
    long createdTime;

    AlertRecord(AlertBuilder builder) {
        this.builder = builder;
        this.createdTime = System.currentTimeMillis();
    }

    void showIfRecent() {
        if (System.currentTimeMillis() - createdTime < AlertViews.alertValidPeriod) {
            builder.startAlertActivity();
        }
    }
}

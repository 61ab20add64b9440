/*
 * Implements every ScanListener method with an empty body, so a subclass overrides only the events
 * it needs; any event it does not override is received and has no effect.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

/**
 * @description 扫描监听器适配器.
 */
public class ScanListenerAdapter implements ScanListener {

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onCategoryStarted(int category) {

    }

    @Override
    public void onItemFound(int category, int oldPercentage, int newPercentage, ScanResultItem scanResultItem) {

    }

    @Override
    public void onItemsFound(int category, List<ScanResultItem> items) {

    }

    @Override
    public void onCategoryFinished(int category) {

    }

    @Override
    public void onCategoryCancelled(int category) {

    }

    @Override
    public void onScanCompleted() {

    }

    @Override
    public void onScanCancelled() {

    }
}

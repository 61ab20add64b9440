/*
 * Events for a whole scan and for each category. The category is the type set on the category scan
 * task, and onItemFound carries progress as old and new percentages.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

/**
 * @description 扫描进度接口.
 */
public interface ScanListener {
    void onScanStarted();
    void onCategoryStarted(int category);

    void onItemsFound(int category, List<ScanResultItem> items);
    void onItemFound(int category, int oldPercentage, int newPercentage, ScanResultItem scanResultItem);

    void onScanCompleted();
    void onCategoryFinished(int category);

    void onScanCancelled();
    void onCategoryCancelled(int category);
}

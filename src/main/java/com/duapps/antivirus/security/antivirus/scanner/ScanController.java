/*
 * Setters return the controller so calls can be chained; startScan and cancelScan drive a scan,
 * while cleanResults and cancelClean drive a clean of chosen results.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.Collection;

/**
 * @description 扫描控制器,用来控制扫描的流程.
 */
public interface ScanController {

    ScanController setScanListener(ScanListener scanListener);

    ScanController setCleanListener(CleanProgressListener cleanListener);

    void cleanResults(Collection<ScanResultItem> results);

    void startScan();

    void cancelScan();

    void cancelClean();

}

package com.duapps.antivirus.security.antivirus.scanner;

import java.util.Collection;

/**
 * @description 扫描控制器,用来控制扫描的流程.
 */
public interface ScanController {

    /**
     * Setters return the controller so calls can be chained.
     */
    ScanController setScanListener(ScanListener scanListener);

    ScanController setScanOptions(CleanProgressListener scanOptions);

    void addResults(Collection<ScanResultItem> addedResults);

    void startScan();

    void pauseScan();

    void resumeScan();

}

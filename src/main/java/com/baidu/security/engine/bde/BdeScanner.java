package com.baidu.security.engine.bde;

import java.util.List;

/**
 * The bde engine: features extracted from APKs by the native engine, judged by the cloud.
 */
public interface BdeScanner {
    boolean init(String name);

    void startScan(List<String> filePaths, boolean useCache, BdeListener listener) throws InterruptedException;

    void cancel();
}

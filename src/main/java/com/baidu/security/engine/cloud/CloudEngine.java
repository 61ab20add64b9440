package com.baidu.security.engine.cloud;

import java.util.List;

/**
 * The cloud engine: looks files up on the AVP cloud-scan server by their keys.
 */
public interface CloudEngine {
    String TAG = "avpsdk_cloud";

    enum ScanState {
        STATE_NOT_WORKING, STATE_IDLE, STATE_SCANNING
    }

    boolean prepare();

    void startScan(int id, List<String> items, boolean useCache, CloudCallback listener)
            throws InterruptedException;

    void cancelScan();
}

package com.baidu.security.engine.acs;

import com.baidu.security.engine.acs2.AcsListener;

import java.util.List;

/**
 * The local (acs) engine: a native scanner with its own virus library.
 */
public interface IAcsEngine {

    enum ScanState {
        STATE_NOT_WORKING, STATE_IDLE, STATE_SCANNING
    }

    enum ScanResultCode {
        SUCCESS, FAIL_ENGINE_ERROR, FAIL_LOCAL_LIB_ERROR
    }

    ScanState getState();

    boolean submitScan(List<String> paths, boolean useCache, AcsListener callback);

    void cancelScan();

    int updateLocalVirusLibrary(boolean forceUpdate);

    String getLocalVirusLibraryVersion();

    String getEngineVersion();

    String[] getDfcOperations(String virusName);

    boolean initialize(int scanMode, String cacheDirPath);

    boolean release();

    List<String> queryVirusNamesByPath(String path);
}

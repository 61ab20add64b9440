/*
 * Callbacks for a scan's lifecycle: start, progress with two ints and a FileScanResult, finish
 * with the result list, cancel, and end.
 */
package com.baidu.security.engine.acs2;

import com.baidu.security.engine.acs.model.FileScanResult;

import java.util.List;

public interface AcsListener {
    void onAcsStart();

    void onAcsProgress(int paramInt1, int paramInt2, FileScanResult paramFileScanResult);

    void onAcsFinish(List<FileScanResult> paramList);

    void onAcsCancel();

    void onAcsEnd();
}

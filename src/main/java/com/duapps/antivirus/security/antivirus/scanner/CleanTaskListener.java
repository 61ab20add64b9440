package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

/**
 * 扫描器回调
 *
 */
public interface CleanTaskListener {

    /**
     * 扫描开始
     */
    void onScanStarted(final CleanTask task);

    /**
     * 当前扫描事件
     *
     * @param progress 进度百分比
     * @param total    总数
     * @param item     单次扫描结果
     */
    void onItemScanned(final CleanTask task, final int progress, final int total,
                       final ScanResultItem item);

    /**
     * 扫描完成
     *
     * @param item 扫描结果集合
     */
    void onScanFinished(final CleanTask task, final List<ScanResultItem> item);

    /**
     * The task has finished, after it reported its results.
     */
    void onTaskFinished(final CleanTask task);

    /**
     * 扫描被主动停止
     */
    void onScanStopped(final CleanTask task);

}

package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

/**
 * 扫描器回调
 *
 */
public interface ScanListener3 {

    /**
     * 扫描开始
     */
    void onScanStarted(final ScanTask3 task);

    /**
     * 当前扫描事件
     *
     * @param progress 进度百分比
     * @param total    总数
     * @param item     单次扫描结果
     */
    void onItemScanned(final ScanTask3 task, final int progress, final int total,
                       final ScanResultItem item);

    /**
     * 扫描完成
     *
     * @param item 扫描结果集合
     */
    void onScanFinished(final ScanTask3 task, final List<ScanResultItem> item);

    /**
     * 扫描暂停
     */
    void onScanPaused(final ScanTask3 task);

    /**
     * 扫描被主动停止
     */
    void onScanStopped(final ScanTask3 task);

}

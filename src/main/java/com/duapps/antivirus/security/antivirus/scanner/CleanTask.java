package com.duapps.antivirus.security.antivirus.scanner;

/**
 * 扫描任务接口
 *
 */
public interface CleanTask {

    /**
     * 设置扫描事件回调
     *
     * @param listener 扫描事件回调
     */
    void setListener(final CleanTaskListener listener);

    /**
     * 开始扫描
     */
    void start();

    /**
     * 停止扫描
     */
    void stop();

    /**
     * 扫描进度
     *
     * @return 进度百分比
     */
    int getProgress();

    /**
     * 设置扫描进度
     *
     * @param progress 进度百分比
     */
    void setProgress(final int progress);
}

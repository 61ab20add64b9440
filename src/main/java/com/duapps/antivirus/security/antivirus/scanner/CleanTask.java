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
     * The priority that the controller reports with each of this task's callbacks.
     */
    int getPriority();

    void setPriority(final int priority);
}

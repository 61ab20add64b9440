package com.daldato.acceleratecore.logic.process.api;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * 进程列表接口。
 * <p>
 * Process list.
 */
public interface ProcessList extends BaseManager {
    /**
     * 刷新进程列表。
     */
    void refresh();

    /**
     * 获取进程对象个数。
     * 
     * @return 进程对象个数
     */
    int getCount();

    /**
     * 获取指定下标的进程对象。
     * 
     * @param index
     *            下标
     * @return {@code ProcessInfo}实例
     */
    ProcessInfo getProcess(int index);
}

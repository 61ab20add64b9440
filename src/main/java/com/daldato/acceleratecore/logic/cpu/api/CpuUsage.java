package com.daldato.acceleratecore.logic.cpu.api;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * CPU使用信息的接口。
 * <p>
 * CPU usage item.
 */
public interface CpuUsage extends BaseManager {
    /**
     * 计算CPU占用信息。
     */
    void refresh();

    /**
     * 获取CPU占用信息的占用大小。
     * 
     * @return CPU占用大小
     */
    double getUsage();

    /**
     * 获取CPU占用信息的占用百分比。
     * 
     * @return CPU占用百分比
     */
    double getPercent();
}

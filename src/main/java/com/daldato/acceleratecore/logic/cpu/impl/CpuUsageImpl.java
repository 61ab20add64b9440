/*
 * Holds a CPU usage reading that is computed on demand. The constructor takes the application
 * context from AccelerateCore and creates two Helper objects through the common factory. Each
 * refresh recomputes the percent and usage fields, and the getters return those stored values
 * unchanged. Until refresh is first called, both getters return 0.
 */
package com.daldato.acceleratecore.logic.cpu.impl;

import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.CommonCore;
import com.daldato.acceleratecore.common.base.api.Helper;
import com.daldato.acceleratecore.common.base.impl.BaseManagerImpl;
import com.daldato.acceleratecore.common.utils.UsageUtils;
import com.daldato.acceleratecore.logic.cpu.api.CpuUsage;

/**
 * CPU占用信息实现对象。
 */
public class CpuUsageImpl extends BaseManagerImpl<Object> implements
        CpuUsage {
    // Application context
    private Context context = null;

    // State
    private boolean loaded = false;

    // CPU Usage
    private double usage = 0d;
    // CPU Usage in percent
    private double percent = 0d;

    // Helper A
    private Helper taskA = null;
    private Helper taskB = null;

    /**
     * Constructor.
     */
    public CpuUsageImpl() {
        // The context is read once here, and every later refresh passes this same context to
        // UsageUtils.getUsage.
        this.context = AccelerateCore.getContext();

        init();
    }

    /**
     * Initialize fields.
     */
    private void init() {
        taskA = (Helper) CommonCore.getFactory().createObject(Helper.class);
        taskB = (Helper) CommonCore.getFactory().createObject(Helper.class);
    }

    /**
     * @see com.daldato.acceleratecore.logic.cpu.api.CpuUsage#refresh()
     */
    @Override
    public void refresh() {
        // Percent is derived from UsageUtils.getLevel() as level * 100 / 33 + 2, so a level of 0
        // gives 2.0 and a level of 33 gives 102.0.
        measure();
    }

    /**
     * CPU占用信息计算。
     */
    private void measure() {
        // 百分比值
        percent = UsageUtils.getLevel() * 100.0 / 33.0 + 2.0;
        // CPU占用大小
        usage = UsageUtils.getUsage(context);
    }

    /**
     * 获取CPU占用信息的占用大小。
     * 
     * @return CPU占用大小
     */
    @Override
    public double getUsage() {
        return usage;
    }

    /**
     * 获取CPU占用信息的占用百分比。
     * 
     * @return CPU占用百分比
     */
    @Override
    public double getPercent() {
        return percent;
    }
}

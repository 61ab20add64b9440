package com.daldato.acceleratecore.logic.cpu.impl;

import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.base.BaseFactory;
import com.daldato.acceleratecore.base.framework.api.Task;
import com.daldato.acceleratecore.base.framework.impl.BaseComponent;
import com.daldato.acceleratecore.base.util.CpuUtils;
import com.daldato.acceleratecore.logic.cpu.api.CpuUsage;

/**
 * CPU占用信息实现对象。
 */
public class CpuUsageImpl extends BaseComponent<Object> implements
        CpuUsage {
    // Application context
    private Context context = null;

    // State
    private boolean loaded = false;

    // CPU Usage
    private double usage = 0d;
    // CPU Usage in percent
    private double percent = 0d;

    // Task A
    private Task taskA = null;
    private Task taskB = null;

    /**
     * Constructor.
     */
    public CpuUsageImpl() {
        this.context = AccelerateCore.getContext();

        init();
    }

    /**
     * Initialize fields.
     */
    private void init() {
        taskA = (Task) BaseFactory.getInstance().create(Task.class);
        taskB = (Task) BaseFactory.getInstance().create(Task.class);
    }

    /**
     * @see com.daldato.acceleratecore.logic.cpu.api.CpuUsage#refresh()
     */
    @Override
    public void refresh() {
        measure();
    }

    /**
     * CPU占用信息计算。
     */
    private void measure() {
        // 百分比值
        percent = CpuUtils.getCpuLoad() * 100.0 / 33.0 + 2.0;
        // CPU占用大小
        usage = CpuUtils.getCpuUsage(context);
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

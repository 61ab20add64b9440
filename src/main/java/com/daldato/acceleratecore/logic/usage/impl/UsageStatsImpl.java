/*
 * Computes a usage value and a score from UsageUtils and caches them. Call refresh before the
 * getters, which otherwise return 0.0.
 */
package com.daldato.acceleratecore.logic.usage.impl;

import android.content.Context;

import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.acceleratecore.common.CommonCore;
import com.daldato.acceleratecore.common.base.api.Helper;
import com.daldato.acceleratecore.common.base.impl.BaseManagerImpl;
import com.daldato.acceleratecore.common.utils.UsageUtils;
import com.daldato.acceleratecore.logic.usage.api.UsageStats;

/**
 * Implementation of {@link UsageStats}.
 */
public class UsageStatsImpl extends BaseManagerImpl<Object> implements UsageStats {

    private Context context = null;

    private boolean ready = false;

    private double usageValue = 0.0;
    private double scoreValue = 0.0;

    private Helper firstHelper = null;
    private Helper secondHelper = null;

    public UsageStatsImpl() {
        context = AccelerateCore.getContext();
        initFields();
    }

    private void initFields() {
        firstHelper = (Helper) CommonCore.getFactory().createObject(Helper.class);
        secondHelper = (Helper) CommonCore.getFactory().createObject(Helper.class);
    }

    @Override
    public void refresh() {
        calculate();
    }

    private void calculate() {
        // The cast to double keeps the division fractional. For example, a level of 3 gives 3.0 *
        // 100 / 33 + 2, about 11.09, and a level of 0 gives 2.0.
        scoreValue = ((double) UsageUtils.getLevel()) * 100 / 33 + 2;
        // Read from the context on each refresh and kept until the next one.
        usageValue = UsageUtils.getUsage(context);
    }

    @Override
    public double getUsageValue() {
        return usageValue;
    }

    @Override
    public double getScoreValue() {
        return scoreValue;
    }
}

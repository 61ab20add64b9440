package com.daldato.acceleratecore.logic.usage.api;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * Store usage stats and score.
 */

public interface UsageStats extends BaseManager {

    /**
     * refresh stats
     */
    void refresh();

    /**
     * Provide usage value
     * @return usage
     */
    double getUsageValue();

    /**
     * Provide score value
     * @return score
     */
    double getScoreValue();
}

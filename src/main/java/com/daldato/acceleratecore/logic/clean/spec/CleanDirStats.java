package com.daldato.acceleratecore.logic.clean.spec;

import com.daldato.acceleratecore.base.framework.api.Entity;

/**
 * 空目录的统计结果。
 */
public interface CleanDirStats extends Entity {
    /**
     * 获取空目录列表。
     * 
     * @return 空目录
     */
    String[] getDirArray();
}

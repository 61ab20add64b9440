package com.daldato.acceleratecore.logic.clean.spec;

import com.daldato.acceleratecore.common.base.api.BaseObject;

/**
 * 空目录的统计结果。
 */
public interface CleanDirStats extends BaseObject {
    /**
     * 获取空目录列表。
     * 
     * @return 空目录
     */
    String[] getDirArray();
}

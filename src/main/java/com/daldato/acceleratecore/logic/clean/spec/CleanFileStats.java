package com.daldato.acceleratecore.logic.clean.spec;

import com.daldato.acceleratecore.base.framework.api.Entity;

/**
 * 指定文件类型的统计结果。
 */
public interface CleanFileStats extends Entity {
    /**
     * 获取指定类型的文件数量。
     * 
     * @return 文件数量
     */
    long getFileCount();

    /**
     * 获取指定类型的文件大小。
     * 
     * @return 文件大小
     */
    long getFileSize();
}

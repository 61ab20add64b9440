package com.daldato.acceleratecore.logic.clean.spec;

import com.daldato.acceleratecore.common.base.api.BaseObject;

/**
 * 指定文件类型的统计结果。
 */
public interface CleanFileStats extends BaseObject {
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

package com.daldato.acceleratecore.logic.process.api;

import com.daldato.acceleratecore.common.base.api.BaseObject;

/**
 * 进程检测接口。
 * <p>
 * Process checker interface.
 */
public interface ProcessChecker extends BaseObject {
    /**
     * 是否允许当前进程的操作。
     * 
     * @return {@code true} 允许 {@code false} 不允许
     */
    boolean isAllowed();
}

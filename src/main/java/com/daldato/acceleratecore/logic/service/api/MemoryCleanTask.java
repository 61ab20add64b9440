package com.daldato.acceleratecore.logic.service.api;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * 内存清理任务接口。
 */
public interface MemoryCleanTask extends BaseManager {

}

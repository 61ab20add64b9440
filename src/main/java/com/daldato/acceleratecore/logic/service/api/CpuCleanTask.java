package com.daldato.acceleratecore.logic.service.api;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * CPU清理任务接口。
 */
public interface CpuCleanTask extends BaseManager {

}

package com.daldato.acceleratecore.logic.service.api;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * 进程清理任务接口。
 */
public interface ProcessCleanTask extends BaseManager {

}

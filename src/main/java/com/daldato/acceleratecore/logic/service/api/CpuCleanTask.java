package com.daldato.acceleratecore.logic.service.api;

import com.daldato.acceleratecore.base.framework.api.Component;

/**
 * CPU清理任务接口。
 */
public interface CpuCleanTask extends Component {

}

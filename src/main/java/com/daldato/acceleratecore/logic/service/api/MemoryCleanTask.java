package com.daldato.acceleratecore.logic.service.api;

import com.daldato.acceleratecore.base.framework.api.Component;

/**
 * 内存清理任务接口。
 */
public interface MemoryCleanTask extends Component {

}

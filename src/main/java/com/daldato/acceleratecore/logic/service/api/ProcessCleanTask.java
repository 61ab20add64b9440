package com.daldato.acceleratecore.logic.service.api;

import com.daldato.acceleratecore.base.framework.api.Component;

/**
 * 进程清理任务接口。
 */
public interface ProcessCleanTask extends Component {

}

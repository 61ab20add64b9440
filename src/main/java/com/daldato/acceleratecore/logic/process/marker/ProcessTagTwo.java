package com.daldato.acceleratecore.logic.process.marker;

import com.daldato.acceleratecore.common.base.api.BaseManager;

/**
 * Marker interface.
 */
public interface ProcessTagTwo extends BaseManager {

}

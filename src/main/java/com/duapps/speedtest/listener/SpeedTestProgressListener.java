/*
 * Declares no members of its own beyond what BaseManager provides.
 */
package com.duapps.speedtest.listener;

import com.daldato.acceleratecore.common.base.api.BaseManager;

public interface SpeedTestProgressListener extends BaseManager{

}

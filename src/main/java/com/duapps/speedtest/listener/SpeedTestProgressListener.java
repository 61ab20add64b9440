package com.duapps.speedtest.listener;

import com.daldato.acceleratecore.core.base.api.ProgressListener;

/**
 * Marker type so speed test progress can be routed apart from other progress listeners.
 */
public interface SpeedTestProgressListener extends ProgressListener{

}

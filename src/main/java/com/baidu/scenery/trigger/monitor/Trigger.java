/*
 * Marker interface with no methods, implemented by TriggerManager.
 */
package com.baidu.scenery.trigger.monitor;

public interface Trigger {
}

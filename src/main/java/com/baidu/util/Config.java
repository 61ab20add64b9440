/*
 * Holds a debug switch, read once from the scenery configuration when the class loads.
 */
package com.baidu.util;

import com.baidu.scenery.SceneryConfig;

public class Config {
	public static final boolean debug = SceneryConfig.isDebug();
}

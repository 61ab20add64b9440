/*
 * Holds the settings that LandingPageSdk.init copies into static state; channel defaults to "a"
 * and environment to "prod".
 */
package com.baidu.landingpage;

import android.content.Context;

public class LandingPageConfig {

	public String channel = "a";
	public boolean debug = false;
	public int sid;
	public String environment = "prod";
	public PackageFilter packageFilter = null;
	public final Context context;

	public LandingPageConfig(Context context, boolean debug) {
		this.context = context;
		this.debug = debug;
	}
	/**
	 * A null context is invalid. A zero sid is invalid too; in debug mode it throws
	 * IllegalStateException instead of returning false.
	 */
	public boolean isValid() {
		if (context != null) {
			if (sid == 0) {
				if (debug) {
					throw new IllegalStateException("sid为空");
				}
				return false;
			}
			return true;
		}
		return false;
	}
}

/*
 * Wraps android.util.Log behind one global switch: info, warn and debug write only when enabled,
 * while both error calls always write. Each message is prefixed with the package name of the first
 * available context, the current thread name and the tag.
 */
package com.baidu.scenery.helper;

import android.content.Context;
import android.util.Log;

import com.baidu.grid.GridManager;
import com.baidu.resultcard.ResultCardContext;
import com.baidu.scenery.SceneryConfig;

public class SceneryLog {

	/**
	 * Static and shared by every caller, and off until setEnabled(true) is called.
	 */
	private static boolean enabled = false;
	
	public static void setEnabled(boolean enabled) {
		SceneryLog.enabled = enabled;
	}
	
	public static boolean isEnabled(){
		return enabled;
	}
	
    public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, buildMessage(tag, msg));
		}
    }

    public static void warn(String tag, String msg, Throwable tr) {
		if (enabled) {
			Log.w(tag, buildMessage(tag, msg), tr);
		}
    }

    public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, buildMessage(tag, msg));
		}
    }

    public static void debug(String tag, String msg, Throwable tr) {
		if (enabled) {
			Log.d(tag, buildMessage(tag, msg), tr);
		}
    }
    
    /**
     * Not gated by enabled, so errors reach logcat even when logging is off.
     */
    public static void error(String tag, String msg) {
    	Log.e(tag, buildMessage(tag, msg));
    }
    
    public static void error(String tag, String msg, Throwable tr) {
    	Log.e(tag, buildMessage(tag, msg), tr);
    }

    private static String buildMessage(String tag, String msg) {
    	// Tries SceneryConfig, then ResultCardContext, then GridManager, and stops at the first
    	// context that is not null.
    	Context context = SceneryConfig.getContext();
		if (context == null) {
			context = ResultCardContext.getContext();
		}
		if (context == null) {
			context = GridManager.getAppContext();
		}
    	// With logging enabled and no context, the bare message is returned; when
    	// disabled the message is blanked to an empty string.
    	if (context == null) {
    		if (enabled) {
    			return msg;
    		} else {
        		return "";
    		}
    	}
    	// Example: package com.example, thread main, tag ReportHelper and msg hi give
    	// "{com.example}{main}[ReportHelper] hi".
    	StringBuffer sb = new StringBuffer();
    	sb.append("{").append(context.getPackageName()).append("}");
    	sb.append("{").append(Thread.currentThread().getName()).append("}");
    	sb.append("[").append(tag).append("] ");
		sb.append(msg);
    	return sb.toString();
    }
}

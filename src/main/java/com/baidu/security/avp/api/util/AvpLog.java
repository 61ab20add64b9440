package com.baidu.security.avp.api.util;

import android.util.Log;

import com.baidu.security.avp.api.config.AvpFeatureConfig;

public class AvpLog {
    public static void debug(String tag, String message) {
        if (AvpFeatureConfig.DEBUG) {
            Log.d(tag, message);
        }
    }
}

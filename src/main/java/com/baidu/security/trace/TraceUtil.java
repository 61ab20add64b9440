package com.baidu.security.trace;

import android.os.Trace;

/**
 * Marks engine stages in the system trace.
 */
public class TraceUtil {
    public static void begin(int id) {
        Trace.beginSection("avp_" + id);
    }

    public static void end() {
        Trace.endSection();
    }
}

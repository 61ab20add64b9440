package com.duapps.antivirus.hook;

import com.duapps.antivirus.base.Logger;

/**
 * Takes the system-call failures that the binder hooks swallow: each one is logged as a warning.
 */
public final class SecurityExceptionHandler {
    private SecurityExceptionHandler() {
    }

    public static void handle(RuntimeException e) {
        Logger.logWarnWithException("SystemCallHook", "swallowed", e);
    }
}

package io.presage.common.log;

import android.util.Log;

/**
 * The SDK's logger; its callers reach its instance and e, which logs an error.
 */
public final class Logger {

    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public final void e(Throwable throwable) {
        Log.e("Presage", "error", throwable);
    }
}

package io.presage.common.log;

/**
 * The SDK's logger; its callers only reach its instance.
 */
public final class Logger {

    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }
}

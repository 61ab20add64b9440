package com.belbelix.androidsdk.logging;

/**
 * Logging levels supported
 *
 * DEBUG < ALL < INFO < WARN < ERROR
 */
public enum LogLevel {

    /**
     * Lowest level, not printed in the LogCat
     */
    DEBUG("DEBUG"),

    /**
     * Log all messages
     */
    ALL("ALL"),

    /**
     * Informational messages
     */
    INFO("INFO"),

    /**
     * Potentially harmful conditions
     */
    WARN("WARN"),

    /**
     * Errors
     */
    ERROR("ERROR");

    /**
     * Stored but not read anywhere in this enum; name() and valueOf use the constant names
     * instead.
     */
    private String label;

    LogLevel(String label) {
        this.label = label;
    }
}

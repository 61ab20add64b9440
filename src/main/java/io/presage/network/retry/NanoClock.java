package io.presage.network.retry;

/**
 * Lets elapsed time for ExponentialBackOff come from a clock other than System.nanoTime.
 */
public interface NanoClock {
    /**
     * Returns the current value of the most precise available system timer, in nanoseconds.
     *
     * <p>This method can only be used to measure elapsed time and is not related to any other
     * notion of system or wall-clock time. The value returned represents nanoseconds since some
     * fixed but arbitrary origin time (perhaps in the future, so values may be negative). The same
     * origin is used by all invocations of this method in an instance of a Java virtual machine;
     * other virtual machine instances are likely to use a different origin.
     */
    long nanoTime();

    /**
     * Default clock used by ExponentialBackOff.Builder.
     */
    public static final NanoClock SYSTEM_CLOCK = new SystemNanoClock();

    static final class SystemNanoClock implements NanoClock {
        @Override
        public long nanoTime() {
            // Values are only meaningful as differences between two calls.
            return System.nanoTime();
        }
    }
}

package io.presage.network.retry;

/**
 * Settings for {@link ExponentialBackOff}.
 */
public class ExponentialBackOff$Builder {

    /**
     * The initial retry interval in milliseconds (30 seconds by default).
     */
    int initialInterval = 30000;

    /**
     * The factor used to randomize the retry interval (0.5 by default, which results in a random
     * period ranging between 50% below and 50% above the retry interval).
     */
    double randomFactor = 0.5;

    /**
     * The multiplier used to calculate the next retry interval (1.5 by default, which is a 50%
     * increase per back off).
     */
    double multiplier = 1.5;

    /**
     * The maximum retry interval in milliseconds (240 seconds by default).
     */
    int maxInterval = 240000;

    /**
     * The maximum elapsed time in milliseconds after instantiating {@link ExponentialBackOff} or calling
     * {@link ExponentialBackOff#reset()} (15 minutes by default).
     */
    int maxElapsedTime = 900000;

    /**
     * The clock used to measure elapsed time; the system clock by default.
     */
    NanoClock clock = NanoClock.SYSTEM_CLOCK;

}

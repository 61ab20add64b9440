package io.presage.network.retry;

public class ExponentialBackOff implements BackOff {

    long startNanos;

    private int currentInterval;

    private final int initialInterval;
    private final double randomFactor;
    private final double multiplier;
    private final int maxInterval;
    private final int maxElapsedTime;
    private final NanoClock clock;

    public ExponentialBackOff() {
        this(new Builder());
    }

    protected ExponentialBackOff(Builder builder) {
        this.initialInterval = builder.initialInterval;
        this.randomFactor = builder.randomFactor;
        this.multiplier = builder.multiplier;
        this.maxInterval = builder.maxInterval;
        this.maxElapsedTime = builder.maxElapsedTime;
        this.clock = builder.clock;

        this.reset();
    }

    /**
     * Reset the interval back to the initial retry interval and restarts the timer.
     */
    public final void reset() {
        currentInterval = initialInterval;
        startNanos = clock.nanoTime();
    }

    /**
     * Returns the elapsed time in milliseconds since an {@link ExponentialBackOff} instance is
     * created and is reset when {@link #reset} is called.
     *
     * <p>If {@link #nextBackOff()} returns -1, this value will be the total elapsed
     * time spent in retries by this object.
     */
    public final long getElapsedMillis() {
        // Integer division truncates to whole milliseconds.
        return (clock.nanoTime() - startNanos) / 1000000;
    }

    /**
     * Returns the next back-off delay in milliseconds, or -1 once the max elapsed time is exceeded.
     */
    @Override
    public long nextBackOff() {
        long backOffMillis;
        // Once more than maxElapsedTime milliseconds have passed since construction or reset,
        // this returns -1 and leaves currentInterval unchanged.
        if (getElapsedMillis() > maxElapsedTime) {
            backOffMillis = STOP;
        } else {
            int randomizedInterval =
                    randomizedInterval(randomFactor, Math.random(), currentInterval);
            incrementCurrentInterval();
            backOffMillis = randomizedInterval;
        }
        return backOffMillis;
    }


    /**
     * Returns a random value from the interval [currentInterval - randomizationFactor * currentInterval,
     * currentInterval + randomizationFactor * currentInterval].
     */
    static int randomizedInterval(double randomizationFactor, double random, int currentInterval) {
        double delta = randomizationFactor * currentInterval;
        double minInterval = currentInterval - delta;
        double maxInterval = currentInterval + delta;


        // With the defaults: currentInterval 30000 and factor 0.5 give delta 15000, so the range
        // is 15000 to 45000. Math.random() is below 1, so the +1 lets the cast reach 45000.
        return (int) (minInterval + (random * (maxInterval - minInterval + 1)));
    }


    public final int getCurrentInterval() {
        return currentInterval;
    }

    /**
     * Increments the current interval by multiplying it with the multiplier.
     */
    private void incrementCurrentInterval() {
        // Comparing against maxInterval / multiplier first keeps the product at or below the
        // cap. With defaults the limit is 160000: 151875 grows to 227812, and the next step jumps
        // to 240000.
        if (currentInterval >= maxInterval / multiplier) {
            currentInterval = maxInterval;
        } else {
            currentInterval *= multiplier;
        }
    }

    /**
     * Settings for {@link ExponentialBackOff}.
     */
    public static class Builder {

        /**
         * The initial retry interval in milliseconds (30 seconds by default).
         */
        int initialInterval = 30000;

        /**
         * The factor used to randomize the retry interval (0.5 by default, which results in a
         * random period ranging between 50% below and 50% above the retry interval).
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
         * The maximum elapsed time in milliseconds after instantiating {@link ExponentialBackOff}
         * or calling {@link ExponentialBackOff#reset()} (15 minutes by default).
         */
        int maxElapsedTime = 900000;

        /**
         * The clock used to measure elapsed time; the system clock by default.
         */
        NanoClock clock = NanoClock.SYSTEM_CLOCK;

    }
}

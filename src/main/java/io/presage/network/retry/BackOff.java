package io.presage.network.retry;

/**
 * When to retry a failed call: the wait before the next try, or {@link #STOP} to give up.
 */
public interface BackOff {
    long STOP = -1L;

    long nextBackOff();
}

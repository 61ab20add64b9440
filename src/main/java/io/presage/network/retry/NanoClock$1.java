package io.presage.network.retry;

final class NanoClock$1 implements NanoClock {
    @Override
    public long nanoTime() {
        // Values are only meaningful as differences between two calls.
        return System.nanoTime();
    }
}

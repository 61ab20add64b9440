/*
 * Integer error codes 0 through 5, held as constants on a class whose only instance is INSTANCE.
 */
package io.presage.interstitial;

public final class PresageErrors {
    public static final int LOAD_FAILED = 0;
    public static final int NO_INTERNET_CONNECTION = 1;
    public static final int AD_DISABLED = 2;
    public static final int PROFIG_NOT_SYNCED = 3;
    public static final int AD_EXPIRED = 4;
    public static final int SDK_INIT_NOT_CALLED = 5;
    public static final PresageErrors INSTANCE = new PresageErrors();

    private PresageErrors() {
    }
}

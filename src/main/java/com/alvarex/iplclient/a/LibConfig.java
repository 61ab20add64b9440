package com.alvarex.iplclient.a;

import android.content.Context;

/**
 * Configuration for IplLib
 * <p/>
 * isValid() checks that the required values are set.
 * copy() returns a copy of the config.
 */
public final class LibConfig {
    public Context context;
    /**
     * Must be set above 0 before isValid passes; -1 marks it unset.
     */
    public long installTime = -1;
    public boolean facebookEnabled;
    public boolean debugEnabled;
    public String clientId;
    public String apiKey;
    public String apiSecret;
    public boolean reportOnStart;

    public LibConfig(Context context) {
        // Only the application context is kept, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    /**
     * check whether config is valid.
     */
    public boolean isValid() {
        // facebookEnabled, debugEnabled and reportOnStart are optional; apiSecret is required
        // though IplLib does not read it.
        return this.context != null && this.installTime > 0 &&
                this.clientId != null && this.clientId.length() > 0 &&
                this.apiKey != null && this.apiKey.length() > 0 &&
                this.apiSecret != null && this.apiSecret.length() > 0;
    }

    /**
     * get a copy of config
     */
    public LibConfig copy() {
        // Copies every field; the constructor again takes the application context.
        LibConfig immutable = new LibConfig(this.context);
        immutable.facebookEnabled = facebookEnabled;
        immutable.debugEnabled = debugEnabled;
        immutable.installTime = installTime;

        immutable.clientId = clientId;
        immutable.apiKey = apiKey;
        immutable.apiSecret = apiSecret;
        immutable.reportOnStart = reportOnStart;
        return immutable;
    }
}

package com.daldato.library.notify;

import android.content.Context;

/** What the host hands to {@link NotifyManager#init(NotifyConfig)}. serverUrl is the config server. */
public class NotifyConfig {
    public String serverUrl;
    public Context context;
    public boolean debug;
    public boolean testMode;
}

package com.duapps.antivirus.base;

import com.duapps.antivirus.startup.AppBootstrap;

/**
 * For tests of screens that reach the app through AntivirusApp.getInstance(): the app's Application
 * class as the process's, with only the first step of the app's start (its preferences), not the
 * rest (its singletons, alarms and SDKs).
 */
public class BareAntivirusApp extends AntivirusApp {
    @Override
    public void onCreate() {
        instance = this;
        AppBootstrap.init(this);
    }

    /** After the test, getInstance() answers null again, as on the plain Application. */
    public static void clear() {
        instance = null;
    }
}

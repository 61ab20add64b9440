package com.duapps.antivirus.security.antivirus.update;

import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.security.antivirus.AntivirusUpdateReceiver;

/**
 * The virus-database check made after app start: it goes through AntivirusUpdateReceiver, which
 * updates when auto update is on and the last update is at least 6 hours old.
 */
public class VirusDbUpdater {
    private static VirusDbUpdater instance;
    private final Context context;

    private VirusDbUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VirusDbUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new VirusDbUpdater(context);
        }
        return instance;
    }

    public void check() {
        context.sendBroadcast(new Intent(context, AntivirusUpdateReceiver.class));
    }
}

package com.evsavel.advancedprotection.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evsavel.duprivacylock.base.SettingsStore;

/**
 * Worker thread started by the receiver, so these package checks run off the main thread.
 */
class ApiForApplock$InstallReceiver$1 extends Thread {
    final ApiForApplock$InstallReceiver receiver;
    final Intent intent;
    final Context context;

    ApiForApplock$InstallReceiver$1(final ApiForApplock$InstallReceiver receiver, final Intent intent, final Context context) {
        super();
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        Uri u = intent.getData();
        // Protection is switched on only for a fresh install, not a replace, of the protection
        // package itself, and only when self-defence is enabled. Theme names pass this outer test
        // but reach no action.
        if (u.toString().equals("package:com.evsavel.advancedprotection")
                || u.toString().startsWith("com.evsavel.theme."))
            if (Intent.ACTION_PACKAGE_ADDED.equals(this.intent.getAction())) {
                if (!this.intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                    if (u.toString().equals("package:com.evsavel.advancedprotection")) {
                        if (SettingsStore.isSelfDefenceEnabled(this.context)) {
                            ThemeSdk.setProtectionEnabled(this.context.getApplicationContext(), true);
                        }
                    }
            }
    }
}

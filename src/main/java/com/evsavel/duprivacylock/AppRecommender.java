package com.evsavel.duprivacylock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.lock.NoticeLockActivity;

/**
 * Offers a newly installed app for locking ("lock X?").
 */
public class AppRecommender {
    private static final AppRecommender instance = new AppRecommender();

    public static AppRecommender getInstance() {
        return instance;
    }

    public void recommend(String packageName) {
        Context context = AntivirusApp.getInstance();
        PackageManager pm = context.getPackageManager();
        CharSequence label;
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Intent intent = new Intent(context, NoticeLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packetname", packageName);
        intent.putExtra("appname", label.toString());
        context.startActivity(intent);
    }
}

package com.duapps.antivirus.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.duapps.antivirus.security.antivirus.AntivirusMainActivity;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.ui.fragment.VirusDetailActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Risky apps found: one opens its detail, several open the scan hub with their list; a removed or dismissed one leaves the list. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class BlacklistNotifierTest {
    @Test
    public void oneAppOpensItsDetailAndSeveralTheHubWithoutTheRemovedOnes() {
        AppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        BlacklistNotifier notifier = BlacklistNotifier.getInstance();
        notifier.clear();
        notifier.notifyBlacklisted(app, item("com.example.risky"));
        Intent detail = opened(app);
        assertEquals(VirusDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getBundleExtra("argument").getInt("extra_virus_detail_from_type"));

        new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.risky")));
        notifier.notifyBlacklisted(app, item("com.example.b"));
        notifier.notifyBlacklisted(app, item("com.example.c"));
        Intent hub = opened(app);
        assertEquals(AntivirusMainActivity.class.getName(), hub.getComponent().getClassName());
        String pkgs = hub.getStringExtra("extra_pkgs");
        assertEquals(true, pkgs.equals("com.example.b,com.example.c") || pkgs.equals("com.example.c,com.example.b"));
    }

    /** Swiping the notification away (its delete broadcast, cmd 301) starts the count anew: the next app opens its own detail. */
    @Test
    public void dismissedNotificationForgetsItsApps() throws Exception {
        AppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        BlacklistNotifier notifier = BlacklistNotifier.getInstance();
        notifier.notifyBlacklisted(app, item("com.example.a"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification(441).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        notifier.notifyBlacklisted(app, item("com.example.b"));
        assertEquals(VirusDetailActivity.class.getName(), opened(app).getComponent().getClassName());
    }

    private static AppScanResultItem item(String pkg) {
        AppScanResultItem item = new AppScanResultItem();
        item.setPackageName(pkg);
        return item;
    }

    private static Intent opened(Context context) {
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(441);
        List<Intent> stack = java.util.Arrays.asList(shadowOf(n.contentIntent).getSavedIntents());
        return stack.get(stack.size() - 1);
    }
}

package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.applist.AppInfoRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A newly installed app is offered for locking ("lock X?"); saying yes puts it in the locked list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class NoticeLockActivityTest {

    @After
    public void tearDown() throws Exception {
        AppInstance.remove();
    }

    @Test
    public void aNewAppLockedFromThePromptIsLocked() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        HostApp.install();
        HostApp.lockWithPin("2580");
        HostApp.installApp("com.android.email", "Email", ApplicationInfo.FLAG_SYSTEM);
        AppInfoRepository apps = new AppInfoRepository(context);
        apps.initDatabase();

        HostApp.installApp("com.whatsapp", "WhatsApp", 0);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.whatsapp"));
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, added);
        }
        Intent prompt = shadowOf(context).getNextStartedActivity();
        assertEquals(NoticeLockActivity.class.getName(), prompt.getComponent().getClassName());

        NoticeLockActivity screen = Robolectric.buildActivity(NoticeLockActivity.class, prompt).setup().get();
        screen.findViewById(R.id.notice_lock_btn_yes).performClick();
        assertTrue(Arrays.asList(apps.getLockedPackageNames()).contains("com.whatsapp"));
    }
}

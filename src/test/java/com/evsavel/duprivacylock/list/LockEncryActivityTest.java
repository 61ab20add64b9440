package com.evsavel.duprivacylock.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.daldato.applock.AppLock;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.obj.AppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Choosing an app in the lock list locks it: the intercept service's list of locked apps holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class LockEncryActivityTest {

    @After
    public void tearDown() throws Exception {
        AppInstance.remove();
    }

    @Test
    public void anInstalledAppChosenInTheListIsLocked() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        HostApp.install();
        HostApp.lockWithPin("2580");
        HostApp.installApp("com.whatsapp", "WhatsApp", 0);
        // the shared lock core, which the intercept service starts in the app
        AppLock.start(context);
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), context.getPackageName(),
                AppOpsManager.MODE_ALLOWED);

        LockEncryActivity screen = Robolectric.buildActivity(LockEncryActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (screen.childLists.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<AppInfo> apps = screen.childLists.get(1);
        int row = -1;
        for (int i = 0; i < apps.size(); i++) {
            if ("com.whatsapp".equals(apps.get(i).packageName)) {
                row = i;
            }
        }
        assertTrue("the installed app is in the list", row >= 0);
        View view = screen.listAdapter.getChildView(1, row, false, null, screen.pinnedList);
        screen.onChildClick(screen.pinnedList, view, 1, row, row);

        assertTrue(Arrays.asList(new AppInfoRepository(context).getLockedPackageNames()).contains("com.whatsapp"));
    }
}

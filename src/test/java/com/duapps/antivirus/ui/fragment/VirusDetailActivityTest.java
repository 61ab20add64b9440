package com.duapps.antivirus.ui.fragment;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.TrustEntry;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanControllerImplTest;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 5, a risk's detail page: its button uninstalls the app; ignoring it, once its dialog names the app, puts it on the
 * trust (ignore) list.
 */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class VirusDetailActivityTest {

    @After
    public void stop() {
        AppInstance.remove();
    }

    @Test
    public void uninstallAsksTheSystemAndIgnoreTrustsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        ScanControllerImplTest.install(app, "com.risky.app", "risky-apk");
        AppScanResultItem item = new AppScanResultItem();
        item.setPackageName("com.risky.app");
        item.setLevel(3);
        item.setPath(new java.io.File(app.getCacheDir(), "com.risky.app.apk").getAbsolutePath());
        Bundle argument = new Bundle();
        argument.putParcelable("extra_virus_detail_item", item);
        argument.putInt("extra_virus_detail_item_position", 2);
        VirusDetailActivity page = Robolectric.buildActivity(VirusDetailActivity.class,
                new Intent(app, VirusDetailActivity.class).putExtra("argument", argument)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the system's package installer handles the uninstall request
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        installer.activityInfo.name = "UninstallerActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:com.risky.app")), installer);
        page.findViewById(R.id.button).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.risky.app", uninstall.getDataString());

        page.findViewById(R.id.settings).performClick();
        assertEquals(app.getString(R.string.ignore_dialog_message, "com.risky.app"), // the app's label
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        List<TrustEntry> trusted = AntivirusDatabase.getInstance(app).getTrustList();
        assertEquals(1, trusted.size());
        assertEquals("com.risky.app", trusted.get(0).getPackageName());
        assertEquals(12, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}

package com.duapps.antivirus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.base.AppInstance;
import com.duapps.scene.SceneSdk;
import com.duapps.screensaver.ScreenSaverPrefs;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The store's install referrer is kept for the install report and the screen saver's user kind. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class InstallReceiverTest {
    @Test
    public void theReferrerIsKept() {
        AppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        // the scene SDK, which the app's start sets up, reads the user kind from its context
        ReflectionHelpers.setStaticField(SceneSdk.class, "appContext", app);
        new InstallReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=google-play&utm_medium=organic"));
        assertEquals("utm_source=google-play&utm_medium=organic",
                app.getSharedPreferences("prefer_appinfo", Context.MODE_PRIVATE).getString("referrer", null));
        assertEquals("utm_source=google-play&utm_medium=organic", ScreenSaverPrefs.getInstance(app).getInstallReferrer());
    }
}

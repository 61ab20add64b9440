package com.duapps.antivirus.security.antivirus.rate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The rate dialog: with the Play Store on the phone, its five-star button opens the store, and the app goes on. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class RateDialogTest {

    @After
    public void stop() {
        AppInstance.remove();
    }

    @Test
    public void fiveStarsOpensThePlayStore() {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.install();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        Robolectric.buildActivity(UnlockAppSuccessedRateActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.rating_dialog_2_rate_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("com.android.vending", shadowOf(app).getNextStartedActivity().getPackage());
    }
}

package com.evsavel.duprivacylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.lock.VerifyNumberActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The lock's stand-alone entry asks for the PIN and hands the answer back, as the password settings ask it to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class MainActivityTest {

    @After
    public void tearDown() throws Exception {
        AppInstance.remove();
    }

    @Test
    public void verifyModeAsksForThePinAndAnswersTheCaller() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        HostApp.install();
        HostApp.lockWithPin("2580");
        Intent verify = new Intent(context, MainActivity.class)
                .putExtra("index", LockScreenMode.VERIFY_PASSWORD.ordinal())
                .putExtra("DontReturnToLauncher", true);
        MainActivity entry = Robolectric.buildActivity(MainActivity.class, verify).setup().get();

        ShadowActivity shadow = shadowOf(entry);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(VerifyNumberActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}

package com.evsavel.duprivacylock.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.HostApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Forgot password: the owner's Google sign-in stands in for the old PIN, and a new one is set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@Category(AppInstance.class)
public class PasswordForgetActivityTest {

    @Before
    public void setUp() throws Exception {
        HostApp.install();
        HostApp.lockWithPin("2580");
    }

    @After
    public void tearDown() throws Exception {
        AppInstance.remove();
    }

    /** Confirms the notice and lets Google's sign-in page redirect to the given address. */
    private static PasswordForgetActivity signIn(String redirect) {
        PasswordForgetActivity forgot = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.notice_lock_btn_yes).performClick();
        WebView page = forgot.findViewById(R.id.webv);
        shadowOf(page).getWebViewClient().onPageStarted(page, redirect, null);
        return forgot;
    }

    @Test
    public void signedInOwnerSetsANewPinWithoutTheOldOne() throws Exception {
        LockManager.saveGoogleAccount("owner@example.com");
        PasswordForgetActivity forgot = signIn("http://localhost/?code=4/granted");

        Intent reset = shadowOf(forgot).getNextStartedActivityForResult().intent;
        assertEquals(ResetGuideNumberActivity.class.getName(), reset.getComponent().getClassName());
        assertTrue(reset.getBooleanExtra("SkipVerifyOldPassword", false));
        Activity guide = Robolectric.buildActivity(ResetGuideNumberActivity.class, reset).setup().get();
        LockPasswordTest.type(guide, "1470");
        LockPasswordTest.type(guide, "1470");
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertTrue(LockManager.isPasswordCorrect("1470"));

        shadowOf(forgot).receiveResult(reset, Activity.RESULT_OK, null);
        assertTrue(forgot.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
    }

    @Test
    public void fromTheLockScreenTheFormStaysWhileTheNewPinIsSet() {
        LockManager.saveGoogleAccount("owner@example.com");
        ActivityController<PasswordForgetActivity> forgot = Robolectric.buildActivity(PasswordForgetActivity.class,
                new Intent().putExtra("go_home_if_click_back", true)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_lock_btn_yes).performClick();
        WebView page = forgot.get().findViewById(R.id.webv);
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://localhost/?code=4/granted", null);
        forgot.pause();
        assertFalse(forgot.get().isFinishing());
    }

    @Test
    public void noAccountOrADeniedSignInLeavesThePinAlone() {
        PasswordForgetActivity noAccount = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
        assertTrue(noAccount.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noAccount).getResultCode());

        LockManager.saveGoogleAccount("owner@example.com");
        PasswordForgetActivity denied = signIn("http://localhost/?error=access_denied");
        assertTrue(denied.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());
        assertFalse(LockManager.isPasswordCorrect("1470"));
        assertTrue(LockManager.isPasswordCorrect("2580"));
    }
}

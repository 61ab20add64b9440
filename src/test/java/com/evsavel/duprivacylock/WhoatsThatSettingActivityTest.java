package com.evsavel.duprivacylock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.rensaza.service.AppState;
import com.rensaza.service.service.RemoteService;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.CallerHelper;

/** The call blocker's settings: the master switch turns blocking (and the caller SDK) on and off; its three switches set what is blocked. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class WhoatsThatSettingActivityTest {
    @Test
    public void theMasterSwitchTurnsBlockingOnAndOffAndTheSwitchesSetWhatIsBlocked() {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.install();
        RenreLixSdk.init(app, 136907);
        WhoatsThatSettingActivity settings = Robolectric.buildActivity(WhoatsThatSettingActivity.class).setup().get();
        assertFalse(CallerHelper.isBlocked("2025550300"));

        settings.findViewById(R.id.unknown_call_switch).performClick(); // off: the switches change nothing
        settings.findViewById(R.id.all_block_switch).performClick();
        assertTrue(RensaZaFlags.isSuspended());
        assertNotNull(AppState.getInstance().getContext());
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!RemoteService.class.getName().equals(started.getComponent().getClassName()));
        assertFalse(CallerHelper.isBlocked(""));

        settings.findViewById(R.id.contacts_my_phone_switch).performClick();
        settings.findViewById(R.id.unknown_call_switch).performClick();
        assertTrue(CallerHelper.isBlocked("2025550300"));
        assertTrue(CallerHelper.isBlocked(""));

        settings.findViewById(R.id.all_block_switch).performClick();
        assertFalse(RensaZaFlags.isSuspended());
    }
}

package com.evsavel.duprivacylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.evsavel.duprivacylock.view.SwitchView;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.rensaza.service.AppState;
import com.rensaza.service.service.RemoteService;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.BlockSettings;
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

    /** With blocking off the switches lie greyed under a cover: a finger's tap on one changes neither its picture nor its rule. */
    @Test
    public void aGreyedSwitchTakesNoTap() {
        AppInstance.install();
        WhoatsThatSettingActivity settings = Robolectric.buildActivity(WhoatsThatSettingActivity.class).setup().visible().get();
        SwitchView hidden = (SwitchView) settings.findViewById(R.id.unknown_call_switch);
        boolean shown = hidden.isChecked(), rule = BlockSettings.isBlockHiddenNumbers();
        int[] at = new int[2];
        hidden.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            settings.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + hidden.getWidth() / 2f, at[1] + hidden.getHeight() / 2f, 0));
        }
        assertEquals(shown, hidden.isChecked());
        assertEquals(rule, BlockSettings.isBlockHiddenNumbers());
    }
}

package com.renrelix.fsdk.ad.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.global.GlobalActions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.util.BlockSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallReminderViewTest {
    /** The pages are kept for the process; each test closes its own. */
    @After
    public void closePages() {
        GlobalActions.perform(1);
    }

    @Test
    public void turningSpamWarningsOffWaitsForTheUsersConfirmation() {
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
        GlobalActions.perform(13);
        View spamSwitch = top().getView().findViewById(ViewIdentifiers.spam_caller_switch_iv);
        assertTrue(spamSwitch.isSelected());

        spamSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top().getView().findViewById(ViewIdentifiers.cancel).performClick();
        assertTrue(BlockSettings.getInstance().isSpamEnabled());

        spamSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        top().getView().findViewById(ViewIdentifiers.ok_btn).performClick();
        assertFalse(BlockSettings.getInstance().isSpamEnabled());
        assertFalse(spamSwitch.isSelected());
    }

    private static BaseAdCard top() {
        List<BaseAdCard> pages = GlobalActions.getPages();
        return pages.get(pages.size() - 1);
    }
}

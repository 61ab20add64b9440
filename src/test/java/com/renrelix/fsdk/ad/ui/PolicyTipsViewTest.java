package com.renrelix.fsdk.ad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.global.GlobalActions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.BlockSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicyTipsViewTest {
    /** The pages are kept for the process; each test closes its own. */
    @After
    public void closePages() {
        GlobalActions.perform(1);
    }

    @Test
    public void confirmingThePrivacyTipsAcceptsThePolicyAndCancellingClosesEveryPage() {
        RenreLixSdk.init(RuntimeEnvironment.getApplication(), 136907);
        GlobalActions.perform(13);
        GlobalActions.perform(27);
        View tips = GlobalActions.getPages().get(1).getView();
        assertEquals("Privacy tips", ((TextView) tips.findViewById(ViewIdentifiers.title)).getText().toString());
        tips.findViewById(ViewIdentifiers.cancel).performClick();
        assertTrue(GlobalActions.getPages().isEmpty());
        assertFalse(BlockSettings.isPolicyAccepted());

        GlobalActions.perform(27);
        GlobalActions.getPages().get(0).getView().findViewById(ViewIdentifiers.confirm).performClick();
        assertTrue(BlockSettings.isPolicyAccepted());
        assertTrue(GlobalActions.getPages().isEmpty());
    }
}

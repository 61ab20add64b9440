package com.duapps.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.AboutActivity;
import com.duapps.antivirus.HelperActivity;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.base.TogglePreference;
import com.duapps.antivirus.utils.AppPrefs;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.set.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.widget.CheckBox;
import android.widget.TextView;

/** Settings: its rows and the status-bar switch; Settings → About: the version, the user-experience opt-in, the privacy clause and the policy page from the app's assets. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class SettingsActivityTest {
    /** The rows show their names; the status-bar row turns the persistent notification on and off. */
    @Test
    public void theRowsAreNamedAndTheStatusBarRowSwitchesTheNotification() {
        AppInstance.install();
        LockManager.setContext(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TogglePreference statusBar = (TogglePreference) settings.findViewById(R.id.status_bar);
        assertEquals(settings.getString(R.string.drawer_menu_about),
                ((TextView) settings.findViewById(R.id.about).findViewById(R.id.name)).getText().toString());
        assertEquals(settings.getString(R.string.setting_status_bar_notification),
                ((TextView) statusBar.findViewById(R.id.name)).getText().toString());
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(statusBar.isChecked());

        statusBar.performClick();
        assertFalse(AppPrefs.isStatusBarNotificationEnabled(settings));
        statusBar.performClick();
        assertTrue(AppPrefs.isStatusBarNotificationEnabled(settings));
        assertNotNull(shadowOf(nm).getNotification(803));
        statusBar.performClick();
        assertNull(shadowOf(nm).getNotification(803));
    }

    @Test
    public void aboutShowsTheVersionKeepsTheOptInAndOpensThePolicyPage() throws Exception {
        AppInstance.install();
        LockManager.setContext(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.about).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("Version 5.0.0", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());
        TextView clause = (TextView) about.findViewById(R.id.tv_privacy_clause);
        assertEquals("Privacy clause", clause.getText().toString());
        clause.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        ((CheckBox) about.findViewById(R.id.experience_check)).setChecked(true);
        assertTrue(AppPreferences.isUserCheck(about));

        about.findViewById(R.id.tv_privacy).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), page.getComponent().getClassName());
        RuntimeEnvironment.getApplication().getAssets().open(page.getStringExtra("user_experience")).close();
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, page).setup().get();
        assertTrue(helper.findViewById(R.id.webview) != null);
        TextView loading = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_text);
        assertEquals(helper.getString(R.string.common_loading), loading.getText().toString());
    }
}

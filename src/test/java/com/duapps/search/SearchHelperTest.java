package com.duapps.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.duapps.search.internal.util.SearchPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHelperTest {

    /** The app's start (AntivirusApp.initSearch): the ad sid and tag are kept, the new-user alarm is set. */
    @Test
    public void startKeepsSidAndTagAndSetsTheProtectionAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHelper.init(context);
        SearchHelper.start(context, 136239, "136239");

        assertEquals(136239, SearchPrefs.getSid(context));
        assertEquals("136239", SearchPrefs.getFTag(context));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(6, shadowOf(alarm.operation).getSavedIntent().getIntExtra("a_f", 0));
    }
}

package com.duapps.antivirus.security.antivirus;

import com.duapps.antivirus.base.AppInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import android.os.Looper;
import android.view.KeyEvent;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.engine.LocalAvpServer;
import com.baidu.security.util.Md5Utils;
import com.duapps.antivirus.R;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;
import com.duapps.antivirus.handler.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 7, the scan settings: each switch keeps its preference; the auto update sets the 6-hour alarm of the update
 * receiver; the manual update tells whether a newer library came (without libacs too).
 */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
@Config(application = Application.class)
public class AntivirusSettingActivityTest {

    @After
    public void stop() {
        AppInstance.remove();
    }

    @Test
    public void switchesKeepTheirPreferencesAndAutoUpdateSetsTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        AntivirusSettingActivity screen = Robolectric.buildActivity(AntivirusSettingActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        screen.findViewById(R.id.scan_new_app_btn).performClick();
        screen.findViewById(R.id.sdcard_scan_switch).performClick();
        assertTrue(AppPreferences.isAvAutoScanNewApp());
        assertTrue(AppPreferences.isAvOpenSdScan(app));

        screen.findViewById(R.id.auto_update_lib_btn).performClick();
        assertFalse(AppPreferences.isAvAutoUpdateLib(app));
        assertNull(alarms.getNextScheduledAlarm());

        screen.findViewById(R.id.auto_update_lib_btn).performClick();
        assertTrue(AppPreferences.isAvAutoUpdateLib(app));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(6 * 3600 * 1000L, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(1, receivers.size());
        assertEquals(AntivirusUpdateReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }

    @Test
    public void manualUpdateTellsUpdatedThenUpToDate() throws Exception {
        AppInstance.installWithEngine();
        final byte[] lib = "virus-db-v3".getBytes("UTF-8");
        LocalAvpServer server = new LocalAvpServer();
        server.on("v1/security/acslib", new LocalAvpServer.Reply() {
            public byte[] answer(String query, byte[] body) throws Exception {
                return ("version=".equals(query) ? "{\"version\":\"3\",\"url\":\"files/acs3.tgs\",\"md5\":\""
                        + Md5Utils.md5(lib) + "\"}" : "{}").getBytes("UTF-8");
            }
        });
        server.on("files/acs3.tgs", new LocalAvpServer.Reply() {
            public byte[] answer(String query, byte[] body) {
                return lib;
            }
        });
        try {
            AntivirusSettingActivity screen = Robolectric.buildActivity(AntivirusSettingActivity.class).setup().get();
            VirusLibrary.getInstance(screen);
            CloudLogTags.serverDomain = server.url();
            assertEquals(screen.getString(R.string.av_lib_update_success), manualUpdate(screen));
            assertEquals(screen.getString(R.string.av_lib_update_latest), manualUpdate(screen));
        } finally {
            server.stop();
        }
    }

    /** Taps "update now" and returns the toast that the update ends with. */
    private static String manualUpdate(AntivirusSettingActivity screen) throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.manual_update_lib_btn).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void volumeKeysAreLeftToTheSystem() {
        AppInstance.installWithEngine();
        AntivirusSettingActivity screen = Robolectric.buildActivity(AntivirusSettingActivity.class).setup().get();
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(screen.isFinishing());
    }
}

package com.alvarex.iplclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvarex.iplclient.a.AlarmReceiver;
import com.alvarex.iplclient.a.Callback;
import com.alvarex.iplclient.a.IplLib;
import com.alvarex.iplclient.c.InstallInfo;
import com.alvarex.iplclient.c.InstallInfoStore;
import com.alvarex.iplclient.core.IplClient;
import com.alvarex.iplclient.core.IplConfig;
import com.alvarex.iplclient.model.Level;
import com.alvarex.iplclient.receiver.InstallReferrerReceiver;
import com.daldato.library.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IplClientTest {
    @Test
    public void installReferrerDecidesOrganicAndReachesTheInstallInfo() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("iplclient.server", "http://127.0.0.1:9/none");
        IplConfig config = new IplConfig(app);
        config.clientId = "client-1";
        config.installTime = System.currentTimeMillis() - 2 * 86400000L;
        config.enabled = true;
        IplClient.init(config);
        IplClient.start();
        assertTrue(IplClient.isInitialized());

        InstallReferrerReceiver receiver = new InstallReferrerReceiver();
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads&utm_medium=cpc"));
        assertFalse(IplLib.isOrganicInstall());

        final InstallInfo[] result = new InstallInfo[1];
        IplLib.fetchInstallInfo(new Callback<InstallInfo>() {
            @Override
            public void onResult(InstallInfo info) {
                result[0] = info;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result[0]);
        assertEquals("utm_source=ads&utm_medium=cpc", result[0].getReferrerUrl());
        assertEquals("", result[0].getInstallReferrer());

        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=google-play&utm_medium=organic"));
        assertTrue(IplLib.isOrganicInstall());
        System.clearProperty("iplclient.server");
    }

    @Test
    public void aReportedLevelReachesTheReportServerWhenTheAlarmFiresAndTheAlarmIsSetAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the saved state is per process; each test runs on a new Application
        ReflectionHelpers.setStaticField(InstallInfoStore.class, "sInstance", null);
        LocalServer server = new LocalServer();
        System.setProperty("iplclient.server", server.url("/report"));
        try {
            IplConfig config = new IplConfig(app);
            config.clientId = "client-2";
            config.installTime = System.currentTimeMillis() - 86400000L;
            config.enabled = true;
            IplClient.init(config);
            com.alvarex.iplclient.api.IplClient.reportLevel(Level.LEVEL_2);

            new AlarmReceiver().onReceive(app, new Intent("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER"));
            for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertTrue(server.received.toString(), server.received.toString().contains("\"value\":\"LEVEL_2\""));
            assertTrue(server.received.toString(), server.received.toString().contains("\"type\":\"identify\""));
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
            assertTrue(String.valueOf(next), next > 11 * 3600000L && next <= 12 * 3600000L);
        } finally {
            server.stop();
            System.clearProperty("iplclient.server");
        }
    }
}

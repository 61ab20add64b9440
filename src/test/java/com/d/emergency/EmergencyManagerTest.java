package com.d.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.d.emergency.data.EmergencyData;
import com.d.emergency.preference.EmergencyPreference;
import com.daldato.library.LocalServer;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmergencyManagerTest {
    @Test
    public void cloudDataReachesTheManagerAndIsKept() throws Exception {
        LocalServer server = new LocalServer();
        server.body = "{\"pkg\":\"com.example.fixed\",\"url\":\"http://127.0.0.1/a.apk\",\"emergency\":1,\"switch\":1}"
                .getBytes("UTF-8");
        try {
            NotifyConfig cfg = new NotifyConfig();
            cfg.context = RuntimeEnvironment.getApplication();
            cfg.serverUrl = server.url("/get");
            NotifyManager.init(cfg);
            EmergencyManager.getInstance().init(RuntimeEnvironment.getApplication(), Activity.class, null, "emergency");
            long end = System.currentTimeMillis() + 10000;
            while ((EmergencyManager.getData() == null || !server.queries.contains("key=emergency"))
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            EmergencyData data = EmergencyManager.getData();
            assertEquals("com.example.fixed", data.getPackageName());
            assertTrue(data.isAvailable());
            assertTrue(EmergencyPreference.isEmergencyUpdate());
            assertTrue(server.queries.contains("key=emergency"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void dataWithoutPackageOrUrlIsRefused() {
        assertNull(EmergencyData.parse("{\"url\":\"http://x\"}"));
        assertNull(EmergencyData.parse("not json"));
    }
}

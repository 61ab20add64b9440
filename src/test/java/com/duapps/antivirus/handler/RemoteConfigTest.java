package com.duapps.antivirus.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldato.library.LocalServer;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Cloud config by key: fetched from the config server, then read by field with defaults; a key never fetched is an error. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void fetchedConfigIsReadByFieldAndAMissingOneIsAnError() throws Exception {
        LocalServer server = new LocalServer();
        server.body = "{\"enable\":false,\"animDelayMillis\":1500}".getBytes("UTF-8");
        try {
            NotifyConfig cfg = new NotifyConfig();
            cfg.serverUrl = server.url("/get");
            cfg.context = RuntimeEnvironment.getApplication();
            NotifyManager.init(cfg);
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicReference<String> got = new AtomicReference<String>();
            RemoteConfig.fetchConfig("trigger_cfg", new StringCallback() {
                @Override
                public void onResult(String value) {
                    got.set(value);
                    latch.countDown();
                }
            });
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            assertEquals(1500, RemoteConfig.getIntOrDefault("trigger_cfg", "animDelayMillis", 2000));
            assertEquals(false, RemoteConfig.getBooleanOrDefault("trigger_cfg", "enable", true));
            assertEquals(7L, RemoteConfig.getLongOrDefault("trigger_cfg", "absent", 7L));
            try {
                RemoteConfig.getConfig("never_fetched");
                fail();
            } catch (ConfigNotFoundException expected) {
            }
        } finally {
            NotifyManager.unregisterListener("trigger_cfg");
            server.stop();
        }
    }
}

package com.rensaza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rensaza.service.util.SettingUtil;
import com.rensaza.service.util.SyncDBData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncReceiverTest {
    @Test
    public void anotherAppTurnsBlockingOnAndAsksForTheBlockList() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.getInstance().init(app);
        assertFalse(SettingUtil.isBlockingEnabled());
        new SyncReceiver().onReceive(app, new Intent("com.rensaza.setting")
                .putExtra("SET_KEY", "blocking_enabled").putExtra("SET_TYPE", 3).putExtra("SET_VALUE", true));
        assertTrue(SettingUtil.isBlockingEnabled());

        new SyncReceiver().onReceive(app, new Intent("com.rensaza.black.array"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncDBData.class.getName(), started.getComponent().getClassName());
        assertEquals("sendBlacks", started.getStringExtra("action"));
    }
}

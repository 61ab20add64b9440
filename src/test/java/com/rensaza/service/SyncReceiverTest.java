package com.rensaza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.util.SettingUtil;
import com.rensaza.service.util.SyncDBData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** The block list goes out only to receivers that hold its permission. */
    @Test
    public void theBlockListGoesOnlyToHoldersOfItsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        CallInfoStore.of(app).setBlocked("+12025550111", true);
        final List<Intent> lists = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lists.add(intent);
            }
        }, new IntentFilter(SyncDBData.ACTION_BLACK_LIST));
        Sync sync = Robolectric.buildService(Sync.class).create().get();
        sync.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lists.isEmpty());
        shadowOf(app).grantPermissions(SyncDBData.PERMISSION_BLACK_LIST);
        sync.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lists.get(0).getStringArrayListExtra(SyncDBData.EXTRA_NUMBERS).contains("+12025550111"));
    }

    public static class Sync extends SyncDBData {
        void send() {
            onHandleIntent(new Intent().putExtra("action", "sendBlacks"));
        }
    }
}

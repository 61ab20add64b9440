package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.renrelix.fsdk.core.RenreLixSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActiveSdkManagerTest {
    @Test
    public void anotherHostsAnnouncementTakesTheCallsUntilThisAppRefreshes() {
        Application app = RuntimeEnvironment.getApplication();
        RenreLixSdk.init(app, 136907);
        assertEquals(app.getPackageName(), ActiveSdkManager.getInstance().getActiveSdkPackage());

        Intent other = new Intent("android.intent.action.fsdk.state.changed");
        other.putExtra("active_sdk_pkg", "com.example.otherhost");
        other.putExtra("sdk_disable_state", false);
        app.sendBroadcast(other);
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.otherhost", ActiveSdkManager.getInstance().getActiveSdkPackage());

        BlockSettings.getInstance().setIdentifyEnabled(false);
        ActiveSdkManager.getInstance().refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getPackageName(), ActiveSdkManager.getInstance().getActiveSdkPackage());
        assertTrue(BlockSettings.isCallMonitorEnabled());

        for (String off : new String[]{"float", "spam", "contact", "unknown"}) {
            BlockSettings.getPreferences().edit().putBoolean("switch_" + off, false).apply();
        }
        ActiveSdkManager.getInstance().refresh();
        ShadowLooper.idleMainLooper();
        assertFalse(BlockSettings.isCallMonitorEnabled());
    }
}

package com.duapps.antivirus.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.base.AppInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Job 30, the call-privacy prompt: a number answered twice today rings, is answered and hung up, and the scene shows its alert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyCallSceneTest {

    /** The phone's call log: two answered calls with +12025550123 in the last hours. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor calls = new MatrixCursor(new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE,
                    CallLog.Calls.CACHED_NAME});
            if ("+12025550123".equals(uri.getLastPathSegment())) {
                calls.addRow(new Object[]{95L, System.currentTimeMillis() - 3600000L, null});
                calls.addRow(new Object[]{40L, System.currentTimeMillis() - 7200000L, null});
            }
            return calls;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void stop() {
        AppInstance.remove();
        NotifyManager.unregisterListener(AppConstants.SCENE_CONFIG_KEY); // the engine's wait for its cloud config
    }

    @Test
    public void anAnsweredCallThatEndsShowsTheAlert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        SceneManager.instance = null;
        SceneStarter.start(app);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE));
        for (int i = 0; i < 100 && phone.getListener() == null; i++) {
            Thread.sleep(50); // the scenes start on the engine's own thread
        }

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+12025550123");
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertFalse(SceneManager.isShowing(257));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null); // Android names the number only while it rings
        assertTrue(SceneManager.isShowing(257));
    }
}

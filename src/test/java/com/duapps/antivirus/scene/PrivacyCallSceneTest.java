package com.duapps.antivirus.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.base.AppInstance;
import com.evsavel.duprivacylock.logic.TableProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Job 30, the call-privacy prompt: a number answered twice today rings, is answered and hung up, and the scene shows its alert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyCallSceneTest {

    @After
    public void stop() {
        AppInstance.remove();
        NotifyManager.unregisterListener(AppConstants.SCENE_CONFIG_KEY); // the engine's wait for its cloud config
    }

    @Test
    public void anAnsweredCallThatEndsShowsTheAlert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInstance.installWithEngine();
        long now = System.currentTimeMillis(); // the phone's call log: two answered calls with the number in the last hours
        TableProvider.callLog().db.execSQL("INSERT INTO calls (number, date, duration) VALUES (?, ?, 95), (?, ?, 40)",
                new Object[]{"+12025550123", now - 3600000L, "+12025550123", now - 7200000L});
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

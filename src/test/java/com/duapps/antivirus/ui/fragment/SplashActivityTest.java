package com.duapps.antivirus.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.handler.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The start: the app's Application, the licence screen (a fresh install's protection time set), and once it is agreed, the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AntivirusApp.class)
public class SplashActivityTest {

    @Test
    public void agreeingTheLicenceLeadsToTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppPreferences.isHaveClickedAgreeLicense());
        // a fresh install: its protection starts now, so a result page reads one day protected
        assertTrue(System.currentTimeMillis() - CardPrefs.getResultShowTime(splash) < 24 * 3600 * 1000L);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertFalse(main.get().isFinishing());
        assertNotNull(main.get().findViewById(R.id.pager));
    }
}

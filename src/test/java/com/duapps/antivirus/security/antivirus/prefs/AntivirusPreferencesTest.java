package com.duapps.antivirus.security.antivirus.prefs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** The ignore (white) list of the antivirus settings: comma-joined package names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntivirusPreferencesTest {

    @Test
    public void ignoreListKeepsOrderAndRemovesOneEntry() {
        AntivirusPreferences prefs = AntivirusPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.addWhiteList("com.a");
        prefs.addWhiteList("com.b");
        prefs.addWhiteList("com.c");
        assertEquals("com.a,com.b,com.c", prefs.getWhiteList());

        prefs.removeWhiteList("com.b");
        prefs.removeWhiteList("com.unknown");
        assertEquals("com.a,com.c", prefs.getWhiteList());

        prefs.removeWhiteList("com.a");
        prefs.removeWhiteList("com.c");
        assertEquals("", prefs.getWhiteList());
    }
}

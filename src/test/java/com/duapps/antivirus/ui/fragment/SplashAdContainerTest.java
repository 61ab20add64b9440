package com.duapps.antivirus.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.duapps.antivirus.base.AppInstance;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash ad's screen with no ad to show closes and hands on to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class SplashAdContainerTest {
    @Test
    public void withNoAdItGoesOnToTheMainScreen() {
        AppInstance.install();
        SplashAdContainer container = Robolectric.buildActivity(SplashAdContainer.class).setup().get();
        assertTrue(container.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("enter"));
    }
}

package com.lemon.sweetcandy;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The charging screen opens on its main page: the date is shown and the slide hint is bound. */
@RunWith(RobolectricTestRunner.class)
public class SweetCandyContainerTest {
    @Test
    public void mainPageShowsTheDateAndTheSlideHint() {
        AppContextHolder.getInstance(RuntimeEnvironment.getApplication());
        SweetCandyContainer screen = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
        assertTrue(((TextView) screen.findViewById(SweetCandyViewIds.lock_screen_week_day)).getText().length() > 0);
        assertTrue(screen.findViewById(SweetCandyViewIds.lock_screen_bottom_slide) != null);
    }
}

package com.duapps.antivirus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The gift box: with no ad to be had, the box offers to try again and to close. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class TriggerActivityTest {
    @Test
    public void withNoAdTheBoxOffersTryAgainAndClose() {
        AppInstance.install();
        TriggerActivity trigger = Robolectric.buildActivity(TriggerActivity.class).setup().get();
        trigger.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, trigger.findViewById(R.id.try_again).getVisibility());
        assertEquals(View.VISIBLE, trigger.findViewById(R.id.close).getVisibility());
        trigger.findViewById(R.id.close).performClick();
        assertEquals(true, trigger.isFinishing());
    }
}

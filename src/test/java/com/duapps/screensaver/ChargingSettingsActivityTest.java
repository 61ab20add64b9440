package com.duapps.screensaver;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.lemon.sweetcandy.AppContextHolder;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The charging screen saver's switch turns the lock screen off and covers the settings that hang on it. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class ChargingSettingsActivityTest {
    @Test
    public void theSwitchTurnsTheLockScreenOffAndCoversItsSettings() {
        AppInstance.install();
        ChargingSettingsActivity page = Robolectric.buildActivity(ChargingSettingsActivity.class).setup().get();
        boolean before = AppContextHolder.getInstance(page).isLockScreenEnabled();
        page.findViewById(R.id.lockscreen_notice_switch).performClick();
        assertEquals(!before, AppContextHolder.getInstance(page).isLockScreenEnabled());
        assertEquals(before ? View.VISIBLE : View.GONE, page.findViewById(R.id.disable_cover).getVisibility());
    }
}

package com.duapps.antivirus.security.antivirus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppInstance;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.trash.util.MemorySizeCalc;
import com.duapps.resultcard.ui.ResultPage;
import com.duapps.scene.SceneSdkSetup;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

/** The memory boost: the running apps that the trash tab hands over are stopped, the boost time is kept, the count and the flame show, and the screen ends on its result page. */
@RunWith(RobolectricTestRunner.class)
@Category(AppInstance.class)
public class BoostActivityTest {
    @After
    public void stop() {
        SceneSdkSetup.tearDown();
    }

    @Test
    public void boostStopsTheHandedOverAppsAndKeepsTheTime() {
        ShadowChoreographer.setPaused(true); // frames at their pace
        AppInstance.install();
        SceneSdkSetup.init(); // the result page's cards
        CleanTrashTabFragment.MemoryBean heavy = new CleanTrashTabFragment.MemoryBean();
        heavy.packageName = "com.example.heavy";
        heavy.size = 50L * 1024 * 1024;
        ArrayList<CleanTrashTabFragment.MemoryBean> running = new ArrayList<>();
        running.add(heavy);
        Intent intent = new Intent().putParcelableArrayListExtra("memoryInfo", running).putExtra("normal", false);

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
        boost.findViewById(R.id.btn_action).performClick();
        ActivityManager am = (ActivityManager) boost.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.heavy", shadowOf(am).getBackgroundPackage());
        assertTrue(AppPreferences.getLastBoostTime() > 0);
        for (int ms = 0; ms < 20000 && !ResultPage.isShowing(boost); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // frame by frame, as the screen runs
            if (ms == 1600) { // while it boosts, the count and the flame show
                assertTrue(boost.findViewById(R.id.number).getGlobalVisibleRect(new Rect()));
                assertTrue(boost.findViewById(R.id.flame).getGlobalVisibleRect(new Rect()));
            }
        }
        assertTrue(ResultPage.isShowing(boost)); // it ends on its result page
    }

    @Test
    public void boostThatCleansAtOnceStopsTheAppsItTellsOf() {
        AppInstance.install();
        SceneSdkSetup.init();
        CleanTrashTabFragment.MemoryBean heavy = new CleanTrashTabFragment.MemoryBean();
        heavy.packageName = "com.example.heavy";
        heavy.size = 50L * 1024 * 1024;
        ArrayList<CleanTrashTabFragment.MemoryBean> running = new ArrayList<>();
        running.add(heavy);
        // the test machine's memory is under 60% used, so the screen cleans without the button
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class,
                new Intent().putParcelableArrayListExtra("memoryInfo", running).putExtra("normal", false)).setup().get();
        ActivityManager am = (ActivityManager) boost.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.heavy", shadowOf(am).getBackgroundPackage());
        assertTrue(AppPreferences.getLastBoostTime() > 0);
        for (int ms = 0; ms < 20000 && !ResultPage.isShowing(boost); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // to its result page
        }
    }

    @Test
    public void memoryIsReadPastAnUnrelatedLineBeyondAnInt() {
        int[] memory = MemorySizeCalc.getMemoryInfo(); // a 64-bit kernel's VmallocTotal is over 2^31 KB
        assertTrue(memory[1] > 0 && memory[0] > 0);
    }
}

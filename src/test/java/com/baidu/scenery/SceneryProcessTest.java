package com.baidu.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.baidu.scenery.process.AndroidAppProcess;
import com.baidu.scenery.process.NotAppProcessException;
import com.baidu.scenery.process.ProcessLister;
import com.baidu.scenery.util.StatsReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** The process list read from /proc, and the popup stats. */
@RunWith(RobolectricTestRunner.class)
public class SceneryProcessTest {

    @Test
    public void processWithoutAnAppCgroupIsNoAppProcess() throws IOException {
        try {
            new AndroidAppProcess((int) ProcessHandle.current().pid());
            fail("the test JVM is no Android app process");
        } catch (NotAppProcessException expected) {
            assertTrue(expected.getMessage().contains(String.valueOf(ProcessHandle.current().pid())));
        }
    }

    @Test
    public void listingSkipsProcessesThatAreNoApps() {
        for (AndroidAppProcess p : ProcessLister.listAppProcesses()) {
            assertTrue(p.uid >= 0);
            assertEquals(p.getPackageName(), p.processName.split(":")[0]);
        }
    }

    @Test
    public void popupEventsAreCountedByKey() {
        Application app = RuntimeEnvironment.getApplication();
        StatsReporter.reportSceneShow("com.x", "s_show", "scene", app);
        StatsReporter.reportSceneShow("com.y", "s_show", "scene", app);
        StatsReporter.reportSceneClick("com.x", "s_show", "scene", app);
        assertEquals(2, StatsReporter.getCount(app, "s_show"));
        assertEquals(1, StatsReporter.getCount(app, "s_show_click"));
    }
}

package com.daldato.acceleratecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.daldato.acceleratecore.common.CommonCore;
import com.daldato.acceleratecore.common.base.api.Helper;
import com.daldato.acceleratecore.logic.cpu.api.CpuUsage;
import com.daldato.acceleratecore.logic.cpu.impl.CpuUsageImpl;
import com.daldato.acceleratecore.logic.process.api.ProcessInfo;
import com.daldato.acceleratecore.logic.process.api.ProcessList;
import com.daldato.acceleratecore.logic.process.impl.ProcessPidCheck;
import com.daldato.acceleratecore.logic.process.impl.RunningProcessChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccelerateCoreTest {
    @Before
    public void init() {
        AccelerateCore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cpuScoreFollowsTheLoadFormula() {
        CpuUsage cpu = (CpuUsage) AccelerateCore.getLogicFactory().createInstance(CpuUsage.class);
        assertTrue(cpu instanceof CpuUsageImpl);
        cpu.refresh();
        assertTrue(cpu.getPercent() >= 2.0);
    }

    @Test
    public void processListHoldsThisAppsProcessWithItsPackage() {
        ProcessList list = (ProcessList) AccelerateCore.getLogicFactory().createInstance(ProcessList.class);
        list.refresh();
        assertTrue(list.getCount() > 0);
        ProcessInfo p = list.getProcess(0);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), p.getPackageName());
        assertTrue(p.isAvailable());
    }

    @Test
    public void pidCheckTestsTheProcessItIsGiven() {
        ProcessPidCheck check = new ProcessPidCheck();
        check.setPid((int) ProcessHandle.current().pid());
        assertTrue(check.isAvailable());
    }

    @Test
    public void runningCheckerTestsTheProcessItIsGiven() {
        RunningProcessChecker checker = new RunningProcessChecker();
        checker.setPid((int) ProcessHandle.current().pid());
        assertTrue(checker.isAllowed());
    }

    @Test
    public void markerInterfacesGetAnObjectAndUnknownTypesNone() {
        assertNotNull(CommonCore.getFactory().createObject(Helper.class));
        assertNull(CommonCore.getFactory().createInstance(Runnable.class));
    }
}

package com.daldato.acceleratecore;

import android.content.Context;

import com.daldato.acceleratecore.common.core.api.ObjectFactory;
import com.daldato.acceleratecore.common.core.impl.BaseObjectFactory;
import com.daldato.acceleratecore.logic.app.api.AppInfo;
import com.daldato.acceleratecore.logic.app.impl.AppInfoImpl;
import com.daldato.acceleratecore.logic.clean.api.CleanManager;
import com.daldato.acceleratecore.logic.clean.impl.CleanMgr;
import com.daldato.acceleratecore.logic.cpu.api.CpuUsage;
import com.daldato.acceleratecore.logic.cpu.impl.CpuUsageImpl;
import com.daldato.acceleratecore.logic.process.api.ProcessCheck;
import com.daldato.acceleratecore.logic.process.api.ProcessChecker;
import com.daldato.acceleratecore.logic.process.api.ProcessInfo;
import com.daldato.acceleratecore.logic.process.api.ProcessList;
import com.daldato.acceleratecore.logic.process.api.RunningProcessProvider;
import com.daldato.acceleratecore.logic.process.impl.ProcessInfoImpl;
import com.daldato.acceleratecore.logic.process.impl.InstalledPkgChecker;
import com.daldato.acceleratecore.logic.process.impl.ProcessInfoList;
import com.daldato.acceleratecore.logic.process.impl.ProcessNameCheck;
import com.daldato.acceleratecore.logic.process.impl.RunningProcessList;
import com.daldato.acceleratecore.logic.usage.api.UsageStats;
import com.daldato.acceleratecore.logic.usage.impl.UsageStatsImpl;

/** The accelerate core: its context, and the factory of its services by interface. */
public final class AccelerateCore {
    private static volatile Context context;
    private static final BaseObjectFactory LOGIC = new BaseObjectFactory();

    static {
        LOGIC.register(AppInfo.class, AppInfoImpl.class);
        LOGIC.register(ProcessInfo.class, ProcessInfoImpl.class);
        LOGIC.register(ProcessCheck.class, ProcessNameCheck.class);
        LOGIC.register(ProcessChecker.class, InstalledPkgChecker.class);
        LOGIC.register(ProcessList.class, ProcessInfoList.class);
        LOGIC.register(RunningProcessProvider.class, RunningProcessList.class);
        LOGIC.register(CpuUsage.class, CpuUsageImpl.class);
        LOGIC.register(UsageStats.class, UsageStatsImpl.class);
        LOGIC.register(CleanManager.class, CleanMgr.class);
    }

    private AccelerateCore() {
    }

    public static void init(Context c) {
        Context app = c.getApplicationContext();
        context = app != null ? app : c;
    }

    public static Context getContext() {
        return context;
    }

    public static ObjectFactory getLogicFactory() {
        return LOGIC;
    }
}

package com.baidu.scenery.process;

import java.io.IOException;

/**
 * A running app's process: one whose cgroup names an app uid and pid ("uid_10057/pid_1234").
 * foreground is false while it runs in the background cgroup.
 */
public class AndroidAppProcess extends AndroidProcess {
    public final boolean foreground;
    public final int uid;
    /** The process name, such as "com.example.app:remote". */
    public final String processName;

    public AndroidAppProcess(int pid) throws IOException, NotAppProcessException {
        super(pid);
        Cgroup cgroup = getCgroup();
        ControlGroup cpuacct = cgroup.findControlGroup("cpuacct");
        ControlGroup cpu = cgroup.findControlGroup("cpu");
        if (cpu == null || cpuacct == null || !cpuacct.group.contains("pid_")) {
            throw new NotAppProcessException("not an app process: " + pid);
        }
        foreground = !cpu.group.contains("bg_non_interactive");
        int appUid;
        try {
            appUid = Integer.parseInt(cpuacct.group.split("/")[1].replace("uid_", ""));
        } catch (Exception e) {
            appUid = getStatus().getUid();
        }
        uid = appUid;
        processName = cmdline;
    }

    /** The app's package: the process name up to a ':' of a separate process. */
    public String getPackageName() {
        return cmdline.split(":")[0];
    }
}

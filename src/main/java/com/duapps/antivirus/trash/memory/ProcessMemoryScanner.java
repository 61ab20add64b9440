package com.duapps.antivirus.trash.memory;

import android.app.ActivityManager;

import com.duapps.antivirus.trash.util.ProcessFilter;

import java.util.Map;

/** The running apps' memory, as the trash tab asks for it. */
public class ProcessMemoryScanner {
    public static Map<String, Long> getProcessMemory(ActivityManager am) {
        return ProcessFilter.getRunningProcessMemory(am);
    }
}

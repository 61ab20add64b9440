package com.duapps.antivirus.trash.util;

/**
 * How the quick scan runs its tasks: cleanMode 1 runs storage and app tasks on two threads,
 * otherwise each task gets its own thread.
 */
public class CleanSettings {
    public static int cleanMode = 1;
    public static int scanMode = 0;
}

/*
 * Static table mapping package names to interval hours, filled once at class load; the getter
 * returns the same mutable map, so any change is shared.
 */
package com.baidu.grid;

import java.util.HashMap;
import java.util.Map;

public class PackageIntervalMap {

    public static Map<String, Integer> intervalHoursByPackage = new HashMap<>();

    static {
        intervalHoursByPackage.put("tv.hiclub.live", 18);
        intervalHoursByPackage.put("com.meet.android", 18);
        intervalHoursByPackage.put("com.duapps.recorder", 21);

    }

    public static Map<String, Integer> getIntervalHoursByPackage() {
        return intervalHoursByPackage;
    }
}

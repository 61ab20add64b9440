/*
 * Holds a static map from package name to an integer, filled once at class load.
 */
package com.baidu.grid;

import java.util.HashMap;
import java.util.Map;

public class GridLimitPkgUtil {

    /**
     * getLimitMap returns this same mutable instance, so a change made by any caller is seen by
     * all callers.
     */
    public static Map<String, Integer> mLimitMap = new HashMap<String, Integer>();

    static {
        mLimitMap.put("tv.hiclub.live", 18);
        mLimitMap.put("com.meet.android", 18);
        mLimitMap.put("com.duapps.recorder", 21);
    }

    public static Map<String, Integer> getLimitMap() {
        return mLimitMap;
    }
}

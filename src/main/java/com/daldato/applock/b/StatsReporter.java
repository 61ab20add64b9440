/*
 * Only logs the category and content key at debug level; context and value are unused. reportKey
 * sends category "abc" with value 1.
 */
package com.daldato.applock.b;

import android.content.Context;

public class StatsReporter {
    public static void reportStats(Context context, String category, String contentKey, Number value){
        LogUtil.debugFormat("StatsReporter", "key:%s, contentKey:%s", category, contentKey);
    }

    public static void reportKey(Context context, String contentKey){
        reportStats(context, "abc",contentKey, Integer.valueOf(1));
    }
}

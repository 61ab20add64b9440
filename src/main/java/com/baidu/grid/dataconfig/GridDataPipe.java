/*
 * Receives config pushed through NotifyManager, stores it, reparses it and reschedules the two
 * repeating tasks whose intervals come from that config. One listener handles both the
 * registration and the explicit request, ignoring any category other than the given id.
 */
package com.baidu.grid.dataconfig;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.grid.GridLibrary;
import com.baidu.grid.GridPreferences;
import com.baidu.scenery.util.DebugLog;
import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;

public class GridDataPipe {
    private static final String TAG = "SDKGrid";
    public static void initDataPipe(final Context context, final String dataPipeId){
        NotifyListener dataPipeListener = new NotifyListener() {

            @Override
            public void onNotify(String category, String body) {

                if (DebugLog.isEnabled()) {
                    DebugLog.i(TAG, "category " + category
                            + ", body " + body);
                }

                // Only a category equal to dataPipeId is stored; anything else is just logged.
                if (TextUtils.equals(dataPipeId, category)) {
                    storeDataPipeMess(context, body);
                }
            }

        };
        NotifyManager.registerListener(dataPipeId, dataPipeListener);
        NotifyManager.requestConfig(dataPipeId, dataPipeListener);
    };

    static void storeDataPipeMess(Context context, String body) {
        // Empty bodies are dropped so the stored config is not overwritten with nothing.
        if(TextUtils.isEmpty(body)){
            if (DebugLog.isEnabled()) {
                DebugLog.d(TAG, "storeDataPipeMess body==null return");
            }
            return;
        }
        if (DebugLog.isEnabled()) {
            DebugLog.d(TAG, "Data pipe, body = " + body);
        }
        GridPreferences.setGridConfig(context, body);
        // Must follow the store and precede the interval reads so the tasks below use the new
        // hours; e.g. proidHours 6 schedules every 21,600,000 ms.
        GridConfig.rebuildConfig();
        int duration = GridConfigHelp.getProidhours();
        // Task names carry the package name, giving one pull task and one poll task per app.
        GridLibrary.startRepeatTask(context, "pull_ad_action_"
                + context.getPackageName(), duration * 60 * 60 * 1000);// 间隔小时数转换为毫秒
        int cron = GridConfigHelp.getNotificaionUpdateProidHours();
        GridLibrary.startRepeatTask(context, "poll_action_"
                + context.getPackageName(), cron * 60 * 60 * 1000);// 间隔小时数转换为毫秒
    }
}

/*
 * Trampoline screen that records where a swipe settings request came from, then closes itself and
 * asks the swipe library to open its settings page. The guide dialog starts it with scene_dialog
 * and the guide notification starts it with scene_notification; any other or missing value only
 * opens the page.
 */
package com.duapps.antivirus.swipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.daldato.lazyswipe.LazySwipeManager;
import com.duapps.AppStatePrefs;
import com.duapps.antivirus.base.AntivirusApp;

public class ActivityForStartSwipeSettingPage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String fromScene = null;
        Intent intent = getIntent();
        if (intent != null) {
            fromScene = intent.getStringExtra("scene_come_from");
            if (fromScene != null) {
                switch (fromScene) {
                    // 来自通知栏的需要额外上报
                    case "scene_notification":
                        SwipeStatistics.reportEventWithUserType("s_notification", "click", AppStatePrefs.isNewUser(AntivirusApp.getInstance()) ? "new" : "update");
                        break;
                    case "scene_dialog":
                        // Swipe 引导对话框来源
                        LazySwipeManager.getInstance().setFromGuideDialog(true);
                        break;
                    default:
                        break;
                }
            }
        }

        // The runnable uses only the application object, so it can still run after finish() below
        // has closed this activity; opening the page is deferred 10 ms on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // 启动swipe
                LazySwipeManager.getInstance().openSettingPage((Object) AntivirusApp.getInstance());
            }
        }, 10);

        finish();
    }
}

/*
 * Routes scene-related broadcasts by action: alarm intents go to AlarmSceneGroup, never-remind
 * checkbox changes to SceneStorage, and the swipe-guide, update and status-change actions to their
 * managers. Each action is checked with its own if rather than else-if, and since the action
 * strings differ, one intent matches at most one branch.
 */
package com.duapps.antivirus.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.duapps.ad.base.LogHelper;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.update.RecommendUpdateManager;
import com.duapps.antivirus.swipe.SwipeGuideManager;
import com.evsavel.duprivacylock.c.CoreDataSource;

public class SceneReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.d("SceneReceiver", "SceneReceiver " + "receive intent:" + intent.getAction());
        if (TextUtils.equals("com.duapps.antivirus.scene.SceneReceiver.ALARM", intent.getAction())) {
            AlarmSceneGroup.handleAlarmIntent(intent);
        }
        if (TextUtils.equals("com.duapps.antivirus.scene.SceneReceiver.SCENE_NEVER_REMIND", intent.getAction())) {
            // These are the extras that OnCheckAction's fill-in intent sets. A missing checkState
            // is taken as false, and an unknown or missing scene id stores nothing.
            int sceneId = intent.getIntExtra("sceneId", -1);
            boolean neverRemind = intent.getBooleanExtra("checkState", false);
            if (sceneId != -1) {
                BaseScene sceneItem = SceneManager.findSceneItem(sceneId);
                if (sceneItem != null) {
                    SceneStorage.setNeverRemind(context, sceneItem.getTag(), neverRemind);
                }
            }
        }
        if (TextUtils.equals("com.duapps.antivirus.scene.SceneReceiver.ACTION_SCENE_SWIPE_GUIDE", intent.getAction())) {
            SwipeGuideManager.showSwipeNotification();
        }
        if(TextUtils.equals("com.duapps.antivirus.scene.SceneReceiver.ACTION_UPDATE",intent.getAction())){
            LogHelper.d("RecommendUpdateManager","展示通知栏");
            RecommendUpdateManager.getInstance(AntivirusApp.getInstance()).showNotification();
        }
        if(TextUtils.equals("com.duapps.antivirus.scene.Change.STATUS" , intent.getAction() )){
            CoreDataSource.getInstance(context).onTimeUpdate();
        }
    }
}

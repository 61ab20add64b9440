/*
 * Builds and shows a scene's full-screen alert. Callers set a style and the owning scene, then
 * call show. When the home app is in front, the alert activity starts at once. Otherwise the
 * request is queued as an AlertRecord in the static AlertViews.pendingAlerts list.
 * startAlertActivity is the step a queued record later runs to launch the alert; it also stores
 * the show time and count under the scene's tag and reports the show.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evsavel.duprivacylock.logic.privacyclean.helper.ForegroundAppHelper;

import java.util.Iterator;

public class AlertBuilder {
    private Context context;
    private AlertViews.Style style;
    private BaseScene listener;
    /**
     * Nothing in this class changes it, so the extra sent by startAlertActivity is always true.
     */
    private boolean canceledOnTouchOutside = true;

    AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setStyle(AlertViews.Style style) {
        this.style = style;
        return this;
    }

    public AlertBuilder setListener(BaseScene listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (ForegroundAppHelper.isHomeAppForeground(context)) {
            startAlertActivity();
        } else {
            // 同一场景只保留最新的待展示弹窗
            for (Iterator<AlertRecord> it = AlertViews.pendingAlerts.iterator(); it.hasNext(); ) {
                AlertRecord record = it.next();
                // Compared by reference, so only records from the same scene object are dropped.
                if (record.builder.listener == this.listener) {
                    it.remove();
                }
            }
            AlertViews.pendingAlerts.add(new AlertRecord(this));
            // getAndSet registers the receivers only on the false-to-true transition, so repeated
            // shows while alerts are pending do not register them twice.
            if (!AlertViews.alertShowing.getAndSet(true)) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.duapps.antivirus.action.EXIT_APP");
                filter.addAction("com.duapps.antivirus.action.ENTER_APP");
                LocalBroadcastManager.getInstance(context).registerReceiver(AlertViews.enterAppReceiver, filter);
                IntentFilter closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.registerReceiver(AlertViews.dismissReceiver, closeDialogsFilter);
            }
        }
    }

    final void startAlertActivity() {
        Intent intent = new Intent(context, AlertViews.AlertViewActivity.class);
        intent.putExtra("sceneId", listener.getSceneType());
        intent.putExtra("style", style);
        intent.putExtra("canceledOnTouchOutside", canceledOnTouchOutside);
        // Needed because context may not be an Activity, and the platform rejects starting an
        // activity from such a context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        SceneStorage.setShowTimestamp(context, listener.getTag(), System.currentTimeMillis());
        SceneStorage.setShowCount(listener.getContext(), listener.getTag(), listener.getShowCount() + 1);
        SceneManager.reportScene(listener, 2, "show", null, false);
    }
}

/*
 * Handles taps and dismissals of scene notifications: based on the intent action it tells
 * SceneManager a notification was clicked or deleted, sends any wrapped PendingIntent, and
 * finishes within the same onCreate.
 */
package com.duapps.antivirus.scene;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class SceneDispatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The scene id extra here is keyed antivirus.SceneItem.ID, not the sceneId key the
            // alert code uses; it is -1 when absent.
            int sceneId = intent.getIntExtra("antivirus.SceneItem.ID", -1);
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.duapps.antivirus.scene.ACTION_CONTENT_INTENT")) {
                SceneManager.onNotificationClicked(sceneId, null);
            } else if (TextUtils.equals(action, "com.duapps.antivirus.scene.ACTION_DELETE_INTENT")) {
                SceneManager.onNotificationDeleted(sceneId);
            }
            // real intent
            PendingIntent realIntent = intent.getParcelableExtra("scene_real_intent");
            // The wrapped intent is sent whatever the action is, even with no action; a cancelled
            // one is silently ignored.
            if (realIntent != null) {
                try {
                    realIntent.send();
                } catch (PendingIntent.CanceledException e) {
                }
            }
        }
        finish();
    }
}

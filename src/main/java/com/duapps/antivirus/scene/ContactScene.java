/*
 * Prompts about the private call feature after the user leaves a contacts app, up to countLimit
 * times. It watches two contacts packages. canShowFor allows only leave events, and only while the
 * show count stays under the limit. showPrompt posts a notification and a top banner that share
 * one one-shot PendingIntent to the call screen.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.call.CallMainActivity;

import org.json.JSONObject;

/**
 * 联系人应用检测
 * config
 * countLimit
 */
public class ContactScene extends PackageScene {

    private int countLimit;

    public ContactScene(Context context, String tag, int sceneType, int priority) {
        super(context, tag, sceneType, priority);
        // Default of one prompt, replaceable through the "countLimit" config key.
        countLimit = 1;
        packages.add("com.android.contacts");
        packages.add("com.htc.contacts");
    }

    @Override
    boolean canShowFor(boolean enterApp, String pkg) {
        // Entering the app never prompts. With countLimit 1, a show count of 0 passes and a count
        // of 1 fails.
        return !enterApp && (getShowCount() < countLimit);
    }

    @Override
    void showPrompt(String pkg) {
        Intent newIntent = new Intent(getContext(), CallMainActivity.class);
        newIntent.putExtra("inner", false);
        // The scene type is the request code, which keeps this PendingIntent apart from those of
        // scenes with other types.
        PendingIntent intent = PendingIntent.getActivity(getContext(), getSceneType(),
                newIntent, PendingIntent.FLAG_ONE_SHOT);
        // notification
        Notification notification = SceneNotifications.buildNotification(
                new NotificationBuilder(getContext())
                        .setTemplate(new TitleNotification())
                        .setTitle(getContext().getString(R.string.scene_contact_message))
                        .setButtonText(getContext().getString(R.string.scene_contact_button))
                        .setIconRes(R.drawable.ic_scene_call)
                        .setContentIntent(intent));
        showNotification(notification);
        // top floating view
        AlertViews.Style style = new AlertViews.TopBannerStyle()
                .setIconResource(R.drawable.ic_scene_call)
                .setMessage(getContext().getString(R.string.scene_contact_message))
                .setActionButton(getContext().getString(R.string.scene_contact_button), intent)
                .setAutoDismissDelay(10000L);
        // The banner hides itself after 10,000 ms, a fixed value not taken from config.
        showStyledAlert(style);
    }

    @Override
    public void onDismiss() {
        showAlert();
        hideAlert();
    }

    @Override
    void loadConfig(JSONObject json) {
        countLimit = json.optInt("countLimit", countLimit);
    }
}

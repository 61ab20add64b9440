package com.duapps.antivirus.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ParcelCreator")
class AlertViews$OnClickAction extends AlertViews$Action {
    PendingIntent clickIntent;

    AlertViews$OnClickAction(int viewId, PendingIntent clickIntent) {
        this.viewId = viewId;
        this.clickIntent = clickIntent;
    }

    AlertViews$OnClickAction(Parcel source) {
        viewId = source.readInt();
        if (source.readInt() > 0) {
            clickIntent = PendingIntent.CREATOR.createFromParcel(source);
        }
    }

    @Override
    public void apply(final View root, final ViewGroup rootView, final Activity activity) {
        final View view = root.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = activity.getIntent();
                    final int sceneId = intent.getIntExtra("sceneId", -1);
                    activity.finish();
                    if (clickIntent != null) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("sceneId", sceneId);
                        try {
                            clickIntent.send(activity.getApplicationContext(), 0, intent1, null, null);
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    BaseScene sceneItem = SceneManager.findSceneItem(sceneId);
                    if (sceneItem != null) {
                        String clickAction = v.getTag() == null ? null : v.getTag().toString();
                        if ("alert_positive".equals(clickAction) || "top_alert_positive".equals(clickAction)) {
                            SceneManager.cancelNotification(sceneItem);
                        }
                        SceneManager.reportScene(sceneItem, 2,
                                "click", clickAction,
                                SceneStorage.isNeverRemind(sceneItem.getContext(), sceneItem.getTag()));
                    }
                }
            });
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(3); // action tag
        dest.writeInt(viewId);
        dest.writeInt(clickIntent == null ? 0 : 1);
        if (clickIntent != null) {
            clickIntent.writeToParcel(dest, flags);
        }
    }
}

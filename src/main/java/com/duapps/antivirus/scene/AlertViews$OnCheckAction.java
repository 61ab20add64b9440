package com.duapps.antivirus.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

@SuppressLint("ParcelCreator")
class AlertViews$OnCheckAction extends AlertViews$Action {
    PendingIntent checkIntent;
    AlertViews$OnCheckAction(int viewId, PendingIntent checkIntent) {
        this.viewId = viewId;
        this.checkIntent = checkIntent;
    }

    AlertViews$OnCheckAction(Parcel source) {
        viewId = source.readInt();
        if (source.readInt() > 0) {
            checkIntent = PendingIntent.CREATOR.createFromParcel(source);
        }
    }

    @Override
    public void apply(View root, ViewGroup rootView, final Activity activity) {
        CompoundButton checkbox = (CompoundButton) root.findViewById(viewId);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkIntent != null) {
                    Intent intent = new Intent();
                    Intent currentIntent = activity.getIntent();
                    int sceneId = currentIntent.getIntExtra("sceneId", -1);
                    intent.putExtra("checkState", isChecked);
                    intent.putExtra("sceneId", sceneId);
                    try {
                        checkIntent.send(activity, 0, intent, null, null);
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(4); // action tag
        dest.writeInt(viewId);
        dest.writeInt(checkIntent == null ? 0 : 1);
        if (checkIntent != null) {
            checkIntent.writeToParcel(dest, flags);
        }
    }
}

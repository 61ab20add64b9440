package com.duapps.antivirus.scene;

import android.annotation.SuppressLint;
import android.app.PendingIntent;

import com.duapps.antivirus.R;

@SuppressLint("ParcelCreator")
public class AlertViews$TopBannerStyle extends AlertViews$Style {

    public AlertViews$TopBannerStyle() {
        layoutId = R.layout.layout_top_banner_style;
    }

    public AlertViews$TopBannerStyle setIconResource(int iconResource) {
        actions.add(new AlertViews$ReflectionAction(R.id.icon, "setImageResource",
                AlertViews$ReflectionAction.TYPE_INT, iconResource));
        return this;
    }

    public AlertViews$TopBannerStyle setMessage(CharSequence message) {
        actions.add(new AlertViews$ReflectionAction(R.id.message, "setText",
                AlertViews$ReflectionAction.TYPE_CHAR_SEQUENCE, message));
        return this;
    }

    public AlertViews$TopBannerStyle setActionButton(CharSequence text, PendingIntent clickIntent) {
        actions.add(new AlertViews$ReflectionAction(R.id.action, "setText",
                AlertViews$ReflectionAction.TYPE_CHAR_SEQUENCE, text));
        actions.add(new AlertViews$OnClickAction(R.id.action, clickIntent));
        return this;
    }
}

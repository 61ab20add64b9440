package com.duapps.view.landingpage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duapps.scene.app.RunningAppInfo;

import java.util.List;

/** A row of the icons of the apps that the CPU cooler found running (at most {@link #MAX_ICONS}). */
public class AppIconListView extends LinearLayout {
    static final int MAX_ICONS = 6;

    public AppIconListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAppsIcons(List<RunningAppInfo> apps) {
        removeAllViews();
        PackageManager pm = getContext().getPackageManager();
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        for (int i = 0; apps != null && i < apps.size() && i < MAX_ICONS; i++) {
            ImageView icon = new ImageView(getContext());
            try {
                icon.setImageDrawable(pm.getApplicationIcon(apps.get(i).packageName));
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageDrawable(pm.getDefaultActivityIcon());
            }
            icon.setContentDescription(apps.get(i).label);
            addView(icon, new LayoutParams(size, size));
        }
    }

    /** Fades the icons out, telling the listener. */
    public void startDismissAnimation(Animation.AnimationListener listener) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setFillAfter(true);
        fade.setAnimationListener(listener);
        startAnimation(fade);
    }
}

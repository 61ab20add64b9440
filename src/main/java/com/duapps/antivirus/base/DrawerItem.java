package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;

/**
 * One entry of the home drawer: icon, title, an optional "new" badge and a click action, bound to
 * a drawer_action_item view.
 */
public class DrawerItem {
    private Drawable icon;
    private String title;
    private boolean showNew;
    private View.OnClickListener listener;

    public void setIcon(int resId, Context context) {
        icon = context.getResources().getDrawable(resId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void bindView(View view) {
        ((ImageView) view.findViewById(R.id.drawer_item_icon)).setImageDrawable(icon);
        ((TextView) view.findViewById(R.id.drawer_item_title)).setText(title);
        view.findViewById(R.id.drawer_item_new).setVisibility(showNew ? View.VISIBLE : View.GONE);
        view.setOnClickListener(listener);
    }
}

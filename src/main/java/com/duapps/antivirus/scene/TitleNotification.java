/*
 * Notification template for the title-only layout, filled with the builder's title, button text
 * and icon.
 */
package com.duapps.antivirus.scene;

import android.widget.RemoteViews;

import com.duapps.antivirus.R;

/**
 * 只有标题的通知栏
 *
 */
class TitleNotification extends NotificationTemplate {
    @Override
    int getLayoutId() {
        return R.layout.layout_notificaton_title;
    }

    /**
     * Unlike the title-and-content template, this one never writes the builder's content.
     */
    @Override
    void fillRemoteViews(RemoteViews view, NotificationBuilder builder) {

        view.setTextViewText(R.id.landing_page_notification_title, builder.title);

        view.setTextViewText(R.id.bt_optimize, builder.buttonText);

        view.setImageViewResource(R.id.landing_page_notification_icon, builder.iconRes);
    }
}

/*
 * Notification template that inflates the title-and-content layout and fills its title, content
 * text, button label and icon from the builder's fields.
 */
package com.duapps.antivirus.scene;

import android.widget.RemoteViews;

import com.duapps.antivirus.R;

/**
 * 有标题和内容的通知栏
 *
 */
class TitleContentNotification extends NotificationTemplate {
    @Override
    int getLayoutId() {
        return R.layout.layout_notificaton_title_content;
    }

    /**
     * Each call copies one builder field into the matching view id of that layout.
     */
    @Override
    void fillRemoteViews(RemoteViews view, NotificationBuilder builder) {

        view.setTextViewText(R.id.landing_page_notification_title, builder.title);

        view.setTextViewText(R.id.landing_page_notification_content, builder.content);

        view.setTextViewText(R.id.bt_optimize, builder.buttonText);

        view.setImageViewResource(R.id.landing_page_notification_icon, builder.iconRes);
    }
}

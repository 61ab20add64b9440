/*
 * Fills a notification layout with the title, content, button text, a fixed lock icon and up to
 * eight images from the builder.
 */
package com.duapps.antivirus.scene;

import android.widget.RemoteViews;

import com.duapps.antivirus.R;

class TitleIconsNotificationLayout extends NotificationTemplate {

    @Override
    int getLayoutId() {
        return R.layout.layout_notification_title_icons;
    }

    @Override
    void fillRemoteViews(RemoteViews remoteViews, NotificationBuilder builder) {
        remoteViews.setTextViewText(R.id.landing_page_notification_title, builder.title);
        remoteViews.setTextViewText(R.id.landing_page_notification_content, builder.content);
        remoteViews.setTextViewText(R.id.bt_optimize, builder.buttonText);
        remoteViews.setImageViewResource(R.id.landing_page_notification_icon, R.drawable.noti_lock);
        int[] ids = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6,
                R.id.icon7, R.id.icon8};
        // Extra images are dropped, and unused slots keep the layout's own content. Ten images
        // fill icon1 to icon8, and three fill icon1 to icon3. The images array must not be null.
        int minLen = Math.min(builder.images.length, ids.length);
        for (int i = 0; i < minLen; ++i) {
            remoteViews.setImageViewBitmap(ids[i], builder.images[i]);
        }
    }
}

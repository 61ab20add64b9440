/*
 * Abstract renderer that turns CardBuilder data into a notification view. postView creates
 * RemoteViews from getLayoutId, lets the subclass fill them through fillViews, and then hands them
 * to the builder.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.support.v4.app.bq;
import android.widget.RemoteViews;

/**
 * Notification视图构造器，负责一个Notification的视图生成。
 */
public abstract class NotificationViewBuilder {

    void postView(bq builder, CardBuilder data) {
        RemoteViews primary = createRemoteViews(data.context, getLayoutId());

        fillViews(primary, data);

        builder.a(primary);
    }

    /**
     * Uses the context's package name so the layout ID resolves against this app's resources.
     */
    RemoteViews createRemoteViews(Context context, int layoutId) {
        return new RemoteViews(context.getPackageName(), layoutId);
    }

    /**
     * 提供布局文件ID。
     *
     * @return 布局文件ID
     */
    abstract int getLayoutId();

    /**
     * 根据传入的参数，填充视图内容。
     *
     * @param views 需要填充的视图
     * @param data  参数
     */
    abstract void fillViews(RemoteViews views, CardBuilder data);
}

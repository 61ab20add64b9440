/*
 * Lets the host supply its own notification view; null means the default layout.
 */
package com.d.emergency;

import android.widget.RemoteViews;

public interface NotificationViewProvider {

    /**
     * 返回用于通知栏的view对象（需要自己定义的情况下，创建RemoteViews并返回）
     * @return 通知栏的view对象，null时则使用默认布局
     */
    RemoteViews createRemoteViews();

}

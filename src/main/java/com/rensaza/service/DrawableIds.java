package com.rensaza.service;

import com.duapps.antivirus.R;

/**
 * Drawables of the caller-ID SDK.
 */
public final class DrawableIds {
    public static final int transparent = R.drawable.whosdk_transparent;
    public static final int icon_calllog_item_head = R.drawable.icon_calllog_item_head;

    private DrawableIds() {
    }
}

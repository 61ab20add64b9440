package com.rensaza.service;

import com.duapps.antivirus.R;

/**
 * Drawables of the caller-ID SDK.
 */
public final class DrawableIds {
    public static final int transparent = R.drawable.whosdk_transparent;
    public static final int icon_calllog_item_head = R.drawable.icon_calllog_item_head;
    public static final int floatview_top_bg = R.drawable.whosdk_floatview_top_bg;
    public static final int floatview_top_bg2 = R.drawable.whosdk_floatview_top_bg2;
    public static final int headicon_big_red = R.drawable.whosdk_headicon_big_red;
    public static final int logo_watermark_spam = R.drawable.whosdk_logo_watermark_spam;

    private DrawableIds() {
    }
}

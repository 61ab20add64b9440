package com.daldato.lazyswipe;

/** Drawable ids of the swipe settings page. */
public final class SettingDrawableIds {
    public static final int duswipe_setting_list_normal_bg = R.drawable.duswipe_setting_list_normal_bg;
    public static final int swipe_commonPrograssBar1 = R.drawable.swipe_commonPrograssBar1;
    public static final int swipe_commonPrograssBar2 = R.drawable.swipe_commonPrograssBar2;
}

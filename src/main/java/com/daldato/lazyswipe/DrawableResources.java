package com.daldato.lazyswipe;

/** Drawable ids of the panel search bar. */
public final class DrawableResources {
    public static final int du_swipe_search_bar_normal_bg = R.drawable.du_swipe_search_bar_normal_bg;
    public static final int du_swipe_search_bar_pressed_bg = R.drawable.du_swipe_search_bar_pressed_bg;
}

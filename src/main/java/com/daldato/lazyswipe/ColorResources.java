package com.daldato.lazyswipe;

/** Colour ids of the panel search bar. */
public final class ColorResources {
    public static final int duswipe_d_blue = R.color.duswipe_d_blue;
    public static final int duswipe_d_cycleblue = R.color.duswipe_d_cycleblue;
    public static final int duswipe_d_cyclewhite = R.color.duswipe_d_cyclewhite;
    public static final int duswipe_d_white = R.color.duswipe_d_white;
}

package com.duapps.resultcard;

/**
 * A built-in recommendation of a sister app, shown by the result page's recommend card when no
 * recommended ad is cached: its icon, title and text resources and the package it leads to.
 */
public class CollageCard {
    public final String pkgName;
    public final int iconRes;
    public final int title;
    public final int desc;

    CollageCard(String pkgName, int iconRes, int title, int desc) {
        this.pkgName = pkgName;
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
    }
}

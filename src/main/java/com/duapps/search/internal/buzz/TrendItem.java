package com.duapps.search.internal.buzz;

import android.graphics.drawable.Drawable;

/**
 * Data model of a trend item.
 */
public class TrendItem {

    /**
     * trend rank number
     */
    public int rank;

    /**
     * trend title.
     */
    public String title;

    /**
     * click url of the trend.
     */
    public String clickUrl;

    /**
     * trend related icon.
     */
    public Drawable icon;
}

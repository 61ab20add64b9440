package com.rensaza.service;

import com.duapps.antivirus.R;

/**
 * Attributes of the caller-ID SDK's views.
 */
public final class StyleableIds {
    public static final int[] HeadIconView = R.styleable.HeadIconView;
    public static final int HeadIconView_fillcolor = R.styleable.HeadIconView_fillcolor;
    public static final int HeadIconView_src = R.styleable.HeadIconView_android_src;

    private StyleableIds() {
    }
}

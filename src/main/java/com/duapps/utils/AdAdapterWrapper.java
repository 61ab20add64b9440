package com.duapps.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Readies an ad card view for a result page's ad area: the card spans the area's width.
 */
public class AdAdapterWrapper {
    public static void wrap(View cardView) {
        if (cardView.getLayoutParams() == null) {
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}

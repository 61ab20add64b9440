package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.text.style.ImageSpan;

/** Shows a guide drawable, such as a "new" mark, in place of the text it spans. */
public class GuideSpan extends ImageSpan {
    public GuideSpan(Context context, int drawableId) {
        super(context, drawableId, ImageSpan.ALIGN_BASELINE);
    }
}

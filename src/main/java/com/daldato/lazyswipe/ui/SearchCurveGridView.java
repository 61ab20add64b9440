package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.daldato.lazyswipe.Dimen;

/** A page shown under the large search bar; the bar takes the room above the page's fan. */
public class SearchCurveGridView extends DragCurveGridView {

    public SearchCurveGridView(Context context) {
        super(context);
    }

    public SearchCurveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The height the fan needs at the bottom of the screen. */
    public float getMinBottomHeight() {
        return getResources().getDimensionPixelSize(Dimen.duswipe_slide_menu_view_height);
    }

    @Override
    protected void onDragEnded() {
    }
}

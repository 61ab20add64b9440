package com.duapps.search.ui;

import android.view.View;

/** The title bar's back button: the setting overlay closes. */
class FloatSearchLeftClickListener implements View.OnClickListener {
    private final FloatSearchWindow window;

    FloatSearchLeftClickListener(FloatSearchWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.hide();
    }
}

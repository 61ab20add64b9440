package com.duapps.search.ui;

import android.view.View;

import com.duapps.search.R;
import com.duapps.search.internal.config.FloatWindowPolicy;

/** The floating search switch: the user's choice turns the floating icon on or off, and the switch shows it. */
class FloatSearchContainerClickListener implements View.OnClickListener {
    private final FloatSearchWindow window;

    FloatSearchContainerClickListener(FloatSearchWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        boolean enable = !FloatWindowPolicy.shouldShowFloat(window.appContext);
        FloatWindowPolicy.setFloatEnabled(window.appContext, enable);
        window.switchIcon.setImageResource(enable ? R.drawable.setting_open : R.drawable.setting_close);
    }
}

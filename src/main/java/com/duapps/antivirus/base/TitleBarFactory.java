/*
 * Builds the title bar the grid SDK shows on its pages. It inflates main_titlebar with a
 * transparent background, sets the given title text, and makes a logo click finish the hosting
 * activity.
 */
package com.duapps.antivirus.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baidu.grid.GridViewProvider;
import com.duapps.antivirus.R;

final class TitleBarFactory implements GridViewProvider {

    @Override
    public View createView(Activity activity, String title) {
        // Inflated with no parent and not attached, so the caller places it.
        View titleBar = activity.getLayoutInflater().inflate(R.layout.main_titlebar, null, false);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        View logo = titleBar.findViewById(R.id.logo);
        logo.setOnClickListener(new TitleBarBackClickListener(this, activity));
        TextView titleText = (TextView)titleBar.findViewById(R.id.title);
        titleText.setText(title);
        return titleBar;
    }
}

package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.StringIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.feedback.FeedBackDialog;

/** The lock screen's menu: its button opens a list whose item sends feedback. */
public class SweetCandyMenuView extends FrameLayout implements View.OnClickListener {
    private final View menuArea;
    private final View feedbackItem;

    public SweetCandyMenuView(Context context) {
        this(context, null);
    }

    public SweetCandyMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutIds.lock_screen_menu_view, this);
        menuArea = findViewById(SweetCandyViewIds.menu_area);
        findViewById(SweetCandyViewIds.lockscreen_settings).setOnClickListener(this);
        feedbackItem = inflate(context, LayoutIds.lock_screen_menu_item_view, null);
        ((TextView) feedbackItem.findViewById(SweetCandyViewIds.title)).setText(StringIds.lock_screen_menu_feed_back);
        feedbackItem.setOnClickListener(this);
        ((ViewGroup) menuArea).addView(feedbackItem);
    }

    @Override
    public void onClick(View v) {
        if (v == feedbackItem) {
            menuArea.setVisibility(GONE);
            new FeedBackDialog(getContext()).show();
        } else {
            menuArea.setVisibility(menuArea.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }
}

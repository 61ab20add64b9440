package com.duapps.antivirus.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the toolbar (layout toolbar, included under the given id): title, subtitle, back arrow and
 * icon buttons on the right. Buttons added with addButton are put in place by apply().
 */
public final class ToolbarHelper {
    private final View rootView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView backView;
    private final LinearLayout buttonContainer;
    private final List<ImageView> buttons = new ArrayList<ImageView>();
    /** The right-most button once showTrigger has run. */
    public View triggerView;

    public static ToolbarHelper from(Activity activity, int rootResId) {
        return new ToolbarHelper(activity.findViewById(rootResId));
    }

    private ToolbarHelper(View rootView) {
        this.rootView = rootView;
        titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
        subtitleView = (TextView) rootView.findViewById(R.id.toolbar_subtitle);
        backView = (ImageView) rootView.findViewById(R.id.toolbar_back);
        buttonContainer = (LinearLayout) rootView.findViewById(R.id.toolbar_buttons);
    }

    public ToolbarHelper setTitle(CharSequence title) {
        titleView.setText(title == null ? "" : title);
        return this;
    }

    /** A resource id of 0 clears the title. */
    public ToolbarHelper setTitle(int resId) {
        return setTitleRes(resId);
    }

    public ToolbarHelper setTitleRes(int resId) {
        titleView.setText(resId > 0 ? rootView.getContext().getString(resId) : "");
        return this;
    }

    /** A resource id of 0 hides the subtitle. */
    public ToolbarHelper setSubtitle(int resId) {
        if (resId > 0) {
            subtitleView.setText(resId);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
        }
        return this;
    }

    public ToolbarHelper addButton(int iconResId, View.OnClickListener listener) {
        ImageView button = new ImageView(rootView.getContext());
        button.setImageResource(iconResId);
        button.setOnClickListener(listener);
        // Buttons after the first, the menu button, wait hidden for showTrigger.
        button.setVisibility(buttons.isEmpty() ? View.VISIBLE : View.GONE);
        buttons.add(button);
        return this;
    }

    /** Puts the buttons added since the last call into the toolbar. */
    public ToolbarHelper apply() {
        for (ImageView button : buttons) {
            if (button.getParent() == null) {
                buttonContainer.addView(button);
            }
        }
        return this;
    }

    /** Changes the icon of the first button, the menu button. */
    public ToolbarHelper setMenuIcon(int iconResId) {
        if (!buttons.isEmpty()) {
            buttons.get(0).setImageResource(iconResId);
        }
        return this;
    }

    /** Shows the right-most button and makes it the trigger view. */
    public ToolbarHelper showTrigger() {
        apply();
        if (!buttons.isEmpty()) {
            triggerView = buttons.get(buttons.size() - 1);
            triggerView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ToolbarHelper setOnBackListener(final OnNavigateBackListener listener) {
        backView.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNavigateBack();
            }
        });
        return this;
    }

    public ToolbarHelper setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
        return this;
    }
}

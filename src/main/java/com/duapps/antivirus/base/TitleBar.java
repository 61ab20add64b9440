/*
 * Wraps the title-bar views under one layout root in an activity, looking each one up once by id
 * at creation, and offers setters that return the bar for chaining. The logo, settings and edit
 * buttons get fixed click listeners in the constructor that forward to replaceable fields, so
 * handlers can be swapped or cleared later without re-registering. The logo, subtitle, settings
 * and edit slots can each be shown or hidden, and the gap before the title widens when the logo is
 * hidden.
 */
package com.duapps.antivirus.base;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.handler.DisplayUtils;

/**
 * @description: TitleBar
 */
public final class TitleBar {
    private View rootView;
    private View paddingView;
    private LinearLayout titleLayout;
    private FrameLayout settingsLayout;
    private FrameLayout editLayout;
    private ImageView logoView;
    private ImageView settingsIndicator;
    private ImageView editIndicator;
    private TextView titleView;
    private TextView subtitleView;
    public ImageButton settingsButton;
    public ImageButton editButton;
    /**
     * Read at click time by the forwarding listeners set in the constructor. A null value makes
     * the click do nothing.
     */
    View.OnClickListener settingsClickListener;
    View.OnClickListener editClickListener;
    /**
     * Called through onRefresh when the logo is tapped.
     */
    Refreshable backListener;

    public static TitleBar create(Activity activity, int rootResId) {
        return new TitleBar(activity, rootResId);
    }

    /**
     * rootResId must already be in the activity's view hierarchy. If findViewById returns null,
     * the lookups and listener setup below fail.
     */
    private TitleBar(Activity activity, int rootResId) {
        rootView = activity.findViewById(rootResId);
        paddingView = rootView.findViewById(R.id.paddingBegin);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_am_ly);
        settingsLayout = (FrameLayout) rootView.findViewById(R.id.settings_ly);
        editLayout = (FrameLayout) rootView.findViewById(R.id.edit_ly);
        logoView = (ImageView) rootView.findViewById(R.id.logo);
        settingsIndicator = (ImageView) rootView.findViewById(R.id.settings_indicator);
        editIndicator = (ImageView) rootView.findViewById(R.id.edit_indicator);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backListener != null) {
                    backListener.onRefresh();
                }
            }
        });
        titleView = (TextView) rootView.findViewById(R.id.title);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
        settingsButton = (ImageButton) rootView.findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settingsClickListener != null) {
                    settingsClickListener.onClick(view);
                }
            }
        });

        editButton = (ImageButton) rootView.findViewById(R.id.edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editClickListener != null) {
                    editClickListener.onClick(view);
                }
            }
        });
    }

    public TitleBar setTitle(CharSequence title) {
        // Null or empty clears the title. Any other value is converted with toString, which drops
        // styling spans.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title.toString());
        }
        return this;
    }

    public TitleBar setBackgroundColor(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
        return this;
    }

    public TitleBar setTitleRes(int resId) {
        // Only positive ids are loaded. Zero or a negative id clears the text.
        if (resId > 0) {
            titleView.setText(rootView.getContext().getString(resId));
        } else {
            titleView.setText("");
        }
        return this;
    }

    public TitleBar setSubtitleRes(int resId) {
        // A cleared subtitle is set to GONE so it takes no space.
        if (resId > 0) {
            subtitleView.setText(rootView.getContext().getString(resId));
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar setLogoResource(int resId) {
        // Passes a null listener, so this also removes any back listener set earlier.
        return setLogo(resId, null);
    }

    public TitleBar setLogo(int resId, Refreshable listener) {
        if (resId > 0) {
            setLogoVisible(true);
            logoView.setImageResource(resId);
        } else {
            setLogoVisible(false);
        }
        // The listener is replaced even when the logo is being hidden.
        backListener = listener;
        return this;
    }

    public TitleBar setLogoVisible(boolean visible) {
        ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
        // The gap before the title is 9dp next to the logo and 16dp without it. requestLayout is
        // needed because editing the width field in place does not trigger a new layout.
        int w = visible ? 9 : 16;
        layoutParams.width = DisplayUtils.dpToPxLegacy(paddingView.getContext(), w);
        paddingView.requestLayout();
        logoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBar setLogoVisibility(boolean visible) {
        setLogoVisible(visible);
        return this;
    }

    public TitleBar setBackListener(Refreshable listener) {
        // A non-null listener also shows the logo. A null one only clears the listener and leaves
        // visibility as it was.
        if (listener != null) {
            showLogo();
        }
        backListener = listener;
        return this;
    }

    public TitleBar setSettingsButton(int iconResId, View.OnClickListener listener) {
        if (iconResId > 0) {
            settingsButton.setImageResource(iconResId);
            settingsLayout.setVisibility(View.VISIBLE);
        } else {
            settingsLayout.setVisibility(View.GONE);
        }
        // The listener is stored even when the button is hidden.
        this.settingsClickListener = listener;
        return this;
    }

    /** While a scan runs the settings (menu) button is disabled. */
    public TitleBar setScanning(boolean scanning) {
        // Only toggles the enabled state; visibility is not touched.
        settingsButton.setEnabled(!scanning);
        return this;
    }

    public TitleBar setEditButton(int iconResId, View.OnClickListener listener) {
        if (iconResId > 0) {
            editButton.setImageResource(iconResId);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
        this.editClickListener = listener;
        return this;
    }

    /**
     * Unlike setSettingsButton, this keeps the current click listener.
     */
    public TitleBar showSettingsButton(int iconResId) {
        if (iconResId > 0) {
            settingsButton.setImageResource(iconResId);
            settingsLayout.setVisibility(View.VISIBLE);
        } else {
            settingsLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar setEditIcon(int iconResId, boolean show) {
        if (iconResId > 0) {
            editButton.setImageResource(iconResId);
            // With a valid icon and show false, only the image changes and visibility stays as it
            // was. An invalid icon always hides the slot.
            if (show) {
                editLayout.setVisibility(View.VISIBLE);
            }
        } else {
            editLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar showLogo() {
        setLogoVisible(true);
        return this;
    }

    public TitleBar hideSettings() {
        if (settingsButton != null) {
            settingsLayout.setVisibility(View.GONE);
        }
        if (settingsIndicator != null) {
            // The indicator is made INVISIBLE rather than GONE, so it keeps its layout space.
            settingsIndicator.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public TitleBar showSettings() {
        if (settingsLayout != null) {
            settingsLayout.setVisibility(View.VISIBLE);
        }
        if (settingsIndicator != null) {
            settingsIndicator.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar hideEdit() {
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }
        if (editIndicator != null) {
            editIndicator.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public TitleBar showEdit() {
        if (editLayout != null) {
            editLayout.setVisibility(View.VISIBLE);
        }
        if (editIndicator != null) {
            editIndicator.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar setElevation(int elevation) {
        // View.setElevation exists from Lollipop on, so older devices skip the call. The value is
        // in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.setElevation(elevation);
        }
        return this;
    }

    /**
     * Gives callers the title view for changes the setters do not cover.
     */
    public TextView getTitleView() {
        return titleView;
    }
}

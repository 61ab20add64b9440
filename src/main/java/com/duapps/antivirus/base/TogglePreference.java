/*
 * A settings row built as a horizontal LinearLayout. The constructor reads its text, layout and
 * type from XML attributes and inflates the layout into itself, and onFinishInflate then finds the
 * child views and shows the parts that the type selects. A switch row toggles on click and reports
 * the new state to a PreferenceChangeListener, unless a click listener takes over the click. A
 * switch row also enables or disables its registered dependents whenever its checked state is set.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.StyleableIds;
import com.evsavel.duprivacylock.view.SwitchView;

import java.util.HashSet;

public class TogglePreference extends LinearLayout {
    protected ImageView newTipIcon;
    protected ImageView detailIcon;
    private Resources resources;
    protected SwitchView switchView;
    protected ImageView moreIcon;
    protected View newTip;
    private View.OnClickListener clickListener = null;
    protected PreferenceChangeListener listener = null;
    protected TextView nameView;
    protected TextView triangleName;
    protected TextView summaryView;
    protected TextView triangleSummary;
    protected View normalPanel;
    protected View trianglePanel;
    protected String title = null;
    protected String name = null;
    protected String summary = null;
    protected boolean enabled;
    protected String value = null;
    protected String type = null;
    protected boolean switchType;
    protected boolean triangleType;
    protected boolean iconType;
    protected boolean noneType;
    protected boolean newTipVisible;
    private TogglePreference dependence;
    private HashSet<TogglePreference> dependents = new HashSet<TogglePreference>();
    protected ImageView icon;
    protected int layoutId;

    /**
     * Hook called before layoutId is read; a subclass can set layoutId here to replace the default
     * layout.
     */
    protected void init() {
    }

    public TogglePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        resources = getResources();
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.DxPreference);
        init();
        // Zero means no subclass chose a layout, so the dp_layout attribute decides, falling back
        // to the standard toggle row.
        if (layoutId == 0) {
            layoutId = a.getResourceId(StyleableIds.DxPreference_dp_layout, R.layout.toggle_preference);
        }
        title = a.getString(StyleableIds.DxPreference_title);
        name = a.getString(StyleableIds.DxPreference_name);
        summary = a.getString(StyleableIds.DxPreference_summary);
        enabled = a.getBoolean(StyleableIds.DxPreference_enabled, true);
        type = a.getString(StyleableIds.DxPreference_type);
        // At most one of these flags is true; a missing or unknown type leaves all false, and the
        // row then shows the more arrow.
        switchType = "switch".equals(type);
        triangleType = "triangle".equals(type);
        iconType = "icon".equals(type);
        noneType = "none".equals(type);
        newTipVisible = a.getBoolean(StyleableIds.DxPreference_newTipShow, false);
        a.recycle();

        // Attaches the layout's views as children of this row, so onFinishInflate can look them up
        // by ID.
        inflate(getContext(), layoutId, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        normalPanel = findViewById(R.id.normal_panel);
        trianglePanel = findViewById(R.id.triangle_panel);

        moreIcon = (ImageView) findViewById(R.id.more);

        nameView = (TextView) findViewById(R.id.name);
        newTipIcon = (ImageView) findViewById(R.id.dx_preference_new_tip_imageView);
        icon = (ImageView) findViewById(R.id.icon);
        detailIcon = (ImageView) findViewById(R.id.detail_icon);

        if (name != null) {
            nameView.setText(name);
            nameView.setVisibility(VISIBLE);
        }

        triangleName = (TextView) findViewById(R.id.triangle_name);
        if (triangleName != null) {
            triangleName.setText(name);
        }
        summaryView = (TextView) findViewById(R.id.summary);
        // With no summary, summaryView is hidden without a null check, so layouts used without a
        // summary need a view with the summary ID.
        if (!TextUtils.isEmpty(summary)) {
            setSummary(summary);
        } else {
            summaryView.setVisibility(View.GONE);
        }
        triangleSummary = (TextView) findViewById(R.id.triangle_summary);
        if (triangleSummary != null) {
            triangleSummary.setText(summary);
        }
        switchView = (SwitchView) findViewById(R.id.toggle);
        if (switchType) {
            switchView.setVisibility(VISIBLE);
            moreIcon.setVisibility(GONE);
            // Re-applies the current state so that dependents' enabled state matches the switch.
            setChecked(isChecked());
        } else if (noneType) {
            switchView.setVisibility(GONE);
            moreIcon.setVisibility(GONE);
        } else if (triangleType) {
            switchView.setVisibility(GONE);
            moreIcon.setVisibility(GONE);
            normalPanel.setVisibility(GONE);
            trianglePanel.setVisibility(VISIBLE);
        } else if (iconType) {
            icon.setVisibility(VISIBLE);
            detailIcon.setVisibility(VISIBLE);
            switchView.setVisibility(View.GONE);
            moreIcon.setVisibility(VISIBLE);
        } else {
            switchView.setVisibility(View.GONE);
            moreIcon.setVisibility(VISIBLE);
        }

        newTip = findViewById(R.id.new_tip);
        if (newTip != null) {
            setNewTipVisible(newTipVisible);
        }
        // The row takes focus itself and its children don't; refreshEnabled then sets focusability
        // to match the enabled flag.
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        refreshEnabled();

        // A background set in XML wins; only rows without one get the default list selector.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.selector_list_item_background);
        }
    }

    /**
     * Keeps the flag in this class and applies it to the children and to clickability; the View's
     * own enabled state is not touched.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refreshEnabled();
    }

    /**
     * Self-dependence is ignored, and only a switch-type row registers this row as a dependent, so
     * a non-switch dependence never enables or disables it.
     */
    public void setDependence(TogglePreference p) {
        if (p == this) {
            return;
        }
        dependence = p;
        if (dependence != null && dependence.switchType) {
            dependence.dependents.add(this);
        }
    }

    /**
     * nameView must exist; the other children are null-checked. Turning clickable and focusable
     * off, with the check in performClick, stops a disabled row responding.
     */
    private void refreshEnabled() {
        nameView.setEnabled(enabled);
        if (summaryView != null) {
            summaryView.setEnabled(enabled);
        }
        if (moreIcon != null) {
            moreIcon.setEnabled(enabled);
        }
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
        if (triangleName != null) {
            triangleName.setEnabled(enabled);
        }
        if (triangleSummary != null) {
            triangleSummary.setEnabled(enabled);
        }
        setClickable(enabled);
        setFocusable(enabled);

    }

    /**
     * Stored instead of handed to View, so performClick calls it itself; when set, it replaces the
     * built-in switch toggle.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Without a switch view nothing happens, dependents included. Otherwise each dependent is
     * enabled exactly when the switch is checked, so unchecking disables every dependent.
     */
    public void setChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
            for (TogglePreference p : dependents) {
                p.setEnabled(checked);
            }
        }
    }

    /**
     * Rows without a switch view always report false.
     */
    public boolean isChecked() {
        if (switchView != null) {
            return switchView.isChecked();
        }
        return false;
    }

    /**
     * Unlike setSummary, this shows the summary view even for an empty string.
     */
    public void setValue(String v) {
        this.value = v;
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(v);
    }

    /**
     * The styled span goes to the name view, while value keeps only its plain text.
     */
    public void setSpanned(Spanned span) {
        this.value = span.toString();
        nameView.setText(span);
    }

    public void setValue(int resid) {
        setValue(resources.getString(resid));
    }

    /**
     * Null or empty text hides the summary view; the triangle summary is set either way.
     */
    public void setSummary(CharSequence s) {
        if (summaryView != null) {
            if (s != null && s.length() > 0) {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(s);
            } else {
                summaryView.setVisibility(View.GONE);
            }
        }
        if (triangleSummary != null) {
            triangleSummary.setText(s);
        }
    }

    /**
     * A resource ID always makes the summary view visible.
     */
    public void setSummary(int resid) {
        if (summaryView != null) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(resid);
        }
        if (triangleSummary != null) {
            triangleSummary.setText(resid);
        }
    }

    public void setTitle(int titleId) {
        title = resources.getString(titleId);
    }

    public void setIndicator(int resid) {
        // Puts the drawable to the right of the name; passing 0 removes it.
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
    }

    public void setName(CharSequence s) {
        nameView.setText(s);
    }

    public void setName(int resid) {
        setName(resources.getString(resid));
    }

    @Override
    public void setPressed(boolean pressed) {
        if (moreIcon != null) {
            moreIcon.setPressed(pressed);
        }
        super.setPressed(pressed);
    }

    public void setIcon(int resid) {
        icon.setImageResource(resid);
    }

    public void setDetailIcon(Drawable d) {
        if (d == null) {
            detailIcon.setVisibility(View.GONE);
        } else {
            detailIcon.setVisibility(View.VISIBLE);
            detailIcon.setImageDrawable(d);
        }
    }

    public void setDetailIcon(int resid) {
        // Zero or negative IDs hide the detail icon instead of loading a resource.
        if (resid <= 0) {
            detailIcon.setVisibility(View.GONE);
        } else {
            detailIcon.setVisibility(View.VISIBLE);
            detailIcon.setImageResource(resid);
        }
    }

    public void setNewTipVisible(boolean v) {
        // newTip must exist when this is called; onFinishInflate calls it only after finding one.
        newTip.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean performClick() {
        // A disabled row consumes no click and reports it as unhandled.
        if (!enabled) {
            return false;
        }
        Log.d(this.getClass().getSimpleName(), "doClick");
        boolean toState;
        // The click listener takes priority; only a switch row without one toggles itself.
        if (clickListener != null) {
            clickListener.onClick(this);
        } else if (switchType) {
            boolean checked = isChecked();
            toState = !checked;
            setChecked(toState);
            // The listener hears the new state after setChecked has already updated the switch and
            // its dependents.
            if (listener != null) {
                listener.onPreferenceChanged(this, toState);
            }
        }
        return true;
    }

    public String getValue() {
        return value;
    }

    public CharSequence getText() {
        // Returns the summary view's text, which can differ from getValue after setSummary.
        return summaryView.getText();
    }

    public void setOnPreferenceChangeListener(PreferenceChangeListener l) {
        listener = l;
    }
}

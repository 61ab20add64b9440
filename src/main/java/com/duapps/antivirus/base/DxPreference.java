/*
 * A settings row built on a horizontal LinearLayout. The constructor reads styled attributes,
 * including layout, name, summary, enabled, ui type and new-tip flag, and inflates the layout into
 * this view. onFinishInflate then finds the child views and shows or hides them according to the
 * ui type. Enabled state is pushed to the children through updateEnabledState. A switch-style row
 * keeps a set of dependent rows whose enabled state follows its toggle via setChecked.
 * performClick sends taps to the click listener, or else flips the switch and notifies the change
 * listener.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.StyleableIds;

import java.util.HashSet;

/**
 * 自定义的Preference用于在应用内部的setting使用
 */
public class DxPreference extends LinearLayout {

	protected ImageView newTipIcon;
	protected TextView summaryText, nameText, triangleSummary, triangleName;
	protected DXToggleButton toggle;
	protected int layoutId;
	protected ImageView moreIcon, icon,detailIcon;
	/**
	 * The four style flags all come from one type string, so at most one is true; a null or
	 * unknown type leaves all false.
	 */
	protected boolean enabled, switchStyle, triangleStyle, iconStyle, noneStyle, showNewTip;
	protected View newTip, normalPanel, trianglePanel;
	private DxPreference dependence;
	private OnClickListener clickListener = null;
	protected ConfigChangeListener changeListener = null;
	protected String title = null, name = null, summary = null, value = null, type = null;
	/**
	 * Filled by other rows' setDependence, and only when this row is switch style; a HashSet keeps
	 * a row that is added twice to one entry.
	 */
	private HashSet<DxPreference> dependents = new HashSet<DxPreference>();
	private Resources resources = getResources();

	public DxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(HORIZONTAL);
		TypedArray style = context.obtainStyledAttributes(attrs, StyleableIds.DxPreference);

		// Subclasses may set layoutId in this hook; a nonzero value there wins over the dp_layout
		// attribute and the R.layout.preference default.
		onPreInit();
		if (layoutId == 0) {
			layoutId = style.getResourceId(StyleableIds.DxPreference_dp_layout, R.layout.preference);
		}
		title = style.getString(StyleableIds.DxPreference_title);
		name = style.getString(StyleableIds.DxPreference_name);
		summary = style.getString(StyleableIds.DxPreference_summary);
		enabled = style.getBoolean(StyleableIds.DxPreference_enabled, true);
		type = style.getString(StyleableIds.DxPreference_uitype);
		switchStyle = "switch".equals(type);
		triangleStyle = "triangle".equals(type);
		iconStyle = "icon".equals(type);
		noneStyle = "none".equals(type);
		showNewTip = style.getBoolean(StyleableIds.DxPreference_newTipShow, false);
		// The TypedArray must be recycled, so every attribute is read before this line.
		style.recycle();

		// Passing this as root attaches the layout's children to the row, which onFinishInflate
		// then looks up by id.
		inflate(getContext(), layoutId, this);
	}

	protected void onPreInit() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		normalPanel = findViewById(R.id.normal_panel);
		trianglePanel = findViewById(R.id.triangle_panel);
		moreIcon = (ImageView) findViewById(R.id.more);
		nameText = (TextView) findViewById(R.id.name);
		newTipIcon = (ImageView) findViewById(R.id.dx_preference_new_tip_imageView);
		icon = (ImageView) findViewById(R.id.icon);
		detailIcon = (ImageView)findViewById(R.id.detail_icon);

		if (name != null) {
			nameText.setText(name);
			nameText.setVisibility(View.VISIBLE);
		}

		triangleName = (TextView) findViewById(R.id.triangle_name);
		if (triangleName != null) {
			triangleName.setText(name);
		}

		summaryText = (TextView) findViewById(R.id.summary);
		if (!TextUtils.isEmpty(summary)) {
			setSummary(summary);
		} else {
			summaryText.setVisibility(View.GONE);
		}

		triangleSummary = (TextView) findViewById(R.id.triangle_summary);
		if (triangleSummary != null) {
			triangleSummary.setText(summary);
		}

		toggle = (DXToggleButton) findViewById(R.id.toggle);
		// With no ui type the final branch runs: the toggle is hidden and the more arrow is shown.
		if (switchStyle) {
			toggle.setVisibility(View.VISIBLE);
			moreIcon.setVisibility(View.GONE);
			// Reapplies the toggle's current state so that any dependents already registered match
			// it.
			setChecked(isChecked());
		} else if (noneStyle) {
			toggle.setVisibility(View.GONE);
			moreIcon.setVisibility(View.GONE);
		} else if (triangleStyle) {
			toggle.setVisibility(View.GONE);
			moreIcon.setVisibility(View.GONE);

			// Triangle style swaps the whole normal panel for the triangle panel rather than
			// hiding single widgets.
			normalPanel.setVisibility(View.GONE);
			trianglePanel.setVisibility(View.VISIBLE);

		} else if (iconStyle) {
			icon.setVisibility(View.VISIBLE);
			detailIcon.setVisibility(View.VISIBLE);
			toggle.setVisibility(View.GONE);
			moreIcon.setVisibility(View.VISIBLE);
		} else {
			toggle.setVisibility(View.GONE);
			moreIcon.setVisibility(View.VISIBLE);
		}

		newTip = findViewById(R.id.new_tip);
		if (newTip != null) {
			setNewTipVisible(showNewTip);
		}

		setFocusable(true);
		// The row takes focus as one unit, and children cannot take it; updateEnabledState below
		// may turn focus off again for a disabled row.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		updateEnabledState();
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateEnabledState();
	}

	public void setDependence(DxPreference preference) {
		// A row cannot depend on itself, and only a switch-style target records this row as its
		// dependent.
		if (preference != this) {
			this.dependence = preference;
			if (dependence != null && dependence.switchStyle) {
				dependence.dependents.add(this);
			}
		}
	}

	/**
	 * Needs nameText, so it only works after onFinishInflate. It also sets clickable and
	 * focusable, so a disabled row ignores taps and focus.
	 */
	private void updateEnabledState() {
		if (enabled) {
			nameText.setEnabled(true);
			if (summaryText != null) {
				summaryText.setEnabled(true);
			}
			if (moreIcon != null) {
				moreIcon.setEnabled(true);
			}
			if (toggle != null) {
				toggle.setEnabled(true);
			}
		} else {
			nameText.setEnabled(false);
			if (summaryText != null) {
				summaryText.setEnabled(false);
			}
			if (moreIcon != null) {
				moreIcon.setEnabled(false);
			}
			if (toggle != null) {
				toggle.setEnabled(false);
			}
		}
		if (toggle != null) {
			toggle.setEnabled(enabled);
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

	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Does nothing when the layout has no toggle. Otherwise checking switch A with dependents B
	 * and C calls setEnabled(true) on both, and unchecking disables both.
	 */
	public void setChecked(boolean checked) {
		if (toggle != null) {
			toggle.setChecked(checked);
			for (DxPreference i : dependents) {
				i.setEnabled(checked);
			}
		}
	}

	public boolean isChecked() {
		if (toggle != null) {
			return toggle.isChecked();
		} else {
			return false;
		}
	}

	/**
	 * The text becomes both the summary shown and what getValue returns.
	 */
	public void setValue(String valueText) {
		value = valueText;
		summaryText.setVisibility(View.VISIBLE);
		summaryText.setText(valueText);
	}

	/**
	 * The name view keeps the styling, while value holds only the plain string.
	 */
	public void setSpanned(Spanned spanned) {
		value = spanned.toString();
		nameText.setText(spanned);
	}

	public void setValue(int resId) {
		setValue(resources.getString(resId));
	}
	/**
	 * Null or empty text hides the normal summary, while the triangle summary takes the text as
	 * given.
	 */
	public void setSummary(CharSequence text) {
		if (summaryText != null) {
			if (text != null && text.length() > 0) {
				summaryText.setVisibility(View.VISIBLE);
				summaryText.setText(text);
			} else {
				summaryText.setVisibility(View.GONE);
			}
		}
		if (triangleSummary != null) {
			triangleSummary.setText(text);
		}
	}

	/**
	 * Unlike the CharSequence overload, this always shows the summary.
	 */
	public void setSummary(int resId) {
		if (summaryText != null) {
			summaryText.setVisibility(View.VISIBLE);
			summaryText.setText(resId);
		}
		if (triangleSummary != null) {
			triangleSummary.setText(resId);
		}
	}

	public void setTitle(int resId) {
		title = resources.getString(resId);
	}

	public void setIndicator(int resId) {
		// Puts the drawable to the right of the name; the zeros clear the other three sides.
		nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}

	public void setName(CharSequence text) {
		nameText.setText(text);
	}

	public void setName(int resId) {
		setName(resources.getString(resId));
	}

	public void setNameColor(int color) {
		nameText.setTextColor(color);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Passes the pressed state on to the more arrow so it draws pressed along with the row.
		if (moreIcon != null) {
			moreIcon.setPressed(pressed);
		}
		super.setPressed(pressed);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	public void setIcon(int resourceId){
		icon.setImageResource(resourceId);
	}
	
	public void setDetailIcon(Drawable detailDrawble){
		if(detailDrawble == null){
			detailIcon.setVisibility(View.GONE);
			return;
		}
		detailIcon.setVisibility(View.VISIBLE);
		detailIcon.setImageDrawable(detailDrawble);
	}
	
	public void setDetailIcon(int resourceId){
		// Zero or negative ids hide the detail icon instead of loading an image.
		if(resourceId <= 0){
			detailIcon.setVisibility(View.GONE);
			return;
		}
		detailIcon.setVisibility(View.VISIBLE);
		detailIcon.setImageResource(resourceId);
	}

	public void setNewTipVisible(boolean visible) {
		// Needs a layout that has R.id.new_tip.
		newTip.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	
	@Override
	public boolean performClick() {
		// 只有启用状态下才响应点击
		if (enabled) {
			Log.d(getClass().getSimpleName(), "doClick");
			if (clickListener != null) {
				clickListener.onClick(this);
			} else if (switchStyle) {
				boolean newState = !isChecked();
				setChecked(newState);
				if (changeListener != null) {
					changeListener.onChanged(this, newState);
				}
			}
			return true;
		}
		return false;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Returns the summary text, not the name.
	 */
	public CharSequence getText() {
		return summaryText.getText();
	}
	/**
	 * Only performClick uses this listener, and only for switch-style rows.
	 */
	public void setOnPrefenceChangeListener(ConfigChangeListener changeListener) {
		this.changeListener = changeListener;
	}
}

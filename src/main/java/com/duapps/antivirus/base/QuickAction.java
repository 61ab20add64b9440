/*
 * Holds the state of one action item (icon, title, badge, enabled flag and click listener) and
 * applies it to a row view passed to bindView. The holder for that view is kept only through a
 * WeakReference. Once nothing else references the holder, getHolder returns null and refreshViews
 * does nothing. Setters change only the stored state. They reach the view on the next bindView,
 * because refreshViews is called only from there.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;

import java.lang.ref.WeakReference;

public class QuickAction {
	private Drawable icon = null;
	private String title = null;

	private Drawable badgeIcon = null;
	private boolean enabled = true;
	private boolean badgeVisible = false;

	private View.OnClickListener clickListener;
	private WeakReference<QuickActionHolder> holderRef;

	public QuickAction() {
	}

	public boolean isBadgeVisible() {
		return badgeVisible;
	}

	public void setBadgeVisible(boolean badgeVisible) {
		this.badgeVisible = badgeVisible;
	}

	public void bindView(View view) {
		if (view == null) {
			// Passing null drops the current binding.
			holderRef = null;
		} else {
			QuickActionHolder holder = new QuickActionHolder(this);
			holder.rootView = view;
			holder.iconView = (ImageView) view.findViewById(R.id.quickaction2_icon);
			holder.titleView = (TextView) view.findViewById(R.id.quickaction2_title);
			holder.detailView = (TextView) view.findViewById(R.id.new_tip);
			holderRef = new WeakReference<>(holder);

			refreshViews();
		}
	}

	private void refreshViews() {
		QuickActionHolder holder = getHolder();
		if (holder != null) {
			// A null icon or title leaves whatever the view already shows.
			if (icon != null) {
				holder.iconView.setImageDrawable(icon);
			}
			if (title != null) {
				holder.titleView.setText(title);
			}

			if (isBadgeVisible())
				holder.detailView.setVisibility(View.VISIBLE);
			else
				holder.detailView.setVisibility(View.GONE);

			// A disabled action removes the listener and makes the row neither focusable nor
			// clickable.
			if (enabled) {
				holder.rootView.setOnClickListener(clickListener);
				holder.rootView.setFocusable(true);
				holder.rootView.setClickable(true);
			} else {
				holder.rootView.setOnClickListener(null);
				holder.rootView.setFocusable(false);
				holder.rootView.setClickable(false);
			}

		}
	}

	public QuickActionHolder getHolder() {
		return holderRef != null ? holderRef.get() : null;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIconResource(int resId, Context context) {
		this.icon = context.getResources().getDrawable(resId);
	}

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
}

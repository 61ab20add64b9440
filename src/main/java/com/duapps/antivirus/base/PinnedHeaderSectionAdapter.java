/*
 * Adds an optional floating section header to a pinned-header adapter, after any pinned headers
 * ContextAdapter already supplies. SectionIndexer calls are passed to an indexer set from outside,
 * with fallbacks when none is set. While visible, the header takes the last pinned-header slot. On
 * each configurePinnedHeader pass, the adapter finds the row under the bottom of the pinned
 * headers above it and takes that row's section. It fills the header with that section's title
 * through the subclass hooks and shows it. The header is hidden when there is no indexer, no items
 * or no usable section.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

public abstract class PinnedHeaderSectionAdapter extends ContextAdapter implements SectionIndexer
{
	private SectionIndexer sectionIndexer;
	private View       headerView;
	private boolean    headerVisible;
	private SectionCursor headerCursor;
	private int   	headerSection;

	public PinnedHeaderSectionAdapter(Context context)
	{
		super(context);
		headerSection = 0;
		headerCursor = new SectionCursor();
	}

	protected void onBindHeaderPosition(View view, int section) {
	}

	public boolean isHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean visible) {
		headerVisible = visible;
		// Turning the header on also enables sticky mode in the base class. Turning it off leaves
		// both settings as they were.
		if(visible) {
			setEnabled(true);
			setStickyMode(true);
		}
	}

	public void setSectionIndexer(SectionIndexer indexer) {
		sectionIndexer = indexer;
		headerCursor.reset();
	}

	public Object[] getSections() {
		// With no indexer there is a single blank section, and both position lookups return -1.
		return sectionIndexer == null ? new String[] {
				" "
		} : sectionIndexer.getSections();
	}

	public int getPositionForSection(int sectionIndex) {
		return sectionIndexer == null ? -1 : sectionIndexer
				.getPositionForSection(sectionIndex);
	}

	public int getSectionForPosition(int position) {
		return sectionIndexer == null ? -1 : sectionIndexer
				.getSectionForPosition(position);
	}

	@Override
	public int getPinnedHeaderCount() {
		// For example, with 2 base headers and the header visible the count is 3, and slot 2 is
		// this adapter's section header.
		return isHeaderVisible() ? super.getPinnedHeaderCount() +1 : super.getPinnedHeaderCount();
	}

	@Override
	public View getPinnedHeaderView(int pos, View convertView, ViewGroup parent) {
		if(isHeaderVisible() && pos == getPinnedHeaderCount() -1) {
			// Created once through the subclass and reused on every later call; convertView is not
			// used for this slot.
			if(headerView==null) {
				headerView = createHeaderView(context, parent);
			}
			return headerView;
		} else {
			return super.getPinnedHeaderView(pos, convertView, parent);
		}
	}

	@Override
	public void configurePinnedHeader(PinnedHeaderListView pinnedHeader) {
		super.configurePinnedHeader(pinnedHeader);
		if(isHeaderVisible()) {
			int headerPos = getPinnedHeaderCount() -1;
			if( sectionIndexer == null || getCount() == 0) {
				pinnedHeader.hideHeader(headerPos, false);
				return;
			}
			int curHeight = pinnedHeader.getTotalTopPinnedHeaderHeight();
			int headerPosition = pinnedHeader.getPositionAtHeight(curHeight, -1);
			int section = getSectionIndexForPosition(headerPosition);
			// A found section is lowered by one before use, so 3 becomes 2, while 0 becomes -1 and
			// sends control to the hide branch.
			if(section >= 0) {
				section--;
			}

			if(section != -1) {

				// For example, section 2 hides base pinned headers 2 and 3 before the section
				// header is shown.
				pinnedHeader.hideHeader(section, false);
				pinnedHeader.hideHeader(section + 1, false);


				int viewTop = 0;
				for (int i = pinnedHeader.getChildCount() - 1; i >= 0; i--) {
					View child = pinnedHeader.getChildAt(i);
					int visibility = child.getVisibility();
					if (visibility == View.VISIBLE) {
						int bottom = child.getBottom();
						if (bottom >= curHeight && child.getTop() <= curHeight) {
							viewTop = child.getTop();
							break;
						}
					}

				}
				// The cast requires the indexer's sections to be Strings; any other type throws
				// ClassCastException.
				String text = (String) sectionIndexer.getSections()[section];
				setHeaderText(headerView, text);
				onBindHeaderPosition(headerView, section);

				int nextPos = headerPosition - 1;
				boolean updHeader = true;
				pinnedHeader.showHeader(headerPos, nextPos, updHeader);
			} else {
				pinnedHeader.hideHeader(headerPos, false);
			}
		}
	}

	protected abstract View createHeaderView(Context context, ViewGroup viewGroup);

	protected abstract void setHeaderText(View view, String s);
}

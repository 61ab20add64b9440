/*
 * Base adapter that decides where section headers sit on a PinnedHeaderListView. The headers can
 * be stacked at the top, shown as a single sticky header, or stacked at the bottom. getView builds
 * and reuses header views only for section positions. configurePinnedHeader recomputes which
 * sections may pin and then positions them in three passes: top, bottom, then the sections in
 * between. Nothing pins while enabled is false, and stickyMode switches the top pass from stacking
 * every header to pinning only the last one.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ContextAdapter extends BaseContextAdapter implements PinnedHeaderContract {
    /**
     * When true, the top pass pins only the latest qualifying header at y 0, and the bottom pass
     * is skipped.
     */
    private boolean stickyMode;
    /**
     * Per-position cache rebuilt in configurePinnedHeader: true where the position is an
     * uncollapsed section.
     */
    private boolean[] pinnedStates;
    private boolean enabled;
    
    public ContextAdapter(Context context) {
        super(context);
    }
    
    public void setStickyMode(boolean sticky) {
        this.stickyMode = sticky;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public int getPinnedRowCount() {
        // While disabled the view sees no pinnable rows, which matches configurePinnedHeader
        // returning early.
        return enabled? getCount() : 0;
    }
    
    protected boolean isPinnedSection(int position) {
        return enabled? isSection(position) && !isCollapsed(position) : false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only section positions get a header view here.
        if (isSection(position)) {
            View view = null;
            if (convertView != null) {
                Integer typeHolder = (Integer) convertView.getTag();
                // Tag 0 marks a view built here as a section header, so only such recycled views
                // are reused.
                if (typeHolder != null && typeHolder == 0) {
                    view = convertView;
                }
            }

            if (view == null) {
                // New header views are tagged and made unfocusable and disabled, so they don't
                // take focus or act like clickable rows.
                view = newView(context, position, null, parent);
                view.setTag(0);
                view.setFocusable(false);
                view.setEnabled(false);
            }

            bindView(view, position, getSectionId(position));
            return view;
        }

        return null;
    }
    
    @Override
    public void configurePinnedHeader(PinnedHeaderListView listView) {
        if (!enabled) {
            return;
        }
        
        int count = getCount();
        // The array is reallocated only when the row count changes; every entry is rewritten below
        // anyway.
        if (pinnedStates == null || pinnedStates.length != count) {
            pinnedStates = new boolean[count];
        }
        
        //sync the states of pinnedStates
        for (int i = 0; i < count; i++) {
            boolean pinned = isPinnedSection(i);
            pinnedStates[i] = pinned;
            if (!pinned) {
                // Positions that cannot pin are hidden on each pass, so a header from an earlier
                // layout doesn't stay on screen.
                listView.setHeaderInvisible(i, true);
            }
        }

        // top view headers
        int y = 0;
        // n holds the last section placed at the top; it stays -1 if none was placed.
        int n = -1;
        int headerViewsCount = listView.getHeaderViewsCount();
        for (int i = 0; i < count; i++) {
            if (pinnedStates[i]) {
                
                //check if the view is in the visible range of the list view.
                int firstVisible = listView.getPositionAt(y, 1);
                // The view's position is shifted by the list's header view count to get an adapter
                // position.
                firstVisible = firstVisible + 1 - headerViewsCount;
                int s = i;
                // Stops once this section lies past the section of the row under the current top
                // edge y.
                if (s > sectionForPosition(firstVisible)) {
                    break;
                }
                
                if (stickyMode) {
                    if (n >= 0) listView.setHeaderInvisible(n, false);
                } else {
                    // Non-sticky stacking example: with sections 0 and 2 pinnable and header
                    // heights 40 and 30, section 0 goes at y 0, y becomes 40, and section 2 goes
                    // at 40 if the check above passes.
                    listView.setHeaderPinnedAtTop(i, y, false);
                    y += listView.getPinnedHeaderHeight(i);
                }
                n = i;
            }
        }

        // In sticky mode only the last qualifying section is pinned, always at y 0.
        if (stickyMode && n >= 0) {
            listView.setHeaderPinnedAtTop(n, 0, false);
        }

        // bottom view header
        int maxY = listView.getHeight();
        int h = 0;
        int bottom = count;
        int section = count;
        // Walks sections from the last one down to just above n. In sticky mode the body never
        // runs, so bottom stays at count.
        while (!stickyMode && --section > n) {
            if (!pinnedStates[section]) {
                continue;
            }
            
            //check if the view is in the visible range of the list view.
            int f = listView.getPositionAt(maxY - h, -1);
            f = f - headerViewsCount;
            // A negative adapter position means the probed point falls on a list header view, so
            // bottom stacking stops.
            if (f < 0) {
                break;
            }

            //check if the bottom view is section view.
            int s = sectionForPosition(f - 1);
            // Pins this section at the bottom only when the row above the probed point belongs to
            // an earlier section. h grows by each pinned header's height, so the headers stack
            // upward from maxY.
            if (s != -1 && section > s) {
                h += listView.getPinnedHeaderHeight(section);
                listView.setHeaderPinnedAtBottom(section, maxY - h,
                        f < section);
                bottom = section;
            } else
                break;
        }

        // headers between the top and the bottom ones
        for (int i = n + 1; i < bottom; i++) {
            if (pinnedStates[i]) {
                listView.setHeaderInvisible(i, isCollapsed(i));
            }
        }
    }
    
    
    @Override
    public int getHeaderViewType(int position) {
        return getSectionViewType(position);
    }
}

/*
 * Popup that lists QuickAction rows next to an anchor view, with an arrow pointing at the anchor.
 * Callers add actions with addItem, then call show or showAt. Each show rebuilds the rows,
 * measures the content and picks a screen position and arrow side before showing BasePopup's
 * popupWindow. The popup goes on the side of the anchor with more vertical room and is kept within
 * the screen width. selectedIndex and showAll decide which rows show their icon.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.duapps.antivirus.R;

import java.util.ArrayList;

public class QuickActionPopup extends BasePopup {

	private final View rootView;
	private final ImageView arrowDown;
	private final ImageView arrowUp;
	private final LayoutInflater inflater;
	private final Context context;
	
	/**
	 * -1 means no row is selected, and fillItems then removes every icon from the layout.
	 */
	private int selectedIndex = -1;
	private boolean showAll = false;
	private ScrollView scroller;
	
	private ArrayList<QuickAction> items = new ArrayList<QuickAction>();
	private ViewGroup trackContainer;
	
    private int anchorGap;
	
	/**
	 * Constructor
	 * 
	 * @param anchor
	 *            {@link View} on where the popup window should be displayed
	 */
	public QuickActionPopup(View anchor) {
		super(anchor);
		
		context = anchor.getContext();
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");

		rootView = (ViewGroup) inflater.inflate(R.layout.quickaction2_popup, null);
		arrowDown = (ImageView) rootView.findViewById(R.id.quickaction2_arrow_down);
		arrowUp = (ImageView) rootView.findViewById(R.id.quickaction2_arrow_up);
		setContentView(rootView);
		
		trackContainer = (ViewGroup) rootView.findViewById(R.id.quickaction2_tracks);
		scroller = (ScrollView) rootView.findViewById(R.id.quickaction2_scroller);
		anchorGap = 5;
	}

	public void addItem(QuickAction action) {
		// Actions are only appended here; rows are built from them at show time.
		items.add(action);
	}
	
	public void show() {
		// A null anchor makes showAt measure anchorView itself.
		showAt(null);
	}
	
	public void showAt(Rect anchor) {
	    // BasePopup.show runs before any measuring or placement.
	    super.show();
	    if (anchor == null) {
    	    Rect measureAnchor = new Rect();
    	    View visualAnchor = this.anchorView;
            // The anchor rectangle is the anchor view's visible area in screen coordinates.
            visualAnchor.getGlobalVisibleRect(measureAnchor);
            anchor = measureAnchor;
            
            try {
                // If the anchor is partly clipped by its parent, the parent's visible rectangle is
                // used instead and becomes the new anchorView.
                View parentAnchor = (View) visualAnchor.getParent();
                Rect rect = new Rect();
                parentAnchor.getGlobalVisibleRect(rect);
                if (!rect.isEmpty() && !rect.contains(measureAnchor)) {
                    // the anchor is clipped by its parent, so show against the parent
                    this.anchorView = parentAnchor;
                    anchor = rect;
                }
            } catch (Exception e) {
                
            }
	    }
		
		// Rebuilds the item rows on every call, replacing earlier ones.
		trackContainer.removeAllViews();
		// Rows must exist before rootView is measured, because they decide its size.
		fillItems();
		
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = rootView.getMeasuredHeight();
		int rootWidth = rootView.getMeasuredWidth();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int xPos, yPos;
		int arrowPos;

		// X example: screen 720, popup 300, anchor left 500 gives 800 > 720, so x = 420. Otherwise
		// an anchor wider than the popup centers it, and a narrower one aligns it to the anchor's
		// left edge.
		if ((anchor.left + rootWidth) > screenWidth) {
			xPos = screenWidth - rootWidth;
		} else {
            if (anchor.width() > rootWidth) {
                xPos = anchor.centerX() - (rootWidth / 2);
            } else {
                xPos = anchor.left;
            }
		}
		int statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
		// Chooses the side with more room. Screen 1280, status bar 50, anchor top 900 and bottom
		// 960 give 850 above against 320 below, so the popup goes on top.
		boolean onTop = (anchor.top - statusBarHeight) > (screenHeight - anchor.bottom) ? true
				: false;

		if (onTop) {
			// A popup taller than the space above is clamped to sit just below the status bar.
			// Otherwise it ends at the anchor top; a 400 px popup in the example above gets y 500.
			if (rootHeight > anchor.top - statusBarHeight) {
				yPos = statusBarHeight;
			} else {
				yPos = anchor.top - rootHeight;
			}
		} else {
			yPos = anchor.bottom;
		}

		// Arrow offset measured from the popup's left edge to the anchor's center.
		arrowPos = anchor.centerX() - xPos;
		// A value of 1 means the popup is above the anchor and shows the down arrow; 0 shows the
		// up arrow.
		updateArrow(onTop ? 1 : 0, arrowPos);

		alignArrow(screenWidth, anchor.centerX(), onTop);
		
		popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, xPos, yPos);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Focus is turned on only above API 10 and only after the window is showing.
			popupWindow.setFocusable(true);
		}
	}
	
	private void alignArrow(int screenWidth, int centerX, boolean onTop) {
	    int arrowLeft = centerX - arrowUp.getMeasuredWidth() / 2;
    }

    private void fillItems() {
		int len = items.size();
		for (int i = 0; i < len; i++) {
			QuickAction action = items.get(i);
			
			LinearLayout track = (LinearLayout) inflater.inflate(R.layout.quickaction2_item, null);
			
			ImageView icon = (ImageView) track.findViewById(R.id.quickaction2_icon);
			
			// With no selection, icons are removed from the layout. With a selection, only the
			// selected row shows its icon, or every row when showAll is true, and the rest keep
			// their icon space empty.
			if (selectedIndex == -1) {
			    icon.setVisibility(View.GONE);
			} else {
			    if (showAll || selectedIndex == i) {
			        icon.setVisibility(View.VISIBLE);
			    } else {
			        icon.setVisibility(View.INVISIBLE);
			    }
			}
			
			// Each action fills its own inflated row before the row is added.
			action.bindView(track);
			
			trackContainer.addView(track);
		}
	}

	private void updateArrow(int requestedX, int arrowPos) {
		View showArrow;
		View hideArrow;
		if (requestedX == 0) {
			showArrow = arrowUp;
			hideArrow = arrowDown;
		} else {
			showArrow = arrowDown;
			hideArrow = arrowUp;
		}

		// Both arrows are sized by the up arrow's measured width.
		int arrowWidth = arrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

		// Centers the arrow on arrowPos, but never nearer the edge than half its width. With width
		// 20, an arrowPos of 100 becomes 90 and an arrowPos of 15 becomes 10.
		if (arrowPos > arrowWidth) {
			arrowPos = arrowPos - (arrowWidth / 2);
		} else {
			arrowPos = arrowWidth / 2;

		}
		param.leftMargin = arrowPos;
		hideArrow.setVisibility(View.INVISIBLE);
	}
}

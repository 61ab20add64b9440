/*
 * Reacts to selection of page index 1 by keeping a favorite-open counter in the manager's
 * settings. When the stored count is 2 and the guide state is not 2, it shows a long-press guide
 * at the favorite curve view's guide position and registers a dismiss callback that hides it
 * again.
 */
package com.daldato.lazyswipe;

import android.widget.FrameLayout;

import com.daldato.lazyswipe.ui.Dismissable;
import com.daldato.lazyswipe.ui.DragCurveGridView;
import com.daldato.lazyswipe.ui.FavoriteCurveGridView;
import com.daldato.lazyswipe.ui.IndexListener;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.SwipeSettings;

class FavoritePageGuideListener implements IndexListener {
    final SwipeWindowManager manager;

    FavoritePageGuideListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 1) {
            int openCount = this.manager.swipeSettings.getFavoriteOpenCount();
            // Counting stops once the stored value passes 2. For example, a value of 2 runs the
            // guide check and is stored as 3, after which later selections neither count nor show
            // the guide.
            if (openCount <= 2) {
                if (openCount == 2) {
                    if (SwipeSettings.getInstance().getFavoriteGuideState() != 2) {
                        Logger.debug("DuSwipeWindowMgr", "trigger favorite view guide");
                        this.manager.guideContainer = (FrameLayout) this.manager.mainLayout.findViewById(IdResources.swipe_content);
                        this.manager.slideMenuView.setLongPressGuidePositionListener(new Dismissable() {
                            public void dismiss() {
                                FavoritePageGuideListener.this.manager.hideGuideView();
                            }
                        });
                        // The cast assumes the current curve view on this page is a
                        // FavoriteCurveGridView; any other type throws ClassCastException.
                        DragCurveGridView curveView = this.manager.slideMenuView.getCurrentCurveView();
                        this.manager.showGuideView(((FavoriteCurveGridView) curveView).getLongPressGuidePosition());
                    }
                }

                // The count is raised for each selection up to 2, whether or not the guide was
                // shown.
                ++openCount;
                this.manager.swipeSettings.setFavoriteOpenCount(openCount);
            }
        }

    }
}

package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.ObjectCallback;
import com.daldato.lazyswipe.adapter.FanMenuAdapter;
import com.daldato.lazyswipe.adapter.ItemActionListener;
import com.daldato.lazyswipe.tile.AddFavoriteAppItem;
import com.daldato.lazyswipe.tile.AppLaunchItem;
import com.daldato.lazyswipe.tile.ContentItem;
import com.daldato.lazyswipe.utils.SwipeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The fan menu in a corner of the panel, with three pages: Recent (0), Favorites (1) and Tools
 * (2), switched by the tabs under the fan. Its children are laid out from the bottom up: the fan
 * with its tabs (the scroll view) at the bottom, and a spacer (the zero-width view) above it that
 * the window manager sizes to make room for a search bar.
 */
public class SlideMenuView extends ViewGroup {
    static final int RECENT = 0;
    static final int FAVORITE = 1;
    static final int TOOLS = 2;
    private static final int MAX_ITEMS = 9;

    /** Told when a page is about to show and after one was hidden. */
    public interface SpecificGridViewListener {
        void beforeShow(DragCurveGridView view);

        void afterHide(DragCurveGridView view);
    }

    /** One page: its fan grid, its tab and the items it shows. */
    static class MenuPage {
        final DragCurveGridView grid;
        final View tab;
        List<ContentItem> items = new ArrayList<ContentItem>();

        MenuPage(DragCurveGridView grid, View tab) {
            this.grid = grid;
            this.tab = tab;
        }

        List<ContentItem> getItems() {
            return items;
        }
    }

    /** Whether the page in front is being edited (items wobbling, drag to delete). */
    class EditController {
        boolean isEditing() {
            return pages[current].grid.isEditMode();
        }
    }

    final Context appContext;
    final MenuPage[] pages = new MenuPage[3];
    final EditController editController = new EditController();
    ObjectCallback itemClickListener;
    private final View zeroWidthView;
    private final FrameLayout scrollView;
    private final LinearLayout tabBar;
    private int current = FAVORITE;
    private SpecificGridViewListener gridViewListener;
    private IndexListener indexListener;

    public SlideMenuView(Context context) {
        this(context, null);
    }

    public SlideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        zeroWidthView = new View(context);
        zeroWidthView.setVisibility(GONE);
        addView(zeroWidthView, new ViewGroup.LayoutParams(0, 0));
        scrollView = new FrameLayout(context);
        addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, LayoutResources.slide_menu_view_layout, scrollView);
        tabBar = (LinearLayout) scrollView.findViewById(IdResources.slot_items);
        pages[RECENT] = new MenuPage((DragCurveGridView) scrollView.findViewById(IdResources.recent_curve_grid_view),
                scrollView.findViewById(IdResources.recent_image));
        pages[FAVORITE] = new MenuPage((DragCurveGridView) scrollView.findViewById(IdResources.favorite_curve_grid_view),
                scrollView.findViewById(IdResources.favorite_image));
        pages[TOOLS] = new MenuPage((DragCurveGridView) scrollView.findViewById(IdResources.tools_curve_grid_view),
                scrollView.findViewById(IdResources.tools_image));
        for (int i = 0; i < pages.length; i++) {
            final int index = i;
            pages[i].grid.setOnItemClickListener(new MenuItemClickListener(this, i));
            pages[i].grid.setEditModeEnabled(i == FAVORITE);
            pages[i].tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index, true);
                }
            });
        }
    }

    public void setSlideSide(SlideSide side) {
        for (MenuPage page : pages) {
            page.grid.setSlideSide(side);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabBar.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (side == SlideSide.RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        tabBar.setLayoutParams(lp);
    }

    /** Reloads the items of every page from the settings. */
    public void resetView() {
        SwipeSettings settings = SwipeSettings.getInstance();
        List<ContentItem> recent = new ArrayList<ContentItem>();
        for (String pkg : settings.getRecentPackages()) {
            if (recent.size() < MAX_ITEMS && isLaunchable(pkg)) {
                recent.add(new AppLaunchItem(getContext(), pkg));
            }
        }
        List<ContentItem> favorites = new ArrayList<ContentItem>();
        for (String pkg : settings.getFavoriteApps()) {
            if (favorites.size() < MAX_ITEMS - 1 && isLaunchable(pkg)) {
                favorites.add(new AppLaunchItem(getContext(), pkg));
            }
        }
        favorites.add(new AddFavoriteAppItem(getContext()));
        setItems(RECENT, recent);
        setItems(FAVORITE, favorites);
        setItems(TOOLS, ((ToolsCurveGridView) pages[TOOLS].grid).getTileItems());
    }

    private boolean isLaunchable(String pkg) {
        return getContext().getPackageManager().getLaunchIntentForPackage(pkg) != null;
    }

    private void setItems(final int index, List<ContentItem> items) {
        final MenuPage page = pages[index];
        page.items = items;
        FanMenuAdapter adapter = new FanMenuAdapter(getContext(), items);
        adapter.setListener(new ItemActionListener() {
            @Override
            public boolean isEditable() {
                return page.grid.isEditMode();
            }

            @Override
            public void onItemRemove(int pos) {
                removeItem(index, pos);
            }
        });
        page.grid.setAdapter(adapter);
    }

    /** Removes an app from the favourites or the recent list, and shows the page again. */
    void removeItem(int index, int pos) {
        Object tag = pages[index].items.get(pos).getTag();
        SwipeSettings settings = SwipeSettings.getInstance();
        if (index == FAVORITE) {
            List<String> apps = settings.getFavoriteApps();
            apps.remove(String.valueOf(tag));
            settings.setFavoriteApps(apps);
        } else if (index == RECENT) {
            List<String> apps = settings.getRecentPackages();
            apps.remove(String.valueOf(tag));
            settings.setRecentPackages(apps);
        } else {
            return;
        }
        resetView();
    }

    /** Brings a page to the front; with animate its fan unfolds. */
    void showPage(int index, boolean animate) {
        MenuPage old = pages[current];
        if (index != current) {
            old.grid.endDrag();
            old.grid.setCurrent(false);
            old.grid.setVisibility(GONE);
            old.tab.setSelected(false);
            if (gridViewListener != null) {
                gridViewListener.afterHide(old.grid);
            }
        }
        current = index;
        MenuPage page = pages[index];
        if (gridViewListener != null) {
            gridViewListener.beforeShow(page.grid);
        }
        page.grid.setVisibility(VISIBLE);
        page.grid.setCurrent(true);
        page.tab.setSelected(true);
        if (animate) {
            page.grid.animateIn();
        }
        if (indexListener != null) {
            indexListener.onIndexSelected(index);
        }
    }

    /** Called when the panel opens (true): the page in front unfolds. */
    public void setMenuShown(boolean shown) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].grid.setVisibility(i == current ? VISIBLE : GONE);
        }
        if (shown) {
            showPage(current, true);
        }
    }

    /** Folds the fan away, then runs done. */
    public void hideMenu(Runnable done) {
        pages[current].grid.endDrag();
        pages[current].grid.animateOut();
        postDelayed(done, 350);
    }

    public DragCurveGridView getCurrentCurveView() {
        return pages[current].grid;
    }

    public View getZeroWidthView() {
        return zeroWidthView;
    }

    public View getScrollView() {
        return scrollView;
    }

    public void setOnSwipeMenuItemClickListener(ObjectCallback listener) {
        itemClickListener = listener;
    }

    public void setSpecificGridViewListener(SpecificGridViewListener listener) {
        gridViewListener = listener;
    }

    public void setIndexListener(IndexListener listener) {
        indexListener = listener;
    }

    /** The long-press guide closes at the next touch on the Favorites fan. */
    public void setLongPressGuidePositionListener(Dismissable listener) {
        ((FavoriteCurveGridView) pages[FAVORITE].grid).setLongPressGuidePositionListener(listener);
    }

    /** Lets go of the long-press guide. */
    public void release() {
        ((FavoriteCurveGridView) pages[FAVORITE].grid).setLongPressGuidePositionListener(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int left = height;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(spec(lp.width, width), spec(lp.height, Math.max(left, 0)));
            left -= child.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    private static int spec(int size, int available) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        }
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int bottom = b - t;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(0, bottom - child.getMeasuredHeight(), child.getMeasuredWidth(), bottom);
            bottom -= child.getMeasuredHeight();
        }
    }
}

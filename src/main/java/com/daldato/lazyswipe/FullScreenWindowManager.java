/*
 * Shows a full-screen swipe menu as an overlay window and manages the thin edge "trigger" windows
 * that sit on the screen edges while the menu is closed. showView decides whether the menu may
 * open. It then rebuilds or reuses the inflated layout, refreshes the search bar and column ad,
 * removes the trigger windows and adds the menu window. removeView does the reverse: it starts the
 * menu's hide animation and, in that animation's callback, removes the menu window and adds the
 * triggers again. The windowShowing and triggerViewShown flags keep these adds and removes paired,
 * so a repeated call returns early.
 */
package com.daldato.lazyswipe;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.lazyswipe.ad.ColumnAdCardManager;
import com.daldato.lazyswipe.ad.ColumnAdListener;
import com.daldato.lazyswipe.ad.extra.SwipeSids;
import com.daldato.lazyswipe.dialog.SwipeDialog;
import com.daldato.lazyswipe.ui.AdViewEventListener;
import com.daldato.lazyswipe.ui.CurveGridView;
import com.daldato.lazyswipe.ui.FavoriteCurveGridView;
import com.daldato.lazyswipe.ui.FloatHelperManager;
import com.daldato.lazyswipe.ui.RecentCurveGridView;
import com.daldato.lazyswipe.ui.SearchCurveGridView;
import com.daldato.lazyswipe.ui.SlideMenuView;
import com.daldato.lazyswipe.ui.SlideSide;
import com.daldato.lazyswipe.ui.SwipeAdView;
import com.daldato.lazyswipe.ui.SwipeMainLayout;
import com.daldato.lazyswipe.ui.SwipeTriggerView;
import com.daldato.lazyswipe.ui.ToolsCurveGridView;
import com.daldato.lazyswipe.ui.TriggerSide;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.ScreenUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.duapps.search.internal.config.SbuzzCallback;
import com.duapps.search.internal.config.SearchBuzzController;
import com.duapps.search.ui.act.SearchFragmentActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FullScreenWindowManager {
    private static final String TAG = "DuSwipeWindowMgr";

    Context context;
    View triggerBaseView;
    WindowManager windowManager;
    SlideMenuView slideMenuView;
    SwipeMainLayout mainLayout;
    LinearLayout floatPointGuideView;

    /**
     * True from a successful showView until the next removeView; both methods test and flip it, so
     * the menu window is never added or removed twice in a row.
     */
    boolean windowShowing;

    // screen size
    int screenHeight = 0;
    int screenWidth = 0;

    /**
     * Side given to the most recent showView; showLongPressGuide and showSwipeAd read it to anchor
     * their views to that edge.
     */
    private SlideSide slideSide;
    /**
     * Handed to each SlideMenuView that initMenuView inflates.
     */
    private ObjectCallback menuItemClickListener;

    /**
     * Builds the menu window's layout parameters once; every addView of mainLayout in showView
     * reuses them. hasHardwareMenuKey and navigationBarHeight are filled in before
     * hasNavigationBar is first called, because that method reads both.
     */
    public FullScreenWindowManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        swipeSettings = SwipeSettings.getInstance();
        hasHardwareMenuKey = DeviceUtils.hasHardwareMenuKey();
        if (!hasHardwareMenuKey) {
            // Stays 0 on devices with a hardware menu key. A positive value is what lets
            // hasNavigationBar, and the pre-Lollipop branch in showView, treat the device as
            // having on-screen navigation.
            navigationBarHeight = DeviceUtils.getDisplaySize(this.context).y;
        }
        windowLayoutParams = new WindowManager.LayoutParams();
        // Overlay window type, so the menu draws above whatever app is in front.
        windowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Lollipop or later with a navigation bar: the window draws the system bar backgrounds
        // itself. In every other case it is laid out over the whole screen area.
        int flag = hasNavigationBar() ? WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                : WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowLayoutParams.flags = flag | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.screenOrientation = Configuration.ORIENTATION_PORTRAIT;

        // A transparent format lets the app underneath show through wherever the menu layout
        // paints nothing.
        windowLayoutParams.format = PixelFormat.TRANSPARENT;
        windowLayoutParams.gravity = Gravity.CENTER;

        // Pixel size of the default display, read once here at construction.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Reused by showView to build the current language-country tag on each show without
        // allocating a new buffer.
        languageCountryBuffer = new StringBuffer();
    }

    private boolean hasHardwareMenuKey;
    private int navigationBarHeight;
    /**
     * Window parameters for the full-screen menu, shared by every addView of mainLayout.
     */
    private WindowManager.LayoutParams windowLayoutParams;
    /**
     * Made together with triggerBaseView in createTriggerBaseView. The window is one pixel wide,
     * full height, anchored top-left and not focusable, so it never takes key input.
     */
    private WindowManager.LayoutParams triggerLayoutParams;

    /**
     * Registered on triggerBaseView in showTriggerViews. On the first layout pass it unregisters
     * itself, so it runs at most once per registration. The version check picks the current method
     * name on newer builds and the deprecated one on older builds.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public void onGlobalLayout() {
            // Remove the global layout listener
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                triggerBaseView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                triggerBaseView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }

    };

    /**
     * Called only from rebuildTriggerViews, so every rebuild of the side triggers also gets a new
     * base view and new parameters.
     */
    private void createTriggerBaseView() {
        triggerLayoutParams = new WindowManager.LayoutParams();
        triggerLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        triggerLayoutParams.format = PixelFormat.TRANSPARENT;
        triggerLayoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        triggerLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        triggerLayoutParams.width = 1;
        triggerLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        triggerBaseView = new View(context);
    }

    // ad
    SwipeAdView swipeAdView;

    // set from outside while a game or full screen app is in front
    boolean menuBlocked;

    /**
     * Attached to each SwipeAdView that showSwipeAd creates; a refresh request from the ad only
     * logs and does not reload anything.
     */
    private AdViewEventListener adViewEventListener = new AdViewEventListener() {

        @Override
        public void onShouldRefresh() {
            if (Logger.enabled) {
                Logger.d(TAG, "ad card fill fail, should refresh");
            }
        }

    };

    /**
     * Inflates a new menu layout and binds every view field (slide menu, search bar, logo, hint
     * text, ad column, guide) to it. It also makes a new column ad manager. showView calls it on
     * the first show, and again whenever the language-country tag differs from the one recorded
     * here, so the views pick up the new locale's resources.
     */
    private void initMenuView() {
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }
        // The tag, for example en-US for English in the United States, is the baseline that
        // showView compares against on later shows.
        languageCountry = locale.getLanguage() + "-" + locale.getCountry();
        mainLayout = (SwipeMainLayout) LayoutInflater.from(context).inflate(
                LayoutResources.full_screen_swipe_layout, null);
        // Hardware layers exist only from API 11 on.
        if (Build.VERSION.SDK_INT >= 11) {
            mainLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Key events that the layout reports as finished close the menu without forcing a rebuild
        // of the triggers.
        mainLayout.setOnKeyEventListener(new SwipeMainLayout.OnKeyEventListener() {

            @Override
            public void onFinish() {
                removeView(false);
            }
        });
        slideMenuView = (SlideMenuView) mainLayout.findViewById(IdResources.slide_menu_view);
        if (hasNavigationBar()) {
            if (Logger.enabled) {
                Logger.d(TAG, "api > 21 and navigation bar exist, draw background and reset layout");
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideMenuView.getLayoutParams();
            slideMenuView.setLayoutParams(layoutParams);
        }
        slideMenuView.setOnSwipeMenuItemClickListener(menuItemClickListener);
        slideMenuView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Resizes the spacer above the scroll view and shows or hides the search bar as the menu
        // changes grid pages. Both callbacks do nothing until showNextHintWord has picked a hot
        // word, which sets currentHint.
        slideMenuView.setSpecificGridViewListener(new SlideMenuView.SpecificGridViewListener() {

            @Override
            public void beforeShow(CurveGridView view) {
                if (currentHint != null) {
                    if (view != null && view instanceof SearchCurveGridView) {
                        // On the search page the spacer takes topHeight and the scroll view gets
                        // what remains above the bottom margin. Example: screen 1920, min bottom
                        // height 600 and bar height 120 give topHeight 1920 - 600 + 120 = 1440;
                        // with a 40 px margin, bottomHeight = 1920 - 1440 - 40 = 440.
                        int topHeight = ScreenUtils.getScreenHeight(context)
                                - (int) view.getMinBottomHeight() + searchBar.getMeasuredHeight();
                        int bottomHeight = ScreenUtils.getScreenHeight(context) - topHeight
                                - context.getResources().getDimensionPixelOffset(Dimen.duswipe_menu_search_view_margin_bottom);
                        slideMenuView.getZeroWidthView().setLayoutParams(new ViewGroup.LayoutParams(0, topHeight));
                        slideMenuView.getZeroWidthView().setVisibility(View.VISIBLE);
                        searchBar.setVisibility(View.VISIBLE);
                        searchLogo.setVisibility(View.VISIBLE);
                        slideMenuView.getScrollView()
                                .setLayoutParams(
                                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                bottomHeight));
                        reportSearchEvent("ds_sbk", "ds_obsv");
                    } else {
                        // currentHint is already known to be non-null here, so only noHint
                        // decides; showNextHintWord sets noHint false whenever it shows a word.
                        if (currentHint != null && !noHint) {
                            slideMenuView.getZeroWidthView().setVisibility(View.GONE);
                            searchBar.setVisibility(View.VISIBLE);
                            searchLogo.setVisibility(View.VISIBLE);
                            reportSearchEvent("ds_sbk", "ds_obsv");
                        } else {
                            slideMenuView.getZeroWidthView().setVisibility(View.GONE);
                            searchBar.setVisibility(View.GONE);
                            searchLogo.setVisibility(View.GONE);
                            reportSearchEvent("ds_sbk", "ds_obhv");
                        }
                    }
                }
            }

            @Override
            public void afterHide(CurveGridView view) {
                if (currentHint != null) {
                    if (view != null && view instanceof SearchCurveGridView) {
                        // Leaving the search page collapses the spacer to zero height and hides
                        // the bar and logo again.
                        slideMenuView.getZeroWidthView().setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                        searchBar.setVisibility(View.GONE);
                        searchLogo.setVisibility(View.GONE);
                        slideMenuView.getScrollView().setLayoutParams(
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec
                                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)));
                    }
                }
            }

        });

        // These lookups must follow each inflate; without them the fields would still point at
        // views of the layout that was just replaced.
        searchBar = mainLayout.findViewById(IdResources.swipe_search_bar);
        searchLogo = (ImageView) mainLayout.findViewById(IdResources.search_logo);
        searchHintText = (TextView) mainLayout.findViewById(IdResources.search_hint_text);
        adColumnContainer = (FrameLayout) mainLayout.findViewById(IdResources.ad_column_view);
        adManager = new ColumnAdCardManager(context);
        floatPointGuideView = (LinearLayout) mainLayout.findViewById(IdResources.float_point_guide_view);
    }

    // guide
    FrameLayout guideContainer;
    /**
     * Set once a long-press guide is added to guideContainer and cleared by hideGuideView;
     * removeView only hides the guide and does not detach it.
     */
    boolean guideShown;
    private View guideView;
    /**
     * Show counts, counting from 1, on which the float point guide appears; every other count
     * skips it.
     */
    private static final int[] guideShowCounts = {3, 10};

    /**
     * Places a guide next to a long-pressed point given as {x, y}, with margins measured from the
     * bottom and from the menu's side. It does nothing once a guide is already shown, and it only
     * logs when position is null.
     */
    private void showLongPressGuide(int[] position) {
        if (!guideShown) {
            if (position == null) {
                Logger.i(TAG, "position == null? = " + (position == null));
            } else {
                Logger.i(TAG, "guide position " + "x = " + position[0] + " -- " + "y = "
                        + position[1]);
                Resources resources = context.getResources();
                // fix guide view top position
                int offsetY = resources.getDimensionPixelSize(Dimen.duswipe_long_press_guide_top_fix);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each side inflates its own guide layout and anchors it to that side's bottom
                // corner.
                switch (slideSide) {
                case LEFT:
                    guideView = LayoutInflater.from(context).inflate(
                            LayoutResources.long_press_left_guide_layout, null);
                    params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    // fix guide view left position
                    int offsetXLeft = resources.getDimensionPixelSize(Dimen.duswipe_long_press_guide_left_fix);
                    params.leftMargin = position[0] - offsetXLeft;
                    break;
                case RIGHT:
                    guideView = View.inflate(context,
                            LayoutResources.long_press_right_guide_layout, null);
                    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    int offsetXRight = resources.getDimensionPixelSize(Dimen.duswipe_long_press_guide_right_fix);
                    // Measured from the right edge. Example: width 1080, x = 900 and a fix of 30
                    // give rightMargin 1080 - 900 - 30 = 150.
                    params.rightMargin = ScreenUtils.getScreenWidth(context) - position[0]
                            - offsetXRight;
                    break;
                default:
                    break;
                }
                // The bottom margin is y minus the top fix dimension, for both sides.
                params.bottomMargin = position[1] - offsetY;
                guideView.setLayoutParams(params);
                if (!guideShown) {
                    guideContainer.addView(guideView);
                    guideShown = true;
                }
            }
        }
    }

    /**
     * Raises the persisted show count by one on every call, except when the guide status is 255.
     * In that case the count is left alone and the guide never shows. With guideShowCounts {3,
     * 10}, a stored count of 2 becomes 3 and returns true, while 3 becomes 4 and returns false.
     */
    private boolean shouldShowFloatPointGuide() {
        SwipeSettings settings2 = SwipeSettings.getInstance();
        int guideStatus = settings2.getGuideStatus();
        if (guideStatus == 255) {
            return false;
        }
        int guideShowCount = settings2.getGuideShowCount() + 1;
        SwipeSettings.getInstance().setGuideShowCount(guideShowCount);
        for (int showCount : guideShowCounts) {
            if (showCount == guideShowCount) {
                return true;
            }
        }
        return false;
    }

    // ad column
    ColumnAdCardManager adManager;
    FrameLayout adColumnContainer;

    /**
     * Clears the container, then adds one column ad view if the network is up and the manager
     * allows one. Each outcome reports its own stats pair. When no view is produced,
     * postAdColumnLoad may queue another attempt. That can repeat, pass after pass, until a view
     * appears or the column ad setting is off.
     */
    private void loadAdColumn() {
        adColumnContainer.removeAllViews();
        if (DeviceUtils.isNetworkAvailable(context)) {
            View adView = null;
            if (adManager.canShowColumnAd()) {
                adView = adManager.createColumnView();
                if (adView != null) {
                    adColumnContainer.addView(adView);
                    long lastAdTime = SwipeSettings.getInstance().getLastAdTime();
                    SwipeSettings.getInstance().setLastAdTime(lastAdTime);
                    StatsReporter.report(context, "ds_ock", "ds_ocsv");
                } else {
                    StatsReporter.report(context, "ds_ocsfk", "ds_oncuv");
                }
            } else {
                StatsReporter.report(context, "ds_ocsfk", "ds_ocuv");
            }
            // A view was added: fade the column in and report success; otherwise hand over to
            // postAdColumnLoad.
            if (adView != null) {
                showAdColumn();
                // show ad success
                StatsReporter.report(context, "ds_cacsfk", String.valueOf(4));
            } else {
                postAdColumnLoad();
            }
        } else {
            // Without network nothing is added and no retry is queued; the report only records
            // whether an ad would have been allowed.
            StatsReporter.report(context, "ds_ocsfk", adManager.canShowColumnAd() ? "ds_onnav" : "ds_onndv");
            StatsReporter.report(context, "ds_cacsfk", String.valueOf(2));
        }
    }

    /**
     * True only on Lollipop or later, with no hardware menu key and a positive
     * navigationBarHeight. The constructor uses it to pick the window flags.
     */
    private boolean hasNavigationBar() {
        return !hasHardwareMenuKey && navigationBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Queues the next attempt with post instead of calling loadAdColumn directly. Each attempt
     * then runs on a later pass of the message loop rather than nesting on the stack. When the
     * column ad setting is off, it only reports and stops.
     */
    private void postAdColumnLoad() {
        if (SwipeSettings.getInstance().isColumnAdAllowed()) {
            adColumnContainer.post(new Runnable() {

                @Override
                public void run() {
                    loadAdColumn();
                }
            });
        } else {
            StatsReporter.report(context, "ds_cacsfk", String.valueOf(1));
        }
    }

    /**
     * Builds the callbacks for one column ad. A failure and an exhausted ad queue both record a
     * fill failure; when needRetry allows, they also schedule loadAdColumn after getLoadInterval
     * milliseconds. A click records a fill success and clears the manager.
     */
    final ColumnAdListener createAdListener() {
        return new ColumnAdListener() {
            @Override
            public void onFail() {
                if (adManager.needRetry()) {
                    swipeAdView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadAdColumn();
                        }
                    }, adManager.getLoadInterval());
                }
                adManager.reportFillFail();
            }

            @Override
            public void onClick() {
                if (adManager.isPublisherAd()) {
                    StatsReporter.report(context, "ds_ocsfk", "ds_oncub");
                } else {
                    StatsReporter.report(context, "ds_ocsfk", "ds_oncug");
                }
                adManager.reportFillSuccess();
                adManager.clear();
            }

            @Override
            public void nextAd() {
                // If another ad is queued it loads straight away; otherwise this behaves the same
                // as onFail.
                if (adManager.hasNextAd()) {
                    loadAdColumn();
                } else {
                    if (adManager.needRetry()) {
                        swipeAdView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                loadAdColumn();
                            }
                        }, adManager.getLoadInterval());
                    }
                    adManager.reportFillFail();
                }
            }

            @Override
            public void onLoad() {
                StatsReporter.report(context, "ds_ocsfk", "ds_ockc");
            }

            @Override
            public void lpClose() {
                StatsReporter.report(context, "ds_ocsfk", "ds_ockcc");
            }
        };
    }

    // end ad column

    public void showAdColumn() {
        // The top margin depends on whether the search bar is visible, so this must run after
        // updateSearchBar has set that visibility, as refreshSearchAndAd orders it. The column
        // then fades in over 500 ms.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adColumnContainer.getLayoutParams();
        if (searchBar.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = context.getResources().getDimensionPixelOffset(
                    Dimen.duswipe_column_ad_card_margin_top_search);
        } else {
            layoutParams.topMargin = context.getResources().getDimensionPixelOffset(
                    Dimen.duswipe_column_ad_card_margin_top_no_search);
        }
        adColumnContainer.setLayoutParams(layoutParams);
        adColumnContainer.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        adColumnContainer.startAnimation(animation);
    }

    // search
    View searchBar;
    TextView searchHintText;
    ImageView searchLogo;
    List<TextView> hintViews;
    TextView currentHint;
    SwipeSettings swipeSettings;

    /**
     * Sends status under the key ds_sbsck for the given action. Only the status for a shown hot
     * word also carries the hot word source name. A JSON error is logged and not thrown.
     */
    private void reportSearchEvent(String action, String status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ds_sbsck", status);
            if (status.equalsIgnoreCase("ds_shwcv")) {
                jsonObject.put("ds_shwck", SearchBuzzController.getInstance(context).getSourceName());
            }
            StatsReporter.report(context, action, jsonObject);
        } catch (JSONException e) {
            if (Logger.enabled) {
                Logger.i(TAG, "Report Search HotWord Exception: ", e);
            }
        }
    }

    /**
     * Shows the bar only when both the search switch and the hot word setting are on. With network
     * it requests hot words, and the callback fills hintViews; without network showNextHintWord
     * falls back to the default hint. The click and touch listeners are set again on every call,
     * replacing the earlier ones.
     */
    private void updateSearchBar() {
        boolean isSearchSwitchOn = SwipeSettings.getInstance().isSearchSwitchOn();
        boolean isHotWordOn = SwipeSettings.getInstance().isSearchHotWordOn();

        if (isSearchSwitchOn && isHotWordOn) {
            searchBar.setVisibility(View.VISIBLE);
            // start request hot words
            if (DeviceUtils.isNetworkAvailable(context)) {
                if (Logger.enabled) {
                    Logger.i(TAG, "Load Search Hot Word");
                }
                loadSearchHotWords();
            } else {
                if (Logger.enabled) {
                    Logger.i(TAG, "No Load Search Hot Word");
                }
                // reset current hint view to no hint
                showNextHintWord();
            }
            Logger.i(TAG, "SearchSwitch true");
            searchBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getSearchWordSwitchStatus(true) decides whether a bar tap opens search; in
                    // every case the menu closes and the tap is reported.
                    if (SwipeSettings.getInstance().getSearchWordSwitchStatus(true)) {
                        startSearchActivity();
                        StatsReporter.report(context, "searchhit", (String) null);
                        // The bar tap can trigger a new hot word request, so the next show may
                        // rotate through a fresh list.
                        if (SwipeSettings.getInstance().isLoadHotWordRepeatedly()) {
                            loadSearchHotWords();
                        }
                    }
                    removeView(false);
                    reportSearchEvent("ds_sbk", "ds_sbc");
                }

            });
            searchLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The logo passes false where the bar passes true, so the two taps can be
                    // gated separately.
                    if (SwipeSettings.getInstance().getSearchWordSwitchStatus(false)) {
                        startSearchActivity();
                        StatsReporter.report(context, "logohit", (String) null);
                    }
                    removeView(false);
                    reportSearchEvent("ds_sbk", "ds_sbc");
                }

            });
            searchBar.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Switches to the pressed colors on down and back to the normal ones on up or
                    // cancel. Returning false lets the click listener still receive the tap.
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        searchBar.setBackground(context.getResources().getDrawable(ColorResources.duswipe_d_cycleblue));
                        searchHintText.setTextColor(context.getResources().getColor(ColorResources.duswipe_d_white));
                        break;
                    case MotionEvent.ACTION_UP:
                        searchBar.setBackground(context.getResources().getDrawable(ColorResources.duswipe_d_cyclewhite));
                        searchHintText.setTextColor(context.getResources().getColor(ColorResources.duswipe_d_blue));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        searchBar.setBackground(context.getResources().getDrawable(ColorResources.duswipe_d_cyclewhite));
                        searchHintText.setTextColor(context.getResources().getColor(ColorResources.duswipe_d_blue));
                        break;
                    }
                    return false;
                }

            });
        } else {
            searchBar.setVisibility(View.GONE);
        }
    }

    /**
     * start SearchActivity
     */
    final void startSearchActivity() {
        // Starts the search screen in a new task, as starting from a non-activity context
        // requires. The search source id is passed as a string inside a nested bundle.
        Intent i = new Intent(context, SearchFragmentActivity.class);
        Bundle daldatoBundle = new Bundle();
        daldatoBundle.putString("searchSourceTagKey",
                Integer.toString(SwipeSids.searchSid));
        i.putExtra("yahooBundleKey", daldatoBundle);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    // end search

    final void refreshSearchAndAd() {
        // load search view
        updateSearchBar();
        // post load ad column
        loadAdColumn();
    }

    /**
     * True until a hot word is shown; showNextHintWord and the hot word failure callback set it.
     */
    boolean noHint = true;
    /**
     * Position of the next hint to show; it wraps around at the list size.
     */
    private int hintIndex = 0;
    /**
     * Edge trigger windows, three per side (main, bottom, add); the views of a disabled side stay
     * null.
     */
    private SwipeTriggerView leftTriggerView;
    private SwipeTriggerView leftBottomTriggerView;
    private SwipeTriggerView leftAddTriggerView;
    private SwipeTriggerView rightTriggerView;
    private SwipeTriggerView rightBottomTriggerView;
    private SwipeTriggerView rightAddTriggerView;

    /**
     * @param side
     * @return if show success
     */
    public boolean showView(SlideSide side) {
        Logger.i(TAG, "FullScreenWindowManager:showView");
        // The checks run in this order: keyguard, window support, blocked top apps, show mode,
        // then whether the menu is already up. Each failing check returns false before any state
        // changes.
        if (!isNotLocked()) {
            if (Logger.enabled) {
                Logger.i(TAG, "isKeyguardLocked: Can not show Swipe menu view");
            }
            return false;
        }
        if (!DuSwipeManager.getInstance().isSupported()) {
            if (Logger.enabled) {
                Logger.i(TAG, "no window permission: Can not show Swipe menu view");
            }
            return false;
        }
        String[] topPackages = DeviceUtils.getTopPackages(context);
        if (!DeviceUtils.isRestrictedDevice()) {
            List<String> blockedApps = SwipeSettings.getInstance().getBlockedApps();
            if (topPackages != null) {
                for (String topPackage : topPackages) {
                    if (blockedApps.contains(topPackage)) {
                        return false;
                    }
                }
            }
        }

        // When the top app is not in the set that isTopPackageIn checks: show mode 0 always
        // refuses, mode 1 refuses only while menuBlocked is set, and other modes allow the menu.
        boolean topAppIn = DeviceUtils.isTopPackageIn(context, topPackages);
        if (!topAppIn) {
            int showMode = SwipeSettings.getInstance().getShowMode();
            if (showMode == 0) {
                return false;
            } else if (showMode == 1) {
                if (menuBlocked) {
                    return false;
                }
            }
        }

        if (windowShowing) {
            return false;
        }
        // Set before any view work, so a second showView arriving during this one returns false.
        windowShowing = true;
        slideSide = side;
        // Devices with a hardware menu key, or with a navigation bar before Lollipop, get a
        // background activity started before the overlay is added.
        if (hasHardwareMenuKey || (navigationBarHeight > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            if (Logger.enabled) {
                Logger.d(TAG, "api < 21 and navigation bar exist, start background activity");
            }
            EmptyActivity.start(context);
        } else {
            if (Logger.enabled) {
                Logger.d(TAG, "api >= 21 or no navigation bar, not need background activity");
            }
        }

        // check language change
        if (languageCountryBuffer == null) {
            languageCountryBuffer = new StringBuffer();
        }
        // Rebuilds the current tag, for example fr-FR, in the reused buffer so it can be compared
        // with the tag recorded at the last inflate.
        languageCountryBuffer.delete(0, languageCountryBuffer.length());
        locale = context.getResources().getConfiguration().locale;
        languageCountryBuffer.append(locale.getLanguage());
        languageCountryBuffer.append("-");
        languageCountryBuffer.append(locale.getCountry());

        Logger.i(TAG, "last language - country = " + languageCountry
                + " - current language - country = " + languageCountryBuffer.toString());
        // Inflates on the first show or after a locale change; otherwise the previous layout and
        // its view fields are reused.
        if (mainLayout == null || languageCountry != null && languageCountryBuffer != null && !languageCountry.equals(languageCountryBuffer.toString())) {
            Logger.i(TAG, "init menu view");
            initMenuView();
        }

        // When the float point guide is due, it takes the place of the search bar, the column ad
        // and the swipe ad for this show. floatPointGuideShown then lets removeView report that
        // the guide was seen. The check also advances the persisted show count.
        if (shouldShowFloatPointGuide()) {
            floatPointGuideView.setVisibility(View.VISIBLE);
            StatsReporter.report(context, "ds_fpgpk", "ds_fpgps");
            floatPointGuideShown = true;
            ((TextView) floatPointGuideView.findViewById(IdResources.float_point_guide_button))
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            removeView(false);
                            StatsReporter.report(context, "ds_btnc", "duswipe_fpg");
                        }
                    });
            mainLayout.removeView(swipeAdView);
            searchBar.setVisibility(View.GONE);
            adColumnContainer.setVisibility(View.GONE);
        } else {
            floatPointGuideView.setVisibility(View.GONE);
            refreshSearchAndAd();
        }

        slideMenuView.setSlideSide(side);
        refreshSlideMenu();
        // The trigger windows come off while the menu covers the screen; removeView puts them back
        // once the hide animation ends.
        removeTriggerViews();

        // A layout that is still attached is removed first, because adding an attached view to the
        // WindowManager is rejected.
        if (mainLayout != null && mainLayout.getParent() != null) {
            windowManager.removeView(mainLayout);
        }
        windowManager.addView(mainLayout, windowLayoutParams);

        reportMenuShown(side, topAppIn);

        // Reports which grid page the menu opened on; other page types are not reported.
        CurveGridView curveGridView = slideMenuView.getCurrentCurveView();
        slideMenuView.setMenuShown(true);
        if (curveGridView instanceof FavoriteCurveGridView) {
            StatsReporter.report(context, "ds_smbc", "ds_fav");
        } else if (curveGridView instanceof RecentCurveGridView) {
            StatsReporter.report(context, "ds_smbc", "ds_rec");
        } else if (curveGridView instanceof ToolsCurveGridView) {
            StatsReporter.report(context, "ds_smbc", "ds_tool");
        }
        return true;
    }

    /**
     * Reports whether the top app was in the set and which side opened the menu; if building the
     * JSON fails, the report is dropped silently.
     */
    private void reportMenuShown(SlideSide side, boolean topAppIn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ds_msihbk", topAppIn);
            jsonObject.put("ds_msdbk", side == SlideSide.LEFT ? "ds_msdlbv" : "ds_msdrbv");
            StatsReporter.report(context.getApplicationContext(), "ds_msbk", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Releases the slide menu and detaches the long-press guide, only if one is shown.
     */
    final void hideGuideView() {
        if (guideShown) {
            slideMenuView.release();
            guideContainer.removeView(guideView);
            guideShown = false;
        }
    }

    /**
     * @return if remove success
     */
    public boolean removeView(final boolean force) {
        // The swipe ad view is detached even when the menu is not showing. Otherwise the call
        // returns false without changes. The window removal and the trigger re-show run in the
        // callback that hideMenu invokes, so the layout stays attached during the hide, and force
        // is passed through to decide whether the triggers are rebuilt. The ad cleanup and the hot
        // word callback detach run right away.
        mainLayout.removeView(swipeAdView);
        Logger.i(TAG, "FullScreenWindowManager:removeView");
        if (!windowShowing) {
            return false;
        }
        windowShowing = false;
        slideMenuView.hideMenu(new Runnable() {

            @Override
            public void run() {
                windowManager.removeView(mainLayout);
                showTriggerViews(force);
            }

        });
        if (guideShown) {
            guideView.setVisibility(View.GONE);
        }
        if (adColumnContainer.getVisibility() == View.VISIBLE) {
            Animation adColumnAnimation = new AlphaAnimation(1, 0);
            adColumnAnimation.setDuration(500);
            adColumnContainer.startAnimation(adColumnAnimation);
        }
        if (floatPointGuideShown) {
            StatsReporter.report(context, "ds_cacsfk",
                    String.valueOf(5));
            floatPointGuideShown = false;
        }
        adManager.reportFillFail();
        adManager.release();
        SearchBuzzController.getInstance(context).detachCallback();
        return true;
    }

    /**
     * Recreates all trigger views and the base view when forced, or when any main or bottom view
     * is missing, or when an add view is missing for an enabled side. Every reference is set to
     * null first, so a side that is now disabled ends up with null views, and removeTriggerViews
     * skips those.
     */
    @SuppressWarnings("deprecation")
    private void rebuildTriggerViews(Context context, boolean force) {
        if (force || leftTriggerView == null || leftBottomTriggerView == null || (leftAddTriggerView == null && swipeSettings.isLeftTriggerEnabled())
                || rightTriggerView == null || rightBottomTriggerView == null || (rightAddTriggerView == null && swipeSettings.isRightTriggerEnabled())) {
            leftTriggerView = null;
            leftBottomTriggerView = null;
            rightTriggerView = null;
            rightBottomTriggerView = null;
            leftAddTriggerView = null;
            rightAddTriggerView = null;
            if (swipeSettings.isLeftTriggerEnabled()) {
                leftTriggerView = new SwipeTriggerView(context, TriggerSide.EnumTriggerSideLeft);
                leftBottomTriggerView = new SwipeTriggerView(context,
                        TriggerSide.EnumTriggerSideLeftBottom);
                leftAddTriggerView = new SwipeTriggerView(context,
                        TriggerSide.EnumTriggerSideLeftAdd);
            }

            if (swipeSettings.isRightTriggerEnabled()) {
                rightTriggerView = new SwipeTriggerView(context, TriggerSide.EnumTriggerSideRight);
                rightBottomTriggerView = new SwipeTriggerView(context,
                        TriggerSide.EnumTriggerSideRightBottom);
                rightAddTriggerView = new SwipeTriggerView(context,
                        TriggerSide.EnumTriggerSideRightAdd);
            }
            createTriggerBaseView();
        }
    }

    /**
     * Tracks whether the trigger windows are attached. It is set after the try block whether or
     * not an addView threw.
     */
    private boolean triggerViewShown = false;

    /**
     * Show trigger view
     */
    public void showTriggerViews(boolean force) {
        // Does nothing while swipe is unsupported. Otherwise it rebuilds the views when none exist
        // or when forced. It then attaches the triggers of each enabled side plus the base view,
        // once, until removeTriggerViews clears the flag.
        if (!DuSwipeManager.getInstance().isSupported()) {
            if (Logger.enabled) {
                Logger.d(TAG, "swipe is disable, can't show trigger view");
            }
            return;
        }

        if (leftTriggerView == null || force) {
            rebuildTriggerViews(context, force);
        }

        if (!triggerViewShown) {
            try {
                if (swipeSettings.isLeftTriggerEnabled()) {
                    windowManager.addView(leftTriggerView, leftTriggerView.getWmLayoutParams());
                    windowManager.addView(leftBottomTriggerView,
                            leftBottomTriggerView.getWmLayoutParams());
                    windowManager.addView(leftAddTriggerView,
                            leftAddTriggerView.getWmLayoutParams());
                    Logger.i(TAG, "showTriggerView left");
                }
                if (swipeSettings.isRightTriggerEnabled()) {
                    windowManager.addView(rightTriggerView, rightTriggerView.getWmLayoutParams());
                    windowManager.addView(rightBottomTriggerView,
                            rightBottomTriggerView.getWmLayoutParams());
                    windowManager.addView(rightAddTriggerView,
                            rightAddTriggerView.getWmLayoutParams());
                    Logger.i(TAG, "showTriggerView right");
                }
                // The base view goes in after the side triggers; its listener then unregisters
                // itself on the first layout pass.
                windowManager.addView(triggerBaseView, triggerLayoutParams);
                ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = globalLayoutListener;
                triggerBaseView.getViewTreeObserver().addOnGlobalLayoutListener(
                        onGlobalLayoutListener);
                FloatHelperManager.getInstance(context).refresh();
            } catch (Exception e) {
                Logger.i(TAG, "showTriggerView", e);
            }
            triggerViewShown = true;
        }
    }

    /**
     * Remove trigger view
     */
    @SuppressWarnings("deprecation")
    public void removeTriggerViews() {
        // Detaches every non-null trigger and then the base view. An exception stops the remaining
        // removals and is only logged, and the flag is cleared either way.
        if (triggerViewShown) {
            try {
                if (leftTriggerView != null) {
                    windowManager.removeView(leftTriggerView);
                    Logger.i(TAG, "remove TriggerView left");
                }
                if (leftBottomTriggerView != null) {
                    windowManager.removeView(leftBottomTriggerView);
                    Logger.i(TAG, "remove TriggerView left bottom");
                }
                if (leftAddTriggerView != null) {
                    windowManager.removeView(leftAddTriggerView);
                    Logger.i(TAG, "remove TriggerView left add");
                }
                if (rightTriggerView != null) {
                    windowManager.removeView(rightTriggerView);
                    Logger.i(TAG, "remove TriggerView right");
                }
                if (rightBottomTriggerView != null) {
                    windowManager.removeView(rightBottomTriggerView);
                    Logger.i(TAG, "remove TriggerView right bottom");
                }
                if (rightAddTriggerView != null) {
                    windowManager.removeView(rightAddTriggerView);
                    Logger.i(TAG, "remove TriggerView right add");
                }
                if (triggerBaseView != null) {
                    windowManager.removeView(triggerBaseView);
                }
                triggerBaseView.getViewTreeObserver().removeGlobalOnLayoutListener(
                        globalLayoutListener);
                FloatHelperManager.getInstance(context).hide();
            } catch (Exception e) {
                Logger.i(TAG, "removeTriggerView", e);
            }
            triggerViewShown = false;
        }
    }

    /**
     * Refresh the grid view shown in the menu
     */
    public void refreshSlideMenu() {
        // Resets the slide menu's grid pages; showView calls it on every show, after the slide
        // side is set.
        slideMenuView.resetView();
    }

    /**
     * Hides the trigger views in landscape and shows them again, rebuilt, in portrait.
     *
     * @param newConfig The configuration of the device.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Acts only when swipe is enabled in preferences, and ignores orientations other than
        // landscape and portrait. Portrait passes force, so the trigger views are built anew.
        if (DuSwipeManager.getInstance().isEnabledInPrefs()) {
            if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
                removeTriggerViews();
            } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                removeTriggerViews();
                showTriggerViews(true);
            }
        }
    }

    /**
     * Rebuilds the swipe ad only if one was created before.
     */
    public void refreshSwipeAd() {
        if (swipeAdView != null) {
            showSwipeAd();
        }
    }

    /**
     * Detaches and drops any existing ad view, then makes a new one for the current slideSide. The
     * new view is attached only when the network is up, the manager uses the big card and
     * canShowSwipeAd passes. Each refusal reports its own reason.
     */
    private void showSwipeAd() {
        if (swipeAdView != null) {
            swipeAdView.setOnAdViewEventListener(null);
            swipeAdView.cancelAnimations();
            mainLayout.removeView(swipeAdView);
            swipeAdView = null;
        }
        swipeAdView = new SwipeAdView(context, slideSide);
        swipeAdView.setOnAdViewEventListener(adViewEventListener);
        if (DeviceUtils.isNetworkAvailable(context)) {
            if (adManager.useBigCard()) {
                if (canShowSwipeAd()) {
                    // update ad stats
                    int adLoadCount = swipeSettings.getAdLoadCount();
                    swipeSettings.setAdLoadCount(adLoadCount + 1);
                    swipeSettings.saveAdState();

                    // report es event
                    StatsReporter.report(DuSwipeManager.getInstance().getContext(), "ds_eabk", "ds_esbv");
                    mainLayout.addView(swipeAdView);
                    // Counts every swipe ad that is actually attached.
                    SwipeSettings.getInstance().setSwipeShowCount(SwipeSettings.getInstance().getSwipeShowCount() + 1);
                } else {
                    StatsReporter.report(context, "ds_dsfk", "ds_dsfov");
                }
            } else {
                StatsReporter.report(context, "ds_dsfk", "ds_dsfba");
            }
        } else {
            StatsReporter.report(context, "ds_dsfk", "ds_dsfnv");
        }
    }

    /**
     * With the ad limit enabled, if more than 24 hours (86,400,000 ms) have passed since the
     * stored day start, it restarts the day and the daily count and allows an ad; for example, a
     * start of 0 and a current time of 90,000,000 resets. Within the day, an ad is allowed while
     * the daily count is below the daily limit. With the limit disabled it returns false.
     */
    private boolean canShowSwipeAd() {
        if (swipeSettings.isAdLimitEnabled()) {
            long adDayStartTime = swipeSettings.getAdDayStartTime();
            long current = System.currentTimeMillis();
            // check if reach 1 day
            if (current - adDayStartTime > 24 * 3600 * 1000) {
                // update day start time
                swipeSettings.setAdDayStartTime(current);
                // reset daily ad count
                swipeSettings.resetDailyAdCount();
                return true;
            } else if (swipeSettings.getDailyAdCount() < swipeSettings.getDailyAdLimit()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private boolean isNotLocked() {
        return !isKeyguardLocked();
    }

    /**
     * Before Jelly Bean this uses inKeyguardRestrictedInputMode; later it calls isKeyguardLocked
     * by reflection. If the lookup or the call throws, it reports unlocked (false).
     */
    @SuppressWarnings("deprecation")
    private boolean isKeyguardLocked() {
        boolean isLocked = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        } else {
            try {
                KeyguardManager keyguardManager = (KeyguardManager) context
                        .getSystemService(Context.KEYGUARD_SERVICE);
                Method isLockedMethod = KeyguardManager.class.getMethod("isKeyguardLocked");
                isLocked = (Boolean) isLockedMethod.invoke(keyguardManager);
            } catch (Exception e) {
                if (Logger.enabled) {
                    Logger.i(TAG, "isKeyguardLocked method not find exception: ", e);
                }
            }
        }
        return isLocked;
    }

    public boolean isWindowShowing() {
        return windowShowing;
    }

    SwipeDialog swipeDialog;

    /**
     * Records the search source id, then requests hot words. On success each word becomes a
     * detached TextView, and the new list replaces the contents of hintViews. The hint changes
     * right away only if the menu is up; otherwise the words wait for the next showNextHintWord
     * call.
     */
    private void loadSearchHotWords() {
        SearchBuzzController.getInstance(context).recordKeyword(
                Integer.toString(SwipeSids.searchSid));
        SearchBuzzController.getInstance(context).requestHotwords(new SbuzzCallback() {

            @Override
            public void onSuccess(List<String> words) {
                if (hintViews == null) {
                    hintViews = new ArrayList<TextView>();
                } else {
                    hintViews.clear();
                }

                for (String word : words) {
                    TextView hint = new TextView(context);
                    hint.setText(word);
                    hintViews.add(hint);
                    if (Logger.enabled) {
                        Logger.i(TAG, "Hot Word = " + word);
                    }
                }
                // refresh the hint if the menu is showing
                if (windowShowing) {
                    showNextHintWord();
                }
            }

            @Override
            public void onFail() {
                if (Logger.enabled) {
                    Logger.i(TAG, "onFail Load Search Hot Word");
                }
                // reset hint
                noHint = true;
                // The hint updates right away only while the menu is up.
                if (windowShowing) {
                    showNextHintWord();
                }
            }
        });
    }

    /**
     * show next Hint word, if there is no Hint values(means no valid hot words),switch to no hot
     * words state
     */
    final void showNextHintWord() {
        // Rotates through the hints. Example: with three words and hintIndex 2, it shows the third
        // word and sets hintIndex to (2 + 1) % 3 = 0. The reset at the top covers a list that
        // shrank since the index was stored: index 4 with 2 words starts again at 0.
        if (hintViews != null && hintViews.size() > 0) {
            if (hintIndex >= hintViews.size()) {
                hintIndex = 0;
            }
            noHint = false;
            currentHint = hintViews.get(hintIndex);
            searchHintText.setText(currentHint.getText().toString());
            reportSearchEvent("ds_sbk", "ds_shwcv");
            hintIndex = (hintIndex + 1) % hintViews.size();
        } else {
            // reset hint
            noHint = true;
            searchHintText.setText(context.getResources().getText(StringResources.search_bar_hint));
            reportSearchEvent("ds_sbk", "ds_bsdv");
        }
    }

    /**
     * languageCountry holds the tag from the last inflate, and the buffer holds the tag computed
     * at each show; showView compares the two.
     */
    private StringBuffer languageCountryBuffer;
    private String languageCountry;
    private Locale locale;

    // float point guide
    boolean floatPointGuideShown;

}

/*
 * Runs the app's three-tab home screen: a ViewPager of antivirus, trash-clean and privacy pages
 * with a side drawer, whose title bar, tab indicator and status bar are recolored from a security
 * state built from CoreDataSource and the time since the last trash clean. onCreate fills the tab
 * list before the layout is set, then initViews wires the toolbar, drawer, pager and a color
 * broadcast receiver, and handleLaunchIntent picks a tab from intent extras and reports how the
 * screen was entered. onTabSelected, onResume and the receiver share the color flags
 * trashHighlighted, antivirusTabSelected and trashTabSelected. The activity also asks for the
 * storage permission group through PermissionManager, offers an app-settings prompt after denials
 * within a remotely configurable count and interval, and shows an emergency update dialog five
 * seconds after any launch but the first.
 */
package com.duapps.antivirus.ui.fragment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.lazyswipe.SwipeManager;
import com.daldato.library.thread.ThreadPool;
import com.duapps.VirusEngine;
import com.duapps.antivirus.AppConfig;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.base.ConfirmDialog;
import com.duapps.antivirus.base.CustomDialog;
import com.duapps.antivirus.base.DrawerItem;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.base.MainTabHost;
import com.duapps.antivirus.base.RegionHelper;
import com.duapps.antivirus.base.SwitchConfig;
import com.duapps.antivirus.base.ToolbarHelper;
import com.duapps.antivirus.card.CardManager;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.d.PermissionCallback;
import com.duapps.antivirus.d.PermissionManager;
import com.duapps.antivirus.d.PermissionUtil;
import com.duapps.antivirus.security.antivirus.fragment.CleanTrashTabFragment;
import com.duapps.antivirus.security.antivirus.report.ScanReporter;
import com.duapps.antivirus.trash.TrashStats;
import com.duapps.antivirus.utils.AppLockChecker;
import com.duapps.antivirus.utils.AppPrefs;
import com.duapps.antivirus.utils.ConfigUtils;
import com.duapps.antivirus.utils.RedDotManager;
import com.duapps.antivirus.security.antivirus.AntivirusMainActivity;
import com.duapps.antivirus.swipe.ActivityForStartSwipeSettingPage;
import com.duapps.antivirus.ui.activity.SettingsActivity;
import com.duapps.antivirus.ui.activity.TriggerActivity;
import com.duapps.screensaver.ChargingSettingsActivity;
import com.evsavel.duprivacylock.WhoatsThatSettingActivity;
import com.evsavel.duprivacylock.set.FeedbackActivity;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.duapps.screensaver.ScreenSaverManager;
import com.evsavel.duprivacylock.LockManager;
import com.evsavel.duprivacylock.base.PasswordSettings;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.duapps.antivirus.base.StatsReporter;
import com.evsavel.duprivacylock.c.CoreDataSource;
import com.evsavel.duprivacylock.c.SafetyState;
import com.evsavel.duprivacylock.c.StayNotificationManager;
import com.d.emergency.EmergencyManager;
import com.d.emergency.data.EmergencyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the indicator's tab listener and as a PermissionManager callback;
 * onScanComplete and onAction have empty bodies, so those callbacks change nothing here.
 */
public class MainActivity extends MainTabHost implements PermissionCallback, OnTabSelectedListener, ScanCallback, ActionCallback {
    /**
     * Action handled by the receiver below; a sender asks for a recolor by putting a negative
     * "setcurrenttab" extra and, optionally, a positive "trash" extra to force the orange trash
     * color.
     */
    private static final String BROADCAST_FOR_UPDATE_TOP_COLOR = "broadcast_for_update_top_color";
    private static final String VIEW_PAGER_IN_HOME_PAGE_POSITION_CHANGE = "view_pager_in_home_page_position_change";
    /**
     * Holds the launch time from onCreate until onDestroy overwrites it with the elapsed
     * milliseconds and reports that value.
     */
    private long startTime;
    private SimpleViewPagerIndicator indicator;
    /**
     * Starts as SAFE but is overwritten by refreshSecurityState, which the color, drawer-header
     * and tab-jump code call before reading this field.
     */
    ScanState securityState = ScanState.SAFE;
    /**
     * Kept as a field so the update dialog's cancel listener can dismiss the same instance that
     * was shown.
     */
    CustomDialog dialog;
    /**
     * Filled by initTabs before any view exists; its order is the pager order, and its size sets
     * the offscreen page limit so every tab page stays alive.
     */
    private List<TabInfo> tabItems = new ArrayList<TabInfo>();
    private ViewGroup drawerList;
    /**
     * The drawer row whose title equals the swipe string; populateDrawer sets it and leaves it
     * null when the swipe item is absent.
     */
    View swipeGuideView;
    ToolbarHelper titleBar;
    DrawerLayout drawerLayout;
    ConfirmDialog permissionDialog;
    /**
     * True while the orange trash color was applied without the user opening the trash tab; while
     * set, onTabSelected ignores every tab but the trash type and onResume skips the antivirus
     * recolor, and only selecting the trash tab clears it.
     */
    private boolean trashHighlighted;

    /**
     * Maps a language code to a state index without regard to case: "JA" gives 1, "zh" gives 2,
     * and anything else, such as "en", gives 0.
     */
    private int languageToIndex(String language) {
        int index = 0;
        if (language.equalsIgnoreCase("ja")) {
            index = 1;
        } else if (language.equalsIgnoreCase("zh")) {
            index = 2;
        }
        return index;
    }

    /**
     * Set only when the "enter" extra is non-empty, so an intent without it keeps the value from
     * an earlier intent.
     */
    private String enterSource;
    /**
     * Set to true by onStart or onNewIntent when the "tip_cancel_virus" extra is present; nothing
     * in this class sets it back to false.
     */
    public boolean cancelVirusTip = false;
    /**
     * Maps tab names to pager positions; callers unbox the Integer that get returns, so only the
     * three keys put by initTabs may be looked up.
     */
    Map<String, Integer> mapIndex = new HashMap<String, Integer>();
    ViewPager viewPager;
    TabPagerAdapter mPagerAdapter;
    /**
     * Records that the last selected tab was of the antivirus type, so onResume can restore its
     * color after another screen changed the bars.
     */
    boolean antivirusTabSelected = false;
    /**
     * Records that the last selected tab was of the trash type, so onResume recomputes orange or
     * blue from the clean time.
     */
    private boolean trashTabSelected = false;
    private static final String TAG = "MainActivity";

    /**
     * Starts at zero, so the first back press is more than a second after it and shows the exit
     * toast instead of exiting.
     */
    private long lastBackPressTime;

    /**
     * Ensures the trigger entrance animation runs once per activity instance, even though onResume
     * calls it on each resume.
     */
    private boolean triggerShown;

    /**
     * Starts at 0 and is post-incremented for each runtime request, so each request gets its own
     * code; AppPrefs keeps the first-request flag per code.
     */
    private int permissionRequestCode;
    /**
     * Compared against in onActivityResult to decide whether to re-check the storage permissions
     * and report success.
     */
    private static final int REQUEST_CODE_PERMISSIONS_ENTRANCE_REQUEST = 10010;
    /**
     * Group name to permission list; getPermissionGroups rebuilds its single "storage" entry and
     * onActivityResult walks it.
     */
    private Map<String, List<String>> securityPermissionGroups = new HashMap<String, List<String>>();

    /**
     * Default limits for the app-settings prompt in onRequestPermissionsResult; the remote config
     * listener can overwrite both at any time.
     */
    int maxPermissionPrompts = 5;
    int permissionPromptIntervalHours = 24;

    /**
     * Each call creates a fresh list with both storage permissions and puts it under "storage",
     * replacing any previous list, so the map holds one group no matter how often it is called.
     */
    @Override
    public Map<String, List<String>> getPermissionGroups() {
        List<String> list = new ArrayList<String>();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        securityPermissionGroups.put("storage", list);
        AppLog.d("PermissionsUtil", "send request permission group size = " + securityPermissionGroups.keySet().size());
        return securityPermissionGroups;
    }

    /**
     * Re-requests at runtime only when a denied map is supplied and extraDeniedGroup is true; in
     * every other case the result is only logged.
     */
    @Override
    public void onPermissionResult(List<String> requestedPermissions,
                                   Map<String, List<String>> deniedPermissions, boolean extraDeniedGroup) {
        AppLog.d("PermissionsUtil", "NotifyResult called " + (deniedPermissions == null ? 0 : deniedPermissions.keySet().size()));
        if (deniedPermissions != null) {
            if (extraDeniedGroup) {
                requestPermissionGroups(deniedPermissions);
            }
        }
    }

    /**
     * Tabs are built before setContentView because initViews reads tabItems for the indicator
     * titles and the pager adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();

        // The platform accepts window features only before content is added, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        CardManager.init(EntranceType.ANTIVIRUS);

        setContentView(R.layout.activity_main);

        // The launch event is flushed at once instead of waiting for the reporter's own batching.
        EventReporter.getInstance(AntivirusApp.getInstance()).report("act1", "start_from_launcher", 1);
        EventReporter.getInstance(AntivirusApp.getInstance()).flush();
        initViews();

        // For example a Japanese locale yields language "ja", index 1, which becomes the app's
        // state code.
        int langCode = languageToIndex(getResources().getConfiguration().locale.getLanguage());
        AntivirusApp.getInstance().setStateCode(langCode);

        // A launch mark of -1 means no earlier launch was recorded; the mark is written now, but
        // the value is kept in a final local for the delayed task below.
        final boolean isFirst = AppPrefs.getLaunchMark(AntivirusApp.getInstance()) == -1;
        if (isFirst) {
            AppPrefs.setLaunchMark(AntivirusApp.getInstance());
        }
        // After 5000 ms the emergency update check runs, but only when this was not the first
        // launch, so a fresh install sees no update dialog.
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFirst) {
                    showEmergencyUpdateDialog();
                }
            }
        }, 5000);
        startTime = System.currentTimeMillis();

        // When the lock feature is supported and still needs an account, the first account of the
        // requested type is bound; with no such account the flag stays set and the next onCreate
        // tries again.
        if (AppLockChecker.isSupported()) {
            if (PasswordSettings.needBindAccount(getApplicationContext())) {
                AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
                Account[] accounts = manager.getAccountsByType("com.google");
                if (accounts.length > 0) {
                    LockSettings.setAccountName(accounts[0].name);
                    PasswordSettings.setNeedBindAccount(getApplicationContext(), false);
                }
            }
        }

        // Runs after initViews so the pager and mapIndex exist when the launch intent selects a
        // tab.
        handleLaunchIntent(getIntent());
        // Registers the permission-config listener; the prompt limits keep their defaults until
        // that listener fires.
        loadRemoteConfig();

        // Paired with removeCallback in onDestroy so the manager does not keep calling a destroyed
        // activity.
        PermissionManager.getInstance(this).addCallback(this);
    }

    /**
     * Reports a "home_page" JSON event whose source is the "extra_source" extra, or
     * "start_from_launcher" when that extra is absent; a JSON failure only skips the event.
     */
    private void handleSourceExtra(Intent intent) {
        String enterExtra = intent.getStringExtra("enter");
        if (!TextUtils.isEmpty(enterExtra)) {
            this.enterSource = enterExtra;
        }

        String source = intent.getStringExtra("extra_source");
        try {
            JSONObject homePageEvent = new JSONObject();
            homePageEvent.put("source", source == null ? "start_from_launcher" : source);
            EventReporter.getInstance(getApplicationContext()).reportJson("home_page", homePageEvent);
        } catch (JSONException e) {
            //Irrelevant
        }
    }

    /**
     * Builds the toolbar, drawer and pager and registers the color receiver; the toolbar must
     * exist before applyThemeColor can act, since that method does nothing while titleBar or
     * indicator is null.
     */
    private void initViews() {
        boolean subtitleEnabled =
            ConfigUtils.getBoolean(AppConfig.SUBTITLE_CONFIG, "enable", true);

        // With the subtitle config switched off, 0 is passed as the subtitle resource; the config
        // defaults to enabled when the key is missing.
        titleBar = ToolbarHelper.from(this, R.id.title_bar)
            .setTitle(R.string.main_avtivity_mobile_security)
            .setSubtitle(subtitleEnabled ? R.string.mian_subtitle : 0)
            .addButton(!AppPrefs.isMenuHotSeen()
                    && SwipeManager.getInstance().isAvailable()
                    && !SwipeManager.getInstance().isSwipeOn()
                    ? R.drawable.ic_menu_white_with_red_hot
                    : R.drawable.ic_menu_white, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppPrefs.isMenuHotSeen() && SwipeManager.getInstance().isAvailable()
                        && !SwipeManager.getInstance().isSwipeOn()) {
                        AppPrefs.setMenuHotSeen(true);
                        titleBar.setMenuIcon(R.drawable.ic_menu_white);
                    }

                    drawerLayout.openDrawer(Gravity.START);
                }
            })
            .addButton(R.drawable.ic_trigger_box, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, TriggerActivity.class);
                    startActivity(intent);
                }
            })
            .apply();

        // The listener keeps AppPrefs in step with the drawer's open state and clears the menu
        // hint on open, so opening the drawer by edge swipe also removes the red dot.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
                AppPrefs.setDrawerOpen(true);
                EventReporter.getInstance(getApplicationContext()).report("inapp_menu", "present", 1);
                if (!AppPrefs.isMenuHotSeen() && SwipeManager.getInstance().isAvailable()
                        && !SwipeManager.getInstance().isSwipeOn()) {
                    AppPrefs.setMenuHotSeen(true);
                    titleBar.setMenuIcon(R.drawable.ic_menu_white);
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                AppPrefs.setDrawerOpen(false);
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        // The drawer header acts as a shortcut to the full antivirus screen and reports a menu
        // click first.
        View pageContainer = drawerLayout.findViewById(R.id.slide_menu_top_view_container);
        pageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.getInstance(getApplicationContext()).report("inapp_menu", "click", 1);
                Intent intent = new Intent(MainActivity.this, AntivirusMainActivity.class);
                startActivity(intent);
            }
        });

        drawerList = (ViewGroup) findViewById(R.id.menuContainer);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerActionReceiver();

        populateDrawer();

        // The indicator uses this activity as its tab-selection listener and shares the pager; the
        // adapter is given the same tabItems list, so titles and pages line up by position.
        if (null != viewPager) {
            indicator = (SimpleViewPagerIndicator) findViewById(R.id.id_indicator);
            indicator.setViewPager(viewPager);
            indicator.setListener(this);
            indicator.setWhosListener(this);
            indicator.setOnPageInViewPagerSelectedListener(this);
            indicator.setTitles(this.getTabTitles());
            mPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabItems);
            // Whether the launch came from the privacy notification is passed to the restore task
            // that runs after the pager is set up.
            boolean isUnreadInfoSecuirty = getIntent().getBooleanExtra("from_notification_intent_privacy", false);
            // On the first layout, a safe device whose last clean is over two minutes old starts
            // in orange and marks trashHighlighted, which then holds the orange until the trash
            // tab is chosen.
            refreshSecurityState();
            if (securityState == ScanState.HAVE_TRASH) {
                trashHighlighted = true;
                setStatusBarColor(AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_orange));
                applyThemeColor(AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_orange));
            }

            // The tab restore runs 20 ms later through the pager's message queue, after the
            // current setup code has returned.
            viewPager.postDelayed(new TabRestoreTask(this, this, isUnreadInfoSecuirty), 20);

            // With three tabs the limit is 3, more than the two neighbors any page can have, so no
            // tab page is destroyed while swiping.
            viewPager.setOffscreenPageLimit(tabItems.size());
        }
    }

    /**
     * Items are added in a fixed order (settings, screen saver, swipe, call block, share, rate,
     * feedback); the swipe, call-block and rate items appear only when their conditions hold, so
     * the drawer has between four and seven rows.
     */
    private List<DrawerItem> buildDrawerItems() {
        List<DrawerItem> drawerItems =
            new ArrayList<DrawerItem>();

        DrawerItem item = new DrawerItem();
        item.setIcon(R.drawable.ic_menu_setting, getApplicationContext());
        item.setTitle(getString(R.string.drawer_menu_setting));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close the left menu
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
        drawerItems.add(item);

        item = new DrawerItem();
        item.setIcon(R.drawable.ic_menu_screen, getApplicationContext());
        item.setTitle(getString(R.string.screen_saver_card_title));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(MainActivity.this, ChargingSettingsActivity.class));
            }
        });
        drawerItems.add(item);

        // The swipe item exists only when swipe is available; a click opens swipe directly when it
        // is on, with "drawer" as the source, and otherwise opens the page that starts swipe
        // setup.
        if (SwipeManager.getInstance().isAvailable()) {
            item = new DrawerItem();
            item.setIcon(R.drawable.ic_menu_swipe, getApplicationContext());
            item.setTitle(getString(R.string.swipe_guide_splash_line_one));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //close the left menu
                    drawerLayout.closeDrawer(Gravity.START);

                    if (SwipeManager.getInstance().isSwipeOn()) {
                        SwipeManager.getInstance().openSwipe
                           (getApplicationContext(), "drawer");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, ActivityForStartSwipeSettingPage.class);
                        startActivity(intent);
                    }
                }
            });
            // The "new" badge stays until the swipe menu is marked seen elsewhere; this builder
            // only reads the flag.
            if (!AppPrefs.isSwipeMenuSeen()) {
                item.setShowNew(true);
            }
            drawerItems.add(item);
        }

        if (RensaZaFlags.isAvailable()) {
            item = new DrawerItem();
            item.setIcon(R.drawable.ic_menu_call_block, getApplicationContext());
            item.setTitle(getString(R.string.whothat_title));
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawer(Gravity.START);
                    startActivity(new Intent(MainActivity.this, WhoatsThatSettingActivity.class));
                }
            });
            drawerItems.add(item);
        }

        item = new DrawerItem();
        item.setIcon(R.drawable.ic_menu_share, getApplicationContext());
        item.setTitle(getString(R.string.drawer_menu_share));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close the left menu
                drawerLayout.closeDrawer(Gravity.START);

                // Wraps a plain-text share intent in a chooser, so the user picks the target app
                // each time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
                intent = Intent.createChooser(intent, getString(R.string.share_title));
                startActivity(intent);
            }
        });
        drawerItems.add(item);

        // The rate item is left out for region "ID" and whenever the screen saver reports a
        // non-empty channel id.
        if (!"ID".equals(RegionHelper.getRegion())
            && TextUtils.isEmpty(ScreenSaverManager.getInstance(getApplicationContext()).getChannelId())) {
            item = new DrawerItem();
            item.setIcon(R.drawable.ic_menu_rate, getApplicationContext());
            item.setTitle(getString(R.string.drawer_menu_rate));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //close the left menu
                    drawerLayout.closeDrawer(Gravity.START);

                    // Uri.encode escapes the equals signs, so the store link ends in
                    // "&referrer=referrer%3Dutm_source%3Dmenu"; if no app takes the market link,
                    // the web page is tried, and if that fails too only a toast appears.
                    try {
                        String referrer = "referrer=utm_source=menu";
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName() + "&referrer=" + Uri.encode(referrer)));
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        } catch (Exception ee) {
                            Toast.makeText(getApplicationContext(), R.string.report_open_market_error_prompt, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            drawerItems.add(item);
        }

        item = new DrawerItem();
        item.setIcon(R.drawable.ic_menu_feedback, getApplicationContext());
        item.setTitle(getString(R.string.drawer_menu_feedback));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close the left menu
                drawerLayout.closeDrawer(Gravity.START);

                Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        drawerItems.add(item);
        return drawerItems;
    }

    /**
     * removeAllViews lets this run again without duplicating rows; each row is inflated against
     * drawerList for its layout params but added by hand, and the swipe row is found by comparing
     * titles.
     */
    private void populateDrawer() {
        List<DrawerItem> drawerItems = buildDrawerItems();
        drawerList.removeAllViews();
        for (int i=0; i<drawerItems.size(); i++) {
            DrawerItem drawerItem = drawerItems.get(i);

            View view = getLayoutInflater().inflate(R.layout.drawer_action_item, drawerList, false);

            drawerItem.bindView(view);

            // The title is compared as a string, so another item with the same title text would
            // also be taken as the swipe row, and the last match wins.
            if (getString(R.string.swipe_guide_splash_line_one)
                    .equals(drawerItem.getTitle())) {
                swipeGuideView = view;
            }

            drawerList.addView(view);
        }
    }

    /**
     * Returns the titles in tabItems order, which is the order the indicator shows and the pager
     * uses.
     */
    private String[] getTabTitles() {

        if (tabItems.size() == 0) {

        }
        List<String> result = new ArrayList<String>();
        for (TabInfo item : tabItems) {
            result.add(item.getTitle());
        }
        String[] titles = result.toArray(new String[result.size()]);
        return titles;

    }

    /**
     * List order is pager position: antivirus at 0, trash clean at 1, privacy at 2. The first
     * TabInfo argument is the type onTabSelected checks (0 antivirus, 2 trash), not the position.
     * mapIndex names positions, so "Tools" is position 1, the trash-clean tab; keep both in step
     * when reordering.
     */
    private void initTabs() {
        tabItems.clear();
        tabItems.add(new TabInfo(0, getString(R.string.antivirus_title)));
        tabItems.add(new TabInfo(2, getString(R.string.trash_clean_title)));
        tabItems.add(new TabInfo(1, getString(R.string.privacy_title)));

        mapIndex.clear();
        mapIndex.put("Antivirus", 0);
        mapIndex.put("Tools", 1);
        mapIndex.put("Privacy", 2);
    }

    /**
     * Only finishes this activity; the process and other activities are left as they are.
     */
    private void exitApp() {
        finish();
    }

    @Override
    public void onScanComplete() {

    }

    @Override
    public void onAction() {
    }

    /**
     * While trashHighlighted is set, only a trash-type tab passes the gate, so swiping past other
     * tabs keeps the orange. Type 0 takes the security color, type 2 clears the highlight and
     * shows orange when the last clean is over 120000 ms old, and any other type shows blue. For
     * example a clean 90 s ago gives 90000, not over 120000, so blue is used and the page event is
     * reported with false.
     */
    @Override
    public void onTabSelected(int idx) {
        AppLog.d("MainActivity", "当前页面是tab：" + idx);
        if ((trashHighlighted && tabItems.get(idx).getType() == 2) || !trashHighlighted) {
            if (tabItems.get(idx).getType() == 0) {
                applyThemeColor(getStatusColor());
                setStatusBarColor(getStatusColor());
                antivirusTabSelected = true;
                trashTabSelected =false;
            } else if (tabItems.get(idx).getType() == 2) {
                antivirusTabSelected = false;
                trashTabSelected = true;
                trashHighlighted = false;
                long clearTime = TrashStats.getLastCleanTime(AntivirusApp.getInstance());
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - clearTime;
                if (interval > 2 * 60 * 1000) {
                    applyThemeColor(AntivirusApp.getInstance().getResources().getColor(
                        R.color.trash_clean_center_circle_orange));
                    setStatusBarColor(AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_orange));
                    CleanTrashTabFragment.reportPageEvent("page", "show", "trash", true);
                } else {
                    applyThemeColor(getResources().getColor(R.color.main_activity_color_blue));
                    setStatusBarColor(getResources().getColor(R.color.main_activity_color_blue));
                    CleanTrashTabFragment.reportPageEvent("page", "show", "trash", false);
                }
            } else {
                applyThemeColor(getResources().getColor(R.color.main_activity_color_blue));
                setStatusBarColor(getResources().getColor(R.color.main_activity_color_blue));
                antivirusTabSelected = false;
                trashTabSelected = false;
            }
        }
    }

    /**
     * On newer SDKs, stopping while the lock screen is not showing marks the app active; while the
     * lock is showing the flag is left untouched.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(!AntivirusApp.isOldSdk) {
            if (!LockManager.getInstance().isLockShowing()) {
                AntivirusApp.getInstance().setActive(true);
            }
        }
    }

    /**
     * An open drawer is closed first and consumes the press. Otherwise a press at t=5000 shows the
     * toast and stores 5000; a second press at 5800 is 800 ms later, not over 1000, so it reports
     * and exits; a second press at 6200 is 1200 ms later, so it shows the toast again and resets
     * the timer.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        long currentTime = System.currentTimeMillis();

        if (currentTime - lastBackPressTime > 1000l) {
            lastBackPressTime = currentTime;
            Toast.makeText(this, R.string.antivirus_scan_back_press, Toast.LENGTH_SHORT).show();
        } else {
            EventReporter.getInstance(getApplicationContext()).report("fast_scan", "fsddce", 1);
            exitApp();
        }
    }

    /**
     * Reapplies colors because another screen may have changed the security or trash state: the
     * antivirus tab only while no trash highlight is pending, and the trash tab by recomputing the
     * two-minute rule. It then refreshes the drawer header, the privacy red dot and the tab
     * events, and starts the trigger animation on the first resume only.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (antivirusTabSelected && !trashHighlighted) {
            applyThemeColor(getStatusColor());
            setStatusBarColor(getStatusColor());
        }
        if (trashTabSelected) {
            long clearTime = TrashStats.getLastCleanTime(AntivirusApp.getInstance());
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - clearTime;
            if (interval > 2 * 60 * 1000) {
                applyThemeColor(AntivirusApp.getInstance().getResources().getColor(
                    R.color.trash_clean_center_circle_orange));
                setStatusBarColor(AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_orange));
            } else {
                applyThemeColor(getResources().getColor(R.color.main_activity_color_blue));
                setStatusBarColor(getResources().getColor(R.color.main_activity_color_blue));
            }
        }
        refreshDrawerHeader();

        if (viewPager != null) {
            // The indicator is looked up again by id; the red dot goes on the "Privacy" position,
            // which is 2.
            SimpleViewPagerIndicator indicator = (SimpleViewPagerIndicator) findViewById(R.id.id_indicator);
            if (RedDotManager.getInstance().shouldShowDot()) {
                indicator.showRedDot(mapIndex.get("Privacy"));
            } else {
                indicator.hideRedDot(mapIndex.get("Privacy"));
            }
        }

        // These presence events are sent on every resume; the privacy one only when the lock
        // feature is supported.
        EventReporter.getInstance(this).report("tab_virus", "present", 1);
        if (AppLockChecker.isSupported()) {
            EventReporter.getInstance(this).report("tab_privacy", "present", 1);
        }
        EventReporter.getInstance(this).report("tab3_key", "present", 1);
        animateTriggerEntrance(titleBar);
        AppLog.d("CleanTrashTabFragment", "MainActivity onResume");
    }

    /**
     * Acts only when emergency data exists: state 1 offers the new-version dialog, state 2 the
     * old-version dialog, and any other state shows nothing. The state is checked first so the
     * data read afterward matches it.
     */
    final void showEmergencyUpdateDialog() {
        EmergencyManager checker = EmergencyManager.getInstance();
        int state = checker.checkEmergencyState(this);
        final EmergencyData update = EmergencyManager.getData();

        if (update != null) {
            switch (state) {
                case 1:
                    dialog = new CustomDialog(this);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(R.string.emergency_update_dialog_content_new_version);
                    dialog.setNegativeButton(R.string.common_cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }
                    );
                    dialog.setPositiveButton(R.string.emergency_update_dialog_ok_new_version,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The market link for this package is the default, and a non-empty
                                // URL from the update data replaces it; if no activity takes the
                                // link, the store web page is opened instead, and the install
                                // event is reported afterward.
                                String packageUri = "market://details?id=" + getPackageName();

                                if (null != update && !TextUtils.isEmpty(update.getUrl())) {
                                    packageUri = update.getUrl();
                                }

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(packageUri));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    packageUri = "https://play.google.com/store/apps/details?id=" + getPackageName();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(packageUri));
                                    startActivity(intent);
                                }
                                EventReporter.getInstance(getApplicationContext()).report(
                                    "e_u_d",
                                    "install",
                                    1);
                            }
                        }
                    );
                    dialog.setMessageTopMargin(getResources().getDimensionPixelSize(
                        R.dimen.common_dialog_message_top));
                    dialog.show();
                    break;
                case 2:
                    dialog = new CustomDialog(this);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(
                        R.string.emergency_update_dialog_content_old_version);
                    dialog.setNegativeButton(R.string.common_cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }
                    );
                    dialog.setPositiveButton(R.string.emergency_update_dialog_ok_old_version,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The old-version path opens the store web page and reports the
                                // event only when that start succeeds; on failure only a toast is
                                // shown.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(intent);
                                    EventReporter.getInstance(getApplicationContext()).report(
                                        "e_u_d",
                                        "uninstall",
                                        2);
                                } catch (Exception ee) {
                                    Toast.makeText(getApplicationContext(), R.string.report_open_market_error_prompt, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    );
                    dialog.setMessageTopMargin(getResources().getDimensionPixelSize(
                        R.dimen.common_dialog_message_top));
                    dialog.show();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Turns the start timestamp into a stay duration, for example created at 1000 and destroyed at
     * 61000 gives 60000 ms reported. It then releases the receiver and the permission callback,
     * and dismisses a showing permission dialog so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        startTime = System.currentTimeMillis() - startTime;
        ScanReporter.reportStayTime(startTime);

        unregisterActionReceiver();
        PermissionManager.getInstance(this).removeCallback(this);
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }
    }

    /**
     * setIntent is not called, so getIntent keeps returning the intent that created the activity;
     * the new intent is handled here and its tip extra is checked here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
        if (null != intent
            && intent.getBooleanExtra("tip_cancel_virus", false)) {
            EventReporter.getInstance(AntivirusApp.getInstance()).report("pv_aas","pvsc",1);
            // The seven-day push event is sent only for users with more than three usage days, for
            // example four days qualifies and three does not.
            if (AppPrefs.getUsageDays() > 3) {
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("push_for_seven_days","pfsvi7d",1);
            }
            cancelVirusTip = true;
        }
    }

    /**
     * Runs on every start, so while the creating intent carries "tip_cancel_virus" these events
     * are sent again each time the activity returns to the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (null != getIntent()
            && getIntent().getBooleanExtra(
            "tip_cancel_virus", false)) {
            EventReporter.getInstance(AntivirusApp.getInstance()).report("pv_aas", "pvsc", 1);
            if (AppPrefs.getUsageDays() > 3) {
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("push_for_seven_days","pfsvi7d",1);
            }
            cancelVirusTip = true;
        }
    }

    public String getEnterSource() {
        return this.enterSource;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * For the entrance request code, checks every permission of every group and stops at the first
     * one missing; the success toast appears only when none is missing, which is also the outcome
     * when the group map is still empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSIONS_ENTRANCE_REQUEST) {
            boolean granted = true;
            for (String cate : securityPermissionGroups.keySet()) {
                if (granted) {
                    for (String perm : securityPermissionGroups.get(cate)) {
                        if(!PermissionUtil.hasPermission(this, perm)) {
                            granted = false;
                            AppLog.d("PermissionsUtil", perm + "权限被拒绝");
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            if (granted) {
                Toast.makeText(this, R.string.permission_request_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the trigger once per instance when its switch is on, which is the default. The view
     * shakes between -8 and 8 px for 500 ms, and CycleInterpolator(3) makes that three full
     * swings. The shake starts after a remotely configured delay that defaults to 2000 ms, and the
     * toolbar is re-applied when it ends, or at once when the switch is off.
     */
    private void animateTriggerEntrance(final ToolbarHelper titleBar) {
        if (!triggerShown) {
            triggerShown = true;
            boolean isTriggerShow = SwitchConfig.isOn(CardType.TRIGGER.getValue(), "home", true);
            if (isTriggerShow) {
                EventReporter.getInstance(getApplicationContext()).report("trigger", "entrance_show", 1);
                titleBar.showTrigger();
                final ObjectAnimator animator = ObjectAnimator
                    .ofFloat(titleBar.triggerView, View.TRANSLATION_X, -8, 8);
                animator.setDuration(500);
                animator.setInterpolator(new CycleInterpolator(3));
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        titleBar.apply();
                    }
                });
                int animDelayTime = ConfigUtils.getInt("57e23b2f7eae06ba8927e630",
                    "animDelayMillis", 2000);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                    }
                }, animDelayTime);
            } else {
                titleBar.apply();
            }
        }
    }

    /**
     * Only a color broadcast with a negative "setcurrenttab" acts. With "setcurrenttab" -1 and
     * "trash" 3 it sets the orange highlight and returns early; with "trash" 0 it applies the
     * security color; a missing "setcurrenttab" reads as 0 and changes nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCAST_FOR_UPDATE_TOP_COLOR.equals(intent.getAction())) {
                int setcurrenttab = intent.getIntExtra("setcurrenttab", 0);
                if (setcurrenttab < 0) {
                    if (intent.getIntExtra("trash", 0) > 0) {
                        trashHighlighted = true;
                        applyThemeColor(AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_orange));
                        setStatusBarColor(AntivirusApp.getInstance().getResources().getColor(R.color.trash_clean_center_circle_orange));
                        return;
                    }
                    int statusColor = getStatusColor();
                    applyThemeColor(statusColor);
                    setStatusBarColor(statusColor);
                }
            }
        }
    };

    private void registerActionReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(VIEW_PAGER_IN_HOME_PAGE_POSITION_CHANGE);
        mIntentFilter.addAction(BROADCAST_FOR_UPDATE_TOP_COLOR);
        registerReceiver(receiver, mIntentFilter);
    }

    private void unregisterActionReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * A "tab" extra of "Privacy" or "Antivirus" selects that page. The antivirus notification flag
     * also selects Antivirus and reports an event chosen by the stay notification state (0, 1 or
     * 2; other states add nothing). The privacy flag selects Privacy, and an intent with neither
     * flag reports entry type 1 instead of 2.
     */
    private void handleLaunchIntent(Intent intent) {
        if (intent != null) {

            handleSourceExtra(intent);

            String tab = intent.getStringExtra("tab");
            //如果是隐私tab跳过来
            if ("Privacy".equals(tab)) {
                viewPager.setCurrentItem(mapIndex.get("Privacy"));
            } else if ("Antivirus".equals(tab)){
                viewPager.setCurrentItem(mapIndex.get("Antivirus"));
            }

            if (intent.getBooleanExtra("from_notification_intent_antivirus", false)) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(mapIndex.get("Antivirus"));
                }
                EventReporter.getInstance(getApplicationContext()).reportEntry(2);
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification",
                    "asnea",1);
                switch (StayNotificationManager.getInstance(AntivirusApp.getInstance()).notificationState) {
                    case 0:
                        EventReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification"
                            ,"asnbc"
                            ,1);
                        break;
                    case 1:
                        EventReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification"
                            ,"asnyc",1);
                        break;
                    case 2:
                        EventReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification"
                            , "asnrc", 1);
                        break;
                    default:

                        break;
                }
            } else if (intent.getBooleanExtra("from_notification_intent_privacy", false)) {
                EventReporter.getInstance(getApplicationContext()).reportEntry(2);
                EventReporter.getInstance(AntivirusApp.getInstance()).report("app_stay_notification"
                    ,"asnep",1);
                if (viewPager != null) {
                    viewPager.setCurrentItem(mapIndex.get("Privacy"));
                }
            } else {
                EventReporter.getInstance(getApplicationContext()).reportEntry(1);
            }
        }
    }

    /**
     * Does nothing until both the toolbar and the indicator exist; the indicator is invalidated so
     * the new color is drawn at once.
     */
    private void applyThemeColor(int color) {
        if (titleBar != null && indicator != null) {
            titleBar.setBackgroundColor(color);
            indicator.setIndicatorColor(color);
            indicator.invalidate();
        }
    }

    /**
     * Refreshes the state first, so calling it also updates securityState. UNKNOW gives yellow,
     * SAFE blue, DANGER red, and HAVE_TRASH falls to blue, because callers that want orange apply
     * it themselves.
     */
    final int getStatusColor() {
        refreshSecurityState();
        int color;
        if (this.securityState == ScanState.UNKNOW) {
            AppLog.d("MainActivity", "yellow");
            color = AntivirusApp.getInstance().getResources().getColor(R.color.main_activity_color_yellow);
        } else if (this.securityState == ScanState.SAFE) {
            AppLog.d("MainActivity", "blue");
            color = AntivirusApp.getInstance().getResources().getColor(R.color.main_activity_color_blue);
        } else if (this.securityState == ScanState.DANGER) {
            AppLog.d("MainActivity", "red");
            color = AntivirusApp.getInstance().getResources().getColor(R.color.main_activity_color_red);
        } else {
            AppLog.d("MainActivity", "have trash");
            color = AntivirusApp.getInstance().getResources().getColor(R.color.main_activity_color_blue);
        }
        return color;
    }

    /**
     * Status bar coloring exists only from API 21; the window must draw system bar backgrounds for
     * the color to show, and any failure is printed and ignored.
     */
    final void setStatusBarColor(int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the state and sets the drawer header's icon, background and text to match it;
     * nothing happens before the drawer layout exists.
     */
    final void refreshDrawerHeader() {
        if (drawerLayout != null) {
            ViewGroup topContainer = (ViewGroup) drawerLayout
                .findViewById(R.id.slide_menu_top_view_container);
            ImageView iconImage = (ImageView) drawerLayout
                .findViewById(R.id.slide_menu_top_antivirus_logo);
            TextView notice = (TextView) drawerLayout
                .findViewById(R.id.slide_menu_notice_text);
            refreshSecurityState();
            if (securityState == ScanState.SAFE) {
                notice.setText(R.string.current_state_blue_safe_description);
                iconImage.setImageResource(R.drawable.ic_menu_header_logo_safe);
                topContainer.setBackgroundResource(R.drawable.drawer_menu_header_background_safe);
            } else if (securityState == ScanState.DANGER) {
                // The danger text is formatted with the total issue count from the stay
                // notification manager, for example 3 is put into the string's placeholder.
                int count = StayNotificationManager.getInstance(AntivirusApp.getInstance())
                    .getTotalCount();
                notice.setText(String.format(
                    getResources().getString(R.string.have_risk_problem_bottom),
                    count));
                iconImage.setImageResource(R.drawable.ic_menu_header_logo_red);
                topContainer.setBackgroundResource(R.drawable.drawer_menu_header_background_red);
            } else if (securityState == ScanState.UNKNOW){
                // For an unscanned device the text depends on whether the engine is ready and the
                // virus database was fetched; if either is missing the user is told to scan now.
                boolean isVirusFetched = VirusEngine.isReady(AntivirusApp.getInstance()) && AppPrefs.hasFetchedVirusDb();
                if (isVirusFetched) {
                    notice.setText(R.string.never_scanned_notice_bottom);
                } else {
                    notice.setText(R.string.scan_right_now);
                }
                iconImage.setImageResource(R.drawable.ic_menu_header_logo_yellow);
                topContainer.setBackgroundResource(R.drawable.drawer_menu_header_background_yellow);
            } else if (securityState == ScanState.HAVE_TRASH) {
                iconImage.setImageResource(R.drawable.ic_menu_header_logo_orange);
                topContainer.setBackgroundResource(R.drawable.drawer_menu_header_background_orange);
                notice.setText(R.string.trash_found);
            }
        }
    }

    /**
     * UNKNOWN and NEVER_SCANNED both map to UNKNOW; SAFE maps to SAFE or HAVE_TRASH by the clean
     * time; any other state maps to DANGER. The result is written to the field and also returned.
     */
    private ScanState refreshSecurityState() {
        CoreDataSource manager = CoreDataSource.getInstance(this);
        SafetyState status = manager.getState();
        if (status != SafetyState.UNKNOWN && status != SafetyState.NEVER_SCANNED) {
            boolean isSafe = status == SafetyState.SAFE;
            this.securityState =
                isSafe ? ScanState.SAFE : ScanState.DANGER;
            if (isSafe) {
                // a safe device counts as having trash when the last clean is over two minutes old
                long clearTime = TrashStats.getLastCleanTime(AntivirusApp.getInstance());
                long currentTime = System.currentTimeMillis();
                long interval = currentTime - clearTime;
                if (interval > 2 * 60 * 1000) {
                    securityState = ScanState.HAVE_TRASH;
                }
            }
            return this.securityState;
        } else {
            this.securityState = ScanState.UNKNOW;
            return this.securityState;
        }
    }

    private void reportTabState(final String securityDiscription) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("action", securityDiscription);
            extra.put("state",
                securityState == ScanState.SAFE ? "safe" :
                    securityState == ScanState.DANGER ? "danger" :
                        securityState == ScanState.UNKNOW ? "unknow" : "have_trash");
            EventReporter.getInstance(AntivirusApp.getInstance()).reportJson(
                "l_t_view", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the pager to the "Tools" position, which is 1, only when the refreshed state is
     * HAVE_TRASH; every other state leaves the current page as it is.
     */
    final void jumpToToolsTabIfTrash() {
        refreshSecurityState();
        if (securityState != ScanState.DANGER && securityState != ScanState.UNKNOW) {
            if (securityState == ScanState.HAVE_TRASH) {
                AppLog.d(TAG, "当前为安全有垃圾状态，直接跳转至垃圾清理tab");

                if (null != viewPager && null != mapIndex) {
                    AppLog.d(TAG, "mViewpager.size() = " + viewPager.getChildCount());
                    AppLog.d(TAG, "当前为安全有垃圾状态，直接跳转至" + mapIndex.get("Tools") + "个tab.");
                    viewPager.setCurrentItem(mapIndex.get("Tools"));
                }
            }
        }
    }

    /**
     * Joins the lists of all groups into one runtime request, keeping any duplicates; the code is
     * post-incremented, so the first request uses 0 and the next uses 1.
     */
    private void requestPermissionGroups(Map<String, List<String>> perms) {
        List<String> notGrantedPerms = new ArrayList<String>();
        for (String cate : perms.keySet()) {
            AppLog.d("PermissionsUtil", "request permission .");
            notGrantedPerms.addAll(perms.get(cate));
        }
        if (notGrantedPerms.size() > 0) {
            ActivityCompat.requestPermissions(this,
                notGrantedPerms.toArray(new String[0]), permissionRequestCode++);
        }
    }

    /**
     * The result goes to PermissionManager first, so its callbacks run before the prompt logic
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasShowRationale = false;
        boolean anyDenied = false;
        for (int i=0; i < permissions.length; i++) {
            AppLog.d("PermissionsUtil", "权限：" + permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "被授予" : "被拒绝"));

            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                anyDenied = true;
                // A denial where no rationale should be shown, on the first request with this
                // code, clears that flag, shows a toast and returns, so the settings prompt is
                // skipped for that result. A denial that does want a rationale shows the toast at
                // most once per result.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    if (AppPrefs.isFirstPermissionRequest(requestCode)) {
                        AppPrefs.setFirstPermissionRequest(requestCode, false);
                        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (!hasShowRationale) {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                    hasShowRationale = true;
                }
            }
        }
        int hasRequested = AppPrefs.getPermissionPromptCount();
        long lastTimestamp = AppPrefs.getPermissionPromptTime();
        // The settings prompt needs a denial, a code already past its first request, fewer than
        // maxPermissionPrompts prompts so far, and more than permissionPromptIntervalHours since
        // the last prompt; with the default 24 hours that is 3600000 times 24, or 86400000 ms.
        if (anyDenied && !AppPrefs.isFirstPermissionRequest(requestCode) && hasRequested < maxPermissionPrompts && System.currentTimeMillis() - lastTimestamp > 3600000L * permissionPromptIntervalHours) {
            permissionDialog = new ConfirmDialog(this);
            permissionDialog.setTitle(R.string.permission_request_title);
            permissionDialog.setMessage(getString(R.string.request_message));
            permissionDialog.setPositiveButton(R.string.go_and_open, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    // Falls back to the general application settings screen when no activity
                    // handles the per-app details screen.
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    }
                    startActivity(intent);
                    permissionDialog.dismiss();
                }
            }, true);
            permissionDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionDialog.dismiss();
                }
            }, false);
            permissionDialog.setCancelable(false);
            permissionDialog.show();
            // The count and the time are stored only after the dialog is shown, so with the
            // default limit of 5 the sixth qualifying denial finds 5, not under 5, and shows
            // nothing.
            hasRequested ++;
            AppPrefs.setPermissionPromptCount(hasRequested);
            AppPrefs.setPermissionPromptTime(System.currentTimeMillis());
        }
    }

    /**
     * The listener rereads both limits whenever the permission config changes, falling back to 5
     * prompts and 24 hours when a key is missing.
     */
    private void loadRemoteConfig() {
        ConfigUtils.registerListener(AppConfig.PERMISSION_CONFIG, new ConfigUtils.ConfigChangeListener() {
            @Override
            public void onConfigChange() {
                maxPermissionPrompts = ConfigUtils.getInt(AppConfig.PERMISSION_CONFIG, "maxPermissionPrompts", 5);
                permissionPromptIntervalHours = ConfigUtils.getInt(AppConfig.PERMISSION_CONFIG, "permissionPromptIntervalHours", 24);
            }
        });
    }
}

/*
 * Runs a Wi-Fi security check screen driven by a small state machine in refreshState (INIT, CHECK,
 * SCANNING, NO_WIFI, RESULT), which does nothing until the window first gains focus. A TaskManager
 * runs five checks and reports through the TaskListener callbacks, which post messages to the
 * handler so each check's row is updated from the handler's thread. When the connection and
 * encryption results are both present, onAllTasksDone classifies the network, and scanEndAnimator
 * shows a status view and then, one second later, the result page. A connectivity broadcast
 * updates wifiConnected and re-enters refreshState, and scanned BSSIDs are kept in preferences as
 * one "###"-joined string.
 */
package com.duapps.tools.wifi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.library.util.ToastHelper;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.ShortcutDialog;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.SweepView;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.base.WifiModuleStats;
import com.duapps.antivirus.base.WifiView;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.card.CardLoader;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.ShortcutHelper;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.ui.HeaderInfoBuilder;
import com.duapps.resultcard.ui.ResultPage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives progress from the TaskManager as its TaskListener; every callback is turned into a
 * handler message whose arg1 is the event code (1 started, 2 ended, 3 result, 4 all done) and
 * whose arg2 is the task index 0 to 4.
 */
public class WiFiCheckActivity extends SingleInstanceActivity implements TaskListener {
    TitleBar titleBar;
    View settingView;
    private LinearLayout scanViewRoot;
    private FrameLayout adViewRoot;
    RelativeLayout beforeAdPage;
    ImageView settingEater;

    View scanView;
    private View noWifiView;
    TextView scanHintView;
    private TextView ssidView;
    private ImageView bigRing;
    private WifiView wifiView;
    private SweepView sweepView;
    private ImageView middleIcon;
    View statusView;
    TextView statusLineOne;
    TextView statusLineTwo;
    View hintView;

    View checkingLayout;

    /**
     * These four arrays are parallel and indexed by task number: 0 is the connection row, 1
     * encryption, 2 DNS, 3 ARP and 4 SSL, matching the indices given to the tasks in initState.
     */
    private View[] taskItemViews;
    private ImageView[] taskIcons;
    private TextView[] taskDescs;
    ProgressBar[] taskProgressBars;

    /**
     * Created in the constructor, so it is bound to the thread that builds the activity; task
     * callbacks post here and all row updates run on that thread.
     */
    Handler handler;
    private BroadcastReceiver wifiReceiver;

    /**
     * Current step of the check flow; refreshState reads it, and startChecking, startScanning,
     * showNoWifi and onAllChecksDone each set it to their own step.
     */
    ScanState state;
    boolean wifiConnected;
    /**
     * Holds the value returned by WifiUtils.getWifiBssid when scanning starts; refreshState
     * compares it with the current value to detect a network switch in the middle of a scan.
     */
    String lastSsid;

    // Scheduler
    private TaskManager scheduler;

    Animator enterAnimator;
    private Animator resultAnimator;
    private Animator scanEndAnimator;

    private float checkLayoutHeight;

    /**
     * One slot per task index, filled by message code 3; onAllTasksDone only reads slots 0 and 1.
     */
    TaskResult[] taskResults;
    private String enterSource;

    private View.OnClickListener settingClickListener;

    ShortcutDialog shortcutDialog;

    /**
     * Loaded from preferences in onCreate and written back with the current BSSID added each time
     * a result is shown.
     */
    private Set<String> visitedSsids = new HashSet<String>();

    /**
     * Starts as SAFE and is overwritten only by onAllTasksDone, so it keeps the last
     * classification until a later run replaces it.
     */
    EncryptionState securityLevel = EncryptionState.SAFE;

    private boolean windowVisible;

    // The text of result card
    private String safeTitle = AntivirusApp.getInstance().getResources().getString(R.string.scan_safe);
    /**
     * Together with safeTitle, this is the header text of the result page; both start as the safe
     * wording and onAllTasksDone replaces them to match securityLevel.
     */
    private String safeContent = AntivirusApp.getInstance().getResources()
            .getString(R.string.wifi_security_safe_content);
    /**
     * Set by the back press that leaves the screen; once true, the handler drops every message and
     * the delayed check in startChecking returns early, and nothing here clears it again.
     */
    boolean canceled;

    /**
     * Builds the handler and the connectivity receiver here rather than in onCreate, so both exist
     * before the receiver is registered and before any task callback can post.
     */
    public WiFiCheckActivity() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // After the user has backed out, late results from tasks that are still running
                // must not touch the views.
                if (canceled) {
                    Logger.logInfo("WiFiCheckActivity", "Current is canceled");
                    return;
                }
                // A scan interrupted by lost Wi-Fi is cancelled in refreshState, but callbacks
                // already queued could still arrive; dropping them keeps the no-Wi-Fi layout from
                // being repainted with task rows.
                if (state == ScanState.NO_WIFI) {
                    Logger.logInfo("WiFiCheckActivity", "No WiFi, Can't process message");
                    return;
                }
                // For example, a message with arg1 3 and arg2 1 stores the encryption result in
                // slot 1 and then updates the encryption row's icon.
                switch (msg.arg1) {
                case 1:
                    showTaskItem(msg.arg2);
                    break;
                case 2:
                    Logger.logError("WiFiCheckActivity", "Task is cancled");
                    break;
                case 3:
                    taskResults[msg.arg2] = (TaskResult) msg.obj;
                    applyTaskResult(msg.arg2, (TaskResult) msg.obj);
                    break;
                case 4:
                    onAllChecksDone();
                    break;
                default:
                    Logger.logError("WiFiCheckActivity", "Not supported type: " + msg.arg2);
                }
            }

        };

        // Watches connectivity changes for the life of the activity, from registration in onCreate
        // to unregistration in onDestroy.
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.logDebug("WiFiCheckActivity", "Action: " + action);
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // Refreshes the cached flag before refreshState, which decides between
                    // no-Wi-Fi, restart and nothing from this value and the current state.
                    wifiConnected = WifiUtils.isWifiConnected(WiFiCheckActivity.this);
                    refreshState();
                } else {
                    Logger.logError("WiFiCheckActivity", "Not supported action: " + action);
                }
            }
        };
    }

    /**
     * Views must be bound before initState, because the animators built there capture the view
     * fields at the moment they are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_check);

        settingEater = (ImageView) findViewById(R.id.setting_eater);

        // Loads the visited set before any scan can finish, since saveVisited rewrites the whole
        // preference from this set.
        loadVisited();

        titleBar = TitleBar.create(this, R.id.title_bar).setElevation(0)
                .setTitleRes(R.string.wifi_detection_title)
                .setBackgroundColor(getResources().getColor(R.color.primary_color)).setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        onBackPressed();
                    }
                }).setSettingsButton(R.drawable.wifi_check_refresh_selector, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatsReporter.getInstance(WiFiCheckActivity.this).report("wifi", "refresh", 1);
                        titleBar.hideSettings();
                        state = ScanState.INIT;
                        resultShown = false;
                        refreshState();
                    }
                }).hideSettings();

        // The order matters: initViews fills the view fields that createEnterAnimation,
        // createExitAnimation and createResultAnimation read inside initState.
        initViews();
        initState();

        // From here on, every connectivity change calls refreshState, which itself does nothing
        // until the window has first gained focus.
        registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Intent intent = getIntent();
        enterSource = intent.getStringExtra("enter");
        handleIntent(intent);

        // The broad catch keeps a failure while building or sending this stats event from stopping
        // onCreate.
        try {
            JSONObject json = new JSONObject();
            json.put("enter", enterSource);
            StatsReporter.getInstance(WiFiCheckActivity.this).reportJson("wifi_check", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CardLoader.preloadAds(EntranceType.WIFI_DEVICE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first scan starts on the first window focus rather than in onCreate, so the enter
        // animation runs on a laid-out, visible window; later focus changes are ignored.
        if (hasFocus && !windowVisible) {
            windowVisible = true;
            refreshState();
        }
    }

    @Override
    public void onBackPressed() {
        // Only after a result is shown, only while the first-seen flag is still set, and only with
        // a network connection does the first back press open the shortcut offer instead of
        // leaving; clearing the flag first keeps the offer to one time.
        if (resultShown && AppPreferences.isWifiCheckShortcutFirstSeen()
                && NetworkUtils.isNetworkConnected(WiFiCheckActivity.this)) {
            AppPreferences.setWifiCheckShortcutFirstSeen(false);
            showShortcutDialog();
        } else {
            // Sets canceled and stops the scheduler so that tasks still running cannot post
            // updates to a screen that is closing.
            super.onBackPressed();
            canceled = true;
            scheduler.cancel();
        }
    }

    /**
     * Unregisters the receiver that onCreate registered, and cancels the scheduler again in case
     * the activity is destroyed without a back press.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);

        windowVisible = false;
        scheduler.cancel();
    }

    private void initViews() {

        // Opens the system Wi-Fi settings from the no-Wi-Fi layout; if the view carries an Integer
        // tag, the click is first reported through reportAction with that tag as the task type.
        settingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    reportAction((Integer) obj, "click");
                }
                // A device with no activity for this settings action throws
                // ActivityNotFoundException, which is swallowed so the click simply does nothing.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (ActivityNotFoundException e) {
                }
            }
        };

        scanViewRoot = (LinearLayout) findViewById(R.id.scan_view_root);
        adViewRoot = (FrameLayout) findViewById(R.id.ad_view_root);
        beforeAdPage = (RelativeLayout) findViewById(R.id.before_ad_page);
        statusLineOne = (TextView) findViewById(R.id.status_line_one);
        statusLineTwo = (TextView) findViewById(R.id.status_line_two);
        middleIcon = (ImageView) findViewById(R.id.middle_icon);
        bindScanViews();
        bindCheckViews();
        statusView = findViewById(R.id.status);

        settingView = findViewById(R.id.setting);
        settingView.setOnClickListener(settingClickListener);
    }

    /**
     * Builds the task list and the three animators once per activity; a rescan reuses them and
     * only calls scheduler.reset() again.
     */
    private void initState() {
        state = ScanState.INIT;

        // Five slots, one for each task index 0 to 4 that is passed to the task constructors
        // below.
        taskResults = new TaskResult[5];
        wifiConnected = WifiUtils.isWifiConnected(this);

        // The order in this list differs from the index order, but each task carries its own
        // index, and that index is what comes back in the callbacks and selects the row.
        final List<WifiTask> tasks = new ArrayList<WifiTask>();
        tasks.add(new EncryptionCheckTask(1));
        tasks.add(new ConnectionCheckTask(0));
        tasks.add(new DelayedTaskTwo(2));
        tasks.add(new DelayedTaskOne(3));
        tasks.add(new DelayedTaskThree(4));
        scheduler = new TaskManager(tasks, this);

        checkLayoutHeight = getResources().getDimension(R.dimen.check_layout_height);

        createEnterAnimation();

        createExitAnimation();

        createResultAnimation();
    }

    /**
     * Fades in the ring and sweep, grows the Wi-Fi icon, slides the checking rows up from
     * checkLayoutHeight to 0, and starts the sweep rotation, all together over 500 ms.
     */
    private void createEnterAnimation() {

        ObjectAnimator bigRingAlpha = ObjectAnimator.ofFloat(bigRing, "alpha", 0, 1.0f);
        bigRingAlpha.setDuration(500);

        ObjectAnimator wifiViewScaleX = ObjectAnimator.ofFloat(wifiView, "scaleX", 0, 1.0f);
        wifiViewScaleX.setDuration(500);
        ObjectAnimator wifiViewScaleY = ObjectAnimator.ofFloat(wifiView, "scaleY", 0, 1.0f);
        wifiViewScaleY.setDuration(500);

        ObjectAnimator sweepViewAlpha = ObjectAnimator.ofFloat(sweepView, "alpha", 0, 1.0f);
        sweepViewAlpha.setDuration(500);

        ObjectAnimator checkingLayoutTranlate = ObjectAnimator.ofFloat(checkingLayout, View.TRANSLATION_Y,
                checkLayoutHeight, 0);
        checkingLayoutTranlate.setDuration(500);

        // This rotation repeats forever, so the enter set never ends by itself; resultAnimator and
        // scanEndAnimator each cancel enterAnimator when they end, to stop the spinning.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(sweepView, "rotation", 0, 360);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet set = new AnimatorSet();
        // Every animator joins with play(), so all of them start at the same moment.
        set.play(bigRingAlpha).with(wifiViewScaleX).with(wifiViewScaleY).with(checkingLayoutTranlate)
                .with(sweepViewAlpha).with(rotate);
        enterAnimator = set;
    }

    /**
     * Builds the no-Wi-Fi transition and stores it in resultAnimator, which showNoWifi starts: the
     * checking rows slide down out of view while the icon shrinks and the sweep and hint fade out,
     * and then the no-Wi-Fi icon, hint and settings button fade in.
     */
    private void createExitAnimation() {
        ObjectAnimator wifiViewScaleX = ObjectAnimator.ofFloat(wifiView, "scaleX", 1.0f, 0);
        wifiViewScaleX.setDuration(500);
        ObjectAnimator wifiViewScaleY = ObjectAnimator.ofFloat(wifiView, "scaleY", 1.0f, 0);
        wifiViewScaleY.setDuration(500);

        ObjectAnimator sweepViewAlpha = ObjectAnimator.ofFloat(sweepView, "alpha", 1.0f, 0);
        sweepViewAlpha.setDuration(500);

        ObjectAnimator scanHintViewAlpha = ObjectAnimator.ofFloat(scanHintView, "alpha", 1.0f, 0);
        scanHintViewAlpha.setDuration(500);

        ObjectAnimator checkingLayoutTranlate = ObjectAnimator.ofFloat(checkingLayout, View.TRANSLATION_Y, 0,
                checkLayoutHeight);
        checkingLayoutTranlate.setDuration(500);
        // Once the rows are out of view, they are removed and the hint text and the settings
        // button are swapped in, so the following fade-ins show the no-Wi-Fi content.
        checkingLayoutTranlate.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                checkingLayout.setVisibility(View.GONE);
                scanHintView.setText(R.string.wifi_not_available_hint);
                settingView.setVisibility(View.VISIBLE);
                settingEater.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator noWifiAlpha = ObjectAnimator.ofFloat(noWifiView, "alpha", 0.0f, 1.0f);
        noWifiAlpha.setDuration(500);

        ObjectAnimator hintViewAlpha = ObjectAnimator.ofFloat(scanHintView, "alpha", 0, 1.0f);
        hintViewAlpha.setDuration(500);

        ObjectAnimator hintViewAlphaAfterNoWifi = ObjectAnimator.ofFloat(scanHintView, "alpha", 0, 1.0f);
        hintViewAlphaAfterNoWifi.setDuration(500);

        ObjectAnimator settingViewAlpha = ObjectAnimator.ofFloat(settingView, "alpha", 0, 1.0f);
        settingViewAlpha.setDuration(500);

        // Each before() call queues an animator to start when checkingLayoutTranlate ends, so the
        // four fade-ins run together from 500 ms to 1000 ms.
        AnimatorSet set = new AnimatorSet();
        set.play(checkingLayoutTranlate).with(wifiViewScaleX).with(wifiViewScaleY).with(sweepViewAlpha)
                .with(scanHintViewAlpha).before(hintViewAlpha).before(noWifiAlpha).before(hintViewAlphaAfterNoWifi)
                .before(settingViewAlpha);
        resultAnimator = set;
        // Stops the endless sweep rotation that enterAnimator started.
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                enterAnimator.cancel();
            }
        });

    }

    /**
     * Builds scanEndAnimator, which onAllChecksDone starts: after a 500 ms delay the checking rows
     * slide down for 500 ms, then the scan view fades and shrinks for 500 ms, so the set ends
     * about 1500 ms after start.
     */
    private void createResultAnimation() {

        ObjectAnimator scanViewAlpha = ObjectAnimator.ofFloat(scanView, View.ALPHA, 1.0f, 0f);
        scanViewAlpha.setDuration(500);
        ObjectAnimator scanViewScaleX = ObjectAnimator.ofFloat(scanView, View.SCALE_X, 1.0f, 0f);
        scanViewScaleX.setDuration(500);
        ObjectAnimator scanViewScaleY = ObjectAnimator.ofFloat(scanView, View.SCALE_Y, 1.0f, 0f);
        scanViewScaleY.setDuration(500);
        ObjectAnimator checkViewTranlate = ObjectAnimator.ofFloat(checkingLayout, View.TRANSLATION_Y, 0,
                checkLayoutHeight);
        checkViewTranlate.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        // The delay lets the last row's final icon stay visible briefly before the transition
        // begins.
        set.setStartDelay(500);
        // after() makes the fade and scale of the scan view wait until the slide of the checking
        // layout has ended.
        set.play(scanViewAlpha).with(scanViewScaleX).with(scanViewScaleY).after(checkViewTranlate);

        // When the slide ends, the status view takes the place of the scan view and the checking
        // rows.
        checkViewTranlate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scanView.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
            }
        });
        scanEndAnimator = set;
        // On the end of the whole set, the result is fixed: resultShown is set for onBackPressed,
        // the BSSID is saved, and the status lines are chosen from securityLevel.
        scanEndAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                enterAnimator.cancel();
                resultShown = true;
                saveVisited();

                String lineOne;
                String lineTwo;
                // UNENCRPY and UNREACHED both report safe=false but show different text; any state
                // other than SAFE or UNENCRPY takes the unreachable wording.
                if (securityLevel == EncryptionState.SAFE) {
                    lineOne = getString(R.string.scan_safe);
                    lineTwo = getString(R.string.wifi_safe_check_line_one);
                    WifiModuleStats.reportEventWithExtra("wifi_security_result", "show", "safe", true);
                } else if (securityLevel == EncryptionState.UNENCRPY) {
                    lineOne = getString(R.string.wifi_unsafe_check_line_one);
                    lineTwo = getString(R.string.wifi_unsafe_check_line_two);
                    WifiModuleStats.reportEventWithExtra("wifi_security_result", "show", "safe", false);
                } else {
                    lineOne = getString(R.string.wifi_unreach_check_line_one);
                    lineTwo = getString(R.string.wifi_unreach_check_line_two);
                    WifiModuleStats.reportEventWithExtra("wifi_security_result", "show", "safe", false);
                }
                statusLineOne.setText(lineOne);
                statusLineTwo.setText(lineTwo);
                beforeAdPage.setBackgroundColor(getResources().getColor(R.color.primary_color));
                beforeAdPage.setVisibility(View.VISIBLE);
                beforeAdPage.setBackgroundColor(getResources().getColor(R.color.primary_color));
                hintView.setVisibility(View.GONE);

                // Waits one more second after the status view appears, so about 2.5 s pass from
                // onAllChecksDone to showResultPage.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 跳转结果页
                        showResultPage();
                    }
                }, 1000);

            }

        });
    }

    /**
     * Dispatches on state each time the window first gains focus, connectivity changes, or the
     * user asks for a rescan; CHECK and RESULT only log, because the delayed step in startChecking
     * and the end of the animation move those states forward.
     */
    final void refreshState() {
        // Before the first window focus, no state change happens, so a connectivity broadcast that
        // arrives early is ignored apart from updating wifiConnected.
        if (windowVisible) {
            switch (state) {
            case INIT:
                Logger.logDebug("WiFiCheckActivity", "INIT, Is WiFi connected: " + wifiConnected);
                startChecking();
                break;
            case CHECK:
                Logger.logDebug("WiFiCheckActivity", "CHECK, Is WiFi connected: " + wifiConnected);
                break;
            case SCANNING:
                Logger.logDebug("WiFiCheckActivity", "SCANNING, Is WiFi connected: " + wifiConnected);
                if (!wifiConnected) {
                    scheduler.cancel();
                    showNoWifi();
                } else {
                    // lastSsid is null until the first delayed check in startChecking sets it, so
                    // a change can only be detected after scanning has really begun.
                    if (lastSsid != null) {
                        String currentWifiBssid = WifiUtils.getWifiBssid(this);
                        // A different value means the device joined another network during the
                        // scan; the scheduler is cancelled and the recursive call with state INIT
                        // goes straight into startChecking for the new network.
                        if (!lastSsid.equals(currentWifiBssid)) {
                            scheduler.cancel();
                            state = ScanState.INIT;
                            refreshState();
                        }
                    }
                }
                break;
            case NO_WIFI:
                Logger.logDebug("WiFiCheckActivity", "NO_WIFI, Is WiFi connected: " + wifiConnected);
                // Recovery from no Wi-Fi starts a full check again, including the one-second
                // confirmation delay.
                if (wifiConnected) {
                    startChecking();
                }
                break;
            case RESULT:
                Logger.logDebug("WiFiCheckActivity", "RESULT, Is WiFi connected: " + wifiConnected);
                break;
            default:
                Logger.logError("WiFiCheckActivity", "Unknown state: " + state.name());
                break;
            }

        } else {
            Logger.logError("WiFiCheckActivity", "Not visible, no need checking");
        }
    }

    /**
     * Enters NO_WIFI before the animation, so the handler ignores any task messages that arrive
     * while it plays.
     */
    final void showNoWifi() {
        state = ScanState.NO_WIFI;
        StatsReporter.getInstance(this).report("wifi", "res_no_wifi", 1);
        // Reset so that noWifiAlpha in resultAnimator fades in from 0, and so that the scan view
        // is fully visible even if an earlier result transition had faded it out.
        noWifiView.setAlpha(0.0f);
        noWifiView.setVisibility(View.VISIBLE);
        scanView.setAlpha(1.0f);
        scanView.setVisibility(View.VISIBLE);
        resultAnimator.start();
    }

    /**
     * Resets all five rows to their neutral icon and text with the progress bars hidden, shows the
     * scan layout, and then waits one second before deciding between scanning and no Wi-Fi.
     */
    private void startChecking() {
        state = ScanState.CHECK;
        StatsReporter.getInstance(this).report("wifi", "check", 1);
        // Rows are reset in index order: 1 and 0 first, then 2, 3 and 4, so a rescan never shows
        // icons left over from the previous run.
        taskIcons[1].setImageResource(R.drawable.wifi_encryption_check);
        taskDescs[1].setText(R.string.wifi_encryption_checking_hint);
        taskDescs[1].setSelected(false);
        taskProgressBars[1].setVisibility(View.GONE);
        taskIcons[0].setImageResource(R.drawable.wifi_connection_check);
        taskDescs[0].setText(R.string.wifi_connection_checking_hint);
        taskDescs[0].setSelected(false);
        taskProgressBars[0].setVisibility(View.GONE);

        taskIcons[2].setImageResource(R.drawable.dns_not_avaliable);
        taskDescs[2].setText(R.string.wifi_scan_dns);
        taskDescs[2].setSelected(false);
        taskProgressBars[2].setVisibility(View.GONE);

        taskIcons[3].setImageResource(R.drawable.arp_not_avalibale);
        taskDescs[3].setText(R.string.wifi_scan_arp);
        taskDescs[3].setSelected(false);
        taskProgressBars[3].setVisibility(View.GONE);

        taskIcons[4].setImageResource(R.drawable.ssl_not_available);
        taskDescs[4].setText(R.string.wifi_scan_ssl);
        taskDescs[4].setSelected(false);
        taskProgressBars[4].setVisibility(View.GONE);

        statusView.setVisibility(View.GONE);
        ssidView.setVisibility(View.GONE);

        settingView.setVisibility(View.GONE);
        settingEater.setVisibility(View.GONE);
        noWifiView.setVisibility(View.GONE);
        scanView.setAlpha(1.0f);
        scanView.setVisibility(View.VISIBLE);
        scanHintView.setText(R.string.wifi_checking_hint);
        scanHintView.setVisibility(View.VISIBLE);
        checkingLayout.setVisibility(View.VISIBLE);

        // Check WiFi state again after 1 second
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs one second after startChecking; if the user left in the meantime, nothing
                // more happens.
                if (canceled) {
                    return;
                }
                // The decision uses the value the receiver last wrote, so a disconnect during the
                // one-second wait leads to showNoWifi instead of a scan.
                if (wifiConnected) {
                    lastSsid = WifiUtils.getWifiBssid(WiFiCheckActivity.this);
                    startScanning();
                } else {
                    showNoWifi();
                }
            }
        }, 1000);

        // Started after the delayed step is posted; the sweep keeps spinning until a result or
        // no-Wi-Fi animation cancels it.
        enterAnimator.start();

    }

    /**
     * Moves to SCANNING and shows the network name in place of the checking hint.
     */
    final void startScanning() {
        state = ScanState.SCANNING;
        scanHintView.setVisibility(View.GONE);
        String ssid = WifiUtils.getWifiSsid(this);
        ssidView.setText(ssid);
        ssidView.setVisibility(View.VISIBLE);
        // Hands off to the TaskManager; progress then comes back through onTaskStarted,
        // onTaskResult, onTaskEnded and onAllTasksDone.
        scheduler.reset();
    }

    private void bindScanViews() {
        scanView = findViewById(R.id.scan);
        bigRing = (ImageView) scanView.findViewById(R.id.bigRing);
        wifiView = (WifiView) scanView.findViewById(R.id.wifiView);
        sweepView = (SweepView) scanView.findViewById(R.id.sweepView);
        noWifiView = scanView.findViewById(R.id.no_wifi);
        hintView = findViewById(R.id.hint);
        ssidView = (TextView) findViewById(R.id.wifi_ssid);
        scanHintView = (TextView) findViewById(R.id.scan_hint);
    }

    private void bindCheckViews() {
        checkingLayout = findViewById(R.id.checking);
        taskItemViews = new View[5];
        taskIcons = new ImageView[5];
        taskDescs = new TextView[5];
        taskProgressBars = new ProgressBar[5];
        View encryptView = checkingLayout.findViewById(R.id.encryption_status_check);
        encryptView.setVisibility(View.GONE);
        taskItemViews[1] = encryptView;
        taskIcons[1] = (ImageView) encryptView.findViewById(R.id.icon);
        taskDescs[1] = (TextView) encryptView.findViewById(R.id.desc);
        taskProgressBars[1] = (ProgressBar) encryptView.findViewById(R.id.progressbar);

        View connView = checkingLayout.findViewById(R.id.connection_status_check);
        connView.setVisibility(View.GONE);
        taskItemViews[0] = connView;
        taskIcons[0] = (ImageView) connView.findViewById(R.id.icon);
        taskDescs[0] = (TextView) connView.findViewById(R.id.desc);
        taskProgressBars[0] = (ProgressBar) connView.findViewById(R.id.progressbar);

        View dnsView = checkingLayout.findViewById(R.id.dns_safe_check);
        dnsView.setVisibility(View.GONE);
        taskItemViews[2] = dnsView;
        taskIcons[2] = (ImageView) dnsView.findViewById(R.id.icon);
        taskDescs[2] = (TextView) dnsView.findViewById(R.id.desc);
        taskProgressBars[2] = (ProgressBar) dnsView.findViewById(R.id.progressbar);

        View arpView = checkingLayout.findViewById(R.id.arp_safe_check);
        arpView.setVisibility(View.GONE);
        taskItemViews[3] = arpView;
        taskIcons[3] = (ImageView) arpView.findViewById(R.id.icon);
        taskDescs[3] = (TextView) arpView.findViewById(R.id.desc);
        taskProgressBars[3] = (ProgressBar) arpView.findViewById(R.id.progressbar);

        View sslView = checkingLayout.findViewById(R.id.ssl_safe_check);
        sslView.setVisibility(View.GONE);
        taskItemViews[4] = sslView;
        taskIcons[4] = (ImageView) sslView.findViewById(R.id.icon);
        taskDescs[4] = (TextView) sslView.findViewById(R.id.desc);
        taskProgressBars[4] = (ProgressBar) sslView.findViewById(R.id.progressbar);
    }

    /**
     * Runs on message code 1; it reveals the task's row and, 10 ms later, that row's progress bar.
     */
    final void showTaskItem(final int taskIndex) {
        taskItemViews[taskIndex].setVisibility(View.VISIBLE);
        // taskIndex is final so the delayed runnable can capture it; an index outside 0 to 4
        // throws before anything is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                taskProgressBars[taskIndex].setVisibility(View.VISIBLE);
            }
        }, 10);
    }

    /**
     * Runs on message code 3; it picks the row's final icon from the result and then marks the
     * description selected and hides the progress bar.
     */
    private void applyTaskResult(int taskIndex, TaskResult taskResult) {
        int resId = R.drawable.wifi_encryption_check;
        switch (taskIndex) {
        case 0: {
            // A successful result must carry a non-null Boolean payload, since it is unboxed
            // directly; for example, success with payload true sets the connection row to
            // wifi_available.
            if (taskResult.success) {
                boolean reachable = (Boolean) taskResult.payload;
                resId = reachable ? R.drawable.wifi_available : R.drawable.wifi_not_available;
            } else {
                resId = R.drawable.wifi_connection_check;
            }
            break;
        }
        case 1: {
            if (taskResult.success) {
                boolean encrypted = (Boolean) taskResult.payload;
                resId = encrypted ? R.drawable.wifi_encrypted : R.drawable.wifi_not_encrypted;
            } else {
                resId = R.drawable.wifi_encryption_check;
            }
            break;
        }
        case 2: {
            if (taskResult.success) {
                boolean success = (Boolean) taskResult.payload;
                resId = success ? R.drawable.dns_avaliable : R.drawable.dns_not_avaliable;
            }
            break;
        }
        case 3: {
            if (taskResult.success) {
                boolean safe = (Boolean) taskResult.payload;
                resId = safe ? R.drawable.arp_available : R.drawable.arp_not_avalibale;
            } else {
                resId = R.drawable.arp_not_avalibale;
            }
            break;
        }
        case 4: {
            if (taskResult.success) {
                boolean safe = (Boolean) taskResult.payload;
                resId = safe ? R.drawable.ssl_available : R.drawable.ssl_not_available;
            }
            break;
        }
        // An unknown index only logs and returns, leaving all rows unchanged.
        default:
            Log.e("WiFiCheckActivity", "Not supported task: " + taskIndex);
            return;
        }

        // Applied for every known index, including failed results, so the row always leaves its
        // loading state.
        taskIcons[taskIndex].setImageResource(resId);
        taskDescs[taskIndex].setSelected(true);
        taskProgressBars[taskIndex].setVisibility(View.GONE);
    }

    /**
     * Looked up by reportAction with its type argument as the index, giving 0 "encryption", 1
     * "connection", 2 "dns_safe", 3 "arp_safe" and 4 "ssl_safe".
     */
    private static final String[] taskTypes = { "encryption", "connection", "dns_safe", "arp_safe", "ssl_safe" };

    /**
     * This callback and the two below only build a message and send it; the actual view work
     * happens in the handler.
     */
    @Override
    public void onTaskStarted(int taskNo) {
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        msg.arg2 = taskNo;
        handler.sendMessage(msg);
    }

    @Override
    public void onTaskEnded(int taskNo) {
        Message msg = handler.obtainMessage();
        msg.arg1 = 2;
        msg.arg2 = taskNo;
        handler.sendMessage(msg);
    }

    /**
     * The result object travels in msg.obj, and the handler casts it back to TaskResult before
     * storing it in taskResults.
     */
    @Override
    public void onTaskResult(int taskNo, TaskResult result) {
        Message msg = handler.obtainMessage();
        msg.arg1 = 3;
        msg.arg2 = taskNo;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching request and result code restarts the check exactly as the refresh button in
        // the title bar does.
        if (requestCode == 4097 && resultCode == 4098) {
            titleBar.hideSettings();
            state = ScanState.INIT;
            resultShown = false;
            refreshState();
        }
    }

    /**
     * Sends one "wifi_res_card" stats event; only JSONException is caught, so a type outside 0 to
     * 4 throws from the array lookup.
     */
    private void reportAction(int type, String action) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("type", taskTypes[type]);
            StatsReporter.getInstance(this).reportJson("wifi_res_card", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True once scanEndAnimator has ended; it gates the shortcut offer in onBackPressed and is
     * cleared whenever a rescan is requested.
     */
    boolean resultShown = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Called from onCreate and again from onNewIntent when an existing instance receives a new
     * intent, so every entry from the notification is counted.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("from_notification_intent_wifi_check", false)) {
                StatsReporter.getInstance(AntivirusApp.getInstance()).report("wifi", "from_stay_noti", 1);
            }
        }
    }

    /** Show shortcut dialog */
    private void showShortcutDialog() {
        // The dialog is built once and then reused, so the "sdws" event is reported only on the
        // first build.
        if (shortcutDialog == null) {
            StatsReporter.getInstance(this).report("shortcut_dialog", "sdws", 1);
            shortcutDialog = new ShortcutDialog(this);
            shortcutDialog.setTitleRes(R.string.create_short_for_wifi_title);
            shortcutDialog.setContentRes(R.string.create_short_for_wifi_content);
            shortcutDialog.setIconRes(R.drawable.guide_wifi_scan);
            // Adds a home-screen shortcut whose intent reopens this activity with enter set to
            // "shortcut", the value that onCreate then reports.
            shortcutDialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatsReporter.getInstance(WiFiCheckActivity.this).report("shortcut_dialog", "sdwcreate", 1);

                    Intent intent = new Intent();
                    intent.setClass(WiFiCheckActivity.this, WiFiCheckActivity.class);
                    intent.putExtra("enter", "shortcut");
                    ShortcutHelper.addShortcut(WiFiCheckActivity.this, R.string.wifi_detection_title,
                            R.drawable.icon_wifi_scan, intent);
                    ToastHelper.show(getString(R.string.whothat_sucess), Toast.LENGTH_SHORT);
                    shortcutDialog.dismiss();
                    onBackPressed();
                }
            });

            // Both buttons close the dialog and then call onBackPressed, which leaves the screen
            // this time because the first-seen flag was cleared before the dialog was shown.
            shortcutDialog.setCloseButton(R.drawable.dialog_close_gray, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatsReporter.getInstance(WiFiCheckActivity.this).report("shortcut_dialog", "sdwcancel", 1);
                    shortcutDialog.dismiss();
                    onBackPressed();
                }
            });

            shortcutDialog.setCancelable(true);
            shortcutDialog.setCanceledOnTouchOutside(true);
        }

        shortcutDialog.show();
    }

    /**
     * Rebuilds the set from the stored string; a null preference leaves the set empty.
     */
    private void loadVisited() {
        visitedSsids.clear();
        String ssidsStr = AppPreferences.getHaveScannedWifiSsids();
        if (ssidsStr != null) {
            // The set drops duplicates, so a stored string of "A###B###A" gives the two entries A
            // and B.
            String[] ssids = ssidsStr.split("###");
            if (ssids != null && ssids.length > 0) {
                for (int i = 0; i < ssids.length; i++) {
                    visitedSsids.add(ssids[i]);
                }
            }
        }
    }

    /**
     * Writes the whole set back as one string each time a result is shown.
     */
    final void saveVisited() {
        String myBssid = WifiUtils.getWifiBssid(this);
        // Adding a value that is already present leaves the set unchanged, so a repeated scan of
        // the same network does not grow the string.
        visitedSsids.add(myBssid);
        Object[] arrays = visitedSsids.toArray();
        int itemSize = arrays.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < itemSize; i++) {
            String item = (String) arrays[i];
            // Puts no separator after the last item, so a set of {A, B} is stored as "A###B" or
            // "B###A", depending on the HashSet's iteration order.
            if (i == itemSize - 1) {
                builder.append(item);
            } else {
                builder.append(item).append("###");
            }
        }

        AppPreferences.setHaveScannedWifiSsids(builder.toString());
    }

    /**
     * Classifies the network from the connection result (slot 0) and the encryption result (slot
     * 1) and posts message code 4; if either slot is still null, nothing is posted and the screen
     * stays in SCANNING.
     */
    @Override
    public void onAllTasksDone() {
        if (taskResults != null && taskResults.length >= 1 && taskResults.length >= 0) {
            // Both payloads are unboxed without checking success, so both slots must hold a
            // non-null Boolean.
            if (taskResults[1] != null && taskResults[0] != null) {
                boolean encrypted = (Boolean) taskResults[1].payload;
                boolean reachable = (Boolean) taskResults[0].payload;

                // encrypted true and reachable true gives SAFE; encrypted false gives UNENCRPY
                // whatever reachable is; encrypted true with reachable false gives UNREACHED.
                if (encrypted && reachable) {
                    securityLevel = EncryptionState.SAFE;
                    safeTitle = getString(R.string.scan_safe);
                    safeContent = getString(R.string.wifi_security_safe_content);

                    StatsReporter.getInstance(this).report("wifi", "res_safe", 1);
                } else if (!encrypted) {
                    securityLevel = EncryptionState.UNENCRPY;
                    safeTitle = getString(R.string.wifi_security_unsafe_title);
                    safeContent = getString(R.string.wifi_security_unsafe_content);
                    StatsReporter.getInstance(this).report("wifi", "res_risk", 1);
                } else {
                    securityLevel = EncryptionState.UNREACHED;
                    safeTitle = getString(R.string.wifi_not_enable);
                    safeContent = getString(R.string.wifi_unreach_check_line_two);
                    StatsReporter.getInstance(this).report("wifi", "res_risk", 1);
                }

                // Only the SAFE case uses the safe background; both risk cases share wifi_risk_bg,
                // on the status view and the middle icon alike.
                int resId = R.drawable.wifi_risk_bg;
                if (encrypted && reachable) {
                    resId = R.drawable.wifi_safe_bg;
                }
                statusView.setBackgroundResource(resId);
                middleIcon.setImageResource(resId);

                // The switch to the result animation goes through the handler, so it is dropped if
                // the user has already backed out or Wi-Fi was lost.
                Message msg = handler.obtainMessage();
                msg.arg1 = 4;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Runs on message code 4; it enters RESULT, so refreshState then ignores further connectivity
     * changes, and starts the delayed end-of-scan transition.
     */
    final void onAllChecksDone() {
        Logger.logDebug("WiFiCheckActivity", "all check done,switch to result page.");
        state = ScanState.RESULT;
        ssidView.setVisibility(View.INVISIBLE);
        // Everything that follows, including resultShown, saveVisited, the status text and the
        // delayed showResultPage, happens in this animator's end listener.
        scanEndAnimator.start();
    }

    // 显示结果页
    final void showResultPage() {
        // The page is shown one second after the animation ends, so the activity may already be
        // gone; in that case nothing is touched.
        if (!isActivityDestroyed(WiFiCheckActivity.this)) {
            if (securityLevel == EncryptionState.SAFE) {
                WifiModuleStats.reportEventWithExtra("wifi_security_result_ad", "show", "safe", true);
            } else {
                WifiModuleStats.reportEventWithExtra("wifi_security_result_ad", "show", "safe", false);
            }
            Logger.logDebug("WiFiCheckActivity", "跳转结果页");
            scanViewRoot.setVisibility(View.GONE);
            beforeAdPage.setVisibility(View.GONE);
            adViewRoot.setVisibility(View.VISIBLE);
            adViewRoot.setBackgroundColor(getResources().getColor(R.color.primary_color));

            // The header shows safeTitle and safeContent as last set by onAllTasksDone.
            ResultPage resultPage = ResultPage.with(this).setContainer(R.id.ad_view_root)
                    .setHeader(new HeaderInfoBuilder().setTitle(safeTitle).setSubTitle(safeContent).build())
                    .setMetaDataProvider(new ResultPage.MetaDataProvider("wifi_security", CardPageInfo.OUTER_SCENE));

            resultPage.show();
            ResultPage.show(this);
            // Waits 30 ms so the result page's views exist; then the icon with id
            // common_result_icon, if found, is set to the risk or safe image based on
            // securityLevel.
            adViewRoot.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ImageView imageView = (ImageView) findViewById(R.id.common_result_icon);
                    if (imageView != null) {
                        int resId = securityLevel != EncryptionState.SAFE ? R.drawable.wifi_check_risk_ad_icon
                                : R.drawable.wifi_check_safe_ad_icon;
                        imageView.setImageResource(resId);
                    }

                }
            }, 30);
        }
    }

    /**
     * Reports a screen show each time the activity starts, including when it returns from Wi-Fi
     * settings.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WifiModuleStats.reportEvent("wifi_security", "show");
    }
}

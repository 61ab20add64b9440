/*
 * Hosts the quick scan and SD-card scan screens as two fragments in `R.id.fragment_content`, found
 * by the tags "quick" and "sdcard". `currentPage` records which one is shown (0 quick, 1 SD card)
 * and is saved under "STATUS" for recreation. The fragments report counts and numeric state codes
 * through the listener callbacks. Those codes drive `scanInProgress`, the title text and the
 * per-page "result shown" flags, which in turn decide back-press behavior and which notification
 * is posted. Notifications share id 30, and resuming the activity cancels it.
 */
package com.duapps.antivirus.security.antivirus;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.BaseActivity;
import com.duapps.antivirus.base.CommonDialog;
import com.duapps.antivirus.base.MenuPopup;
import com.duapps.antivirus.base.OptimizerApp;
import com.duapps.antivirus.base.PopupMenuItem;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.security.antivirus.ui.QuickScanFragment;
import com.duapps.antivirus.security.antivirus.ui.QuickScanListener;
import com.duapps.antivirus.security.antivirus.ui.SdcardScanFragment;
import com.duapps.antivirus.security.antivirus.ui.SdcardScanListener;
import com.duapps.antivirus.util.AntivirusPrefs;
import com.duapps.antivirus.util.NotificationHelper;
import com.duapps.antivirus.util.TitleBarFactory;
import com.duapps.cleanmaster.card.CardPreloader;
import com.duapps.cleanmaster.update.UpdateResultListener;
import com.d.emergency.EmergencyManager;
import com.d.emergency.AppContextHolder;
import com.d.emergency.data.EmergencyData;

public class AntivirusFragmentActivity extends BaseActivity implements View.OnClickListener, QuickScanListener,
        SdcardScanListener, UpdateResultListener {

    public static boolean enabled = true;
    /**
     * On the quick page, a second back press within this many milliseconds of the one that showed
     * the toast closes the activity.
     */
    private static int backPressIntervalMs = 1000;

    /** 快速扫描还是SDcard扫描状态 */
    private int currentPage = 0;

    public TitleBar titleBar;

    private long lastBackPressTime;
    private CommonDialog exitDialog;
    /**
     * Flipped in `onResume`/`onPause`; result notifications are posted only while this is true.
     */
    public boolean paused;

    /** ------------------ 发现的威胁个数 ------------------ */
    private int quickFoundCount;
    private int sdcardFoundCount;
    /** ------------------ 发现风险的个数 ------------------ */
    private int quickRiskCount;
    private int sdcardRiskCount;

    /*----------------------菜单对话框--------------------*/
    MenuPopup popupMenu;
    /**
     * 上次点击菜单的时间, 点击间隔小于350ms时, 不显示右上角菜单
     */
    long lastMenuClickTime = -1;

    /** 扫描中标志位 */
    private boolean scanInProgress = false;

    CommonDialog updateDialog;
    /**
     * Per-page flags, true once a result view was reported; they choose between result and
     * scanning titles and let a back press on the SD page leave without confirmation.
     */
    public boolean quickResultShown , sdcardResultShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CardPreloader.preload();

        setContentView(R.layout.activity_antivirus_main);
        // Records the launch metric, then starts the reporter.
        StatsReporter.getInstance(OptimizerApp.getInstance()).reportMetric("act1", "start_from_laauncher", 1);
        StatsReporter.getInstance(OptimizerApp.getInstance()).start();

        // 标题栏
        titleBar = TitleBarFactory
                .create(this, R.id.av_scan_title, R.string.main_avtivity_mobile_security, this)
                .setRightButton(R.drawable.menu_more, new MenuButtonClickListener(this));
        titleBar.attach(this);

        // 是否从病毒提醒浮窗或对话框进入
        Intent gotIntent = getIntent();
        String packageFrom = gotIntent.getStringExtra("enter_from");
        // The `isEmpty` check guards against a missing extra; only the two listed values count as
        // coming from a virus alert, which passes 1 to `QuickScanFragment.newInstance` instead of
        // 0.
        boolean fromVirusAlert = (! TextUtils.isEmpty(packageFrom) && (packageFrom.equals("enter_from_virus_float_window") || packageFrom
                .equals("enter_from_virus_dialog")));

        // A fresh launch picks the first fragment from the `SDCARD` extra; `currentPage` becomes 1
        // only in that case and otherwise stays at its default 0.
        if (savedInstanceState == null) {
            boolean sdcardInitScan = getIntent().getBooleanExtra("SDCARD", false);

            if (sdcardInitScan) {
                SdcardScanFragment f = SdcardScanFragment.newInstance();

                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.a(R.id.fragment_content, f, "sdcard");
                t.commit();

                currentPage = 1;
            } else {
                QuickScanFragment f = QuickScanFragment.newInstance(fromVirusAlert ? 1 : 0);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.a(R.id.fragment_content, f, "quick");
                t.commit();
            }
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // `getInt` yields 0 when "STATUS" is absent, so an unsaved page restores as the quick
            // page. Each branch handles which tagged fragments survived recreation, and falls back
            // to the show method when the page's own fragment is gone.
            currentPage = savedInstanceState.getInt("STATUS");
            Fragment sdcard = fm.findFragmentByTag("sdcard");
            Fragment quick = fm.findFragmentByTag("quick");
            FragmentTransaction ft = fm.beginTransaction();
            if (currentPage == 0) { // 如果是第一个tab的内容应该显示
                if (sdcard != null && quick != null) {
                    ft.a(sdcard);
                    ft.hide(quick);
                    ft.commit();

                } else if (quick != null) {// 如果快速扫描界面已经被创建的话
                    ft.hide(quick);
                    ft.commit();
                } else {
                    showQuickScanFragment();

                }
            } else { // 如果从新创建的fragment应该是第二个tab
                if (sdcard != null && quick != null) {
                    
                    ft.a(quick);
                    ft.hide(sdcard);
                    ft.commit();

                } else if (sdcard != null) {
                    ft.hide(sdcard);
                    ft.commit();
                } else {
                    showSdcardFragment();

                }

            }

        }
        // -1 marks "never scanned". Recording the first scan right away means only the very first
        // launch passes `true` to the delayed task.
        boolean scanNeverStarted = AntivirusPrefs.getFirstScanTime(OptimizerApp.getInstance()) == -1;
        if (scanNeverStarted) {
            AntivirusPrefs.markFirstScan(OptimizerApp.getInstance());
        }
        // Deferred five seconds on the thread pool; the task receives the first-launch flag
        // captured before `markFirstScan` changed it.
        ThreadPool.postDelayed(new DelayedInitTask(this, scanNeverStarted), 5000);

    }

    /**
     * Sets the result title and marks the result as shown for whichever page is current.
     */
    private void showResultState() {
        titleBar.setTitle(getString(R.string.result_title));
        if(currentPage == 0){
            quickResultShown = true;
        }else{
            sdcardResultShown = true;
        }
        
    }

    /**
     * Resets the current page's title and clears its result flag, so back presses again ask before
     * leaving the SD page.
     */
    private void showScanningState() {
        if (currentPage == 0) {
            titleBar.setTitle(getString(R.string.main_avtivity_mobile_security));
            quickResultShown = false;
        } else {
            titleBar.setTitle(getString(R.string.function_recommend_antivirus_sd_title));
            sdcardResultShown = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Id 30 is shared by the background and result notifications, so returning to the screen
        // clears either one.
        NotificationHelper.cancel(this, 30);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen mid-scan posts a notification that reopens this activity.
        if (scanInProgress) {
            showBackgroundNotification(this);
        }
    }

    // 显示菜单对话框
    private void showPopupMenu(View parent) {
        if(System.currentTimeMillis() - lastMenuClickTime >= 350){
            // Builds a new popup on each accepted click, with items in the order settings, share,
            // feedback, about.
            popupMenu = new MenuPopup(parent);
            PopupMenuItem setting = new PopupMenuItem();
            setting.setTitle(getString(R.string.common_settings));
            setting.setClickListener(new SettingsItemClickListener(this));
            
            popupMenu.addItem(setting);
            
            popupMenu.setListener(new MenuPopupListener(this));
            
            PopupMenuItem share = new PopupMenuItem();
            share.setTitle(getString(R.string.opda_global_share));
            share.setClickListener(new ShareItemClickListener(this));
            
            popupMenu.addItem(share);
            
            PopupMenuItem feedBack = new PopupMenuItem();
            feedBack.setTitle(getString(R.string.opda_global_feed));
            feedBack.setClickListener(new FeedbackItemClickListener(this));
            popupMenu.addItem(feedBack);
            
            PopupMenuItem about = new PopupMenuItem();
            about.setTitle(getString(R.string.opda_global_about));
            about.setClickListener(new AboutItemClickListener(this));
            
            popupMenu.addItem(about);
            
            popupMenu.show();
            
        }
    }

    @Override
    public void onClick(View arg0) {
        

    }

    @Override
    public void onBackPressed() {
        // SD-card page: the alert color is always reset first. With a result already shown the
        // activity closes normally; otherwise `confirmExit` decides.
        if (currentPage == 1) {
            titleBar.setAlertColor(false);
            if (sdcardResultShown) {
                // 返回上一界面
                scanInProgress = false;
                releaseResources();
                super.onBackPressed();
            } else {
                // 弹出确认框
                confirmExit();
            }
        } else {
            // 当前页面为快速扫描页面
            scanInProgress = false;
            // 判断是否需要退出
            long now = System.currentTimeMillis();
            // `lastBackPressTime` starts at 0, so the first press always shows the toast. For
            // example, presses at t and t+800 ms finish the activity, while t and t+1500 ms only
            // show the toast again and restart the window.
            if (now - lastBackPressTime > backPressIntervalMs) {
                lastBackPressTime = now;
                Toast.makeText(this, R.string.antivirus_scan_back_press, Toast.LENGTH_SHORT).show();
            } else {
                if (currentPage == 0) {
                    QuickScanFragment fragement = (QuickScanFragment) getSupportFragmentManager()
                            .findFragmentByTag("quick");
                    // The metric reported on exit depends on whether the quick fragment reports
                    // its scan as finished; a missing fragment counts as unfinished.
                    if (fragement != null && fragement.isScanFinished()) {
                        StatsReporter.getInstance(getApplicationContext()).reportMetric("fast_scan", "fsddce", 1);
                    } else {
                        StatsReporter.getInstance(getApplicationContext()).reportMetric("fast_scan", "fast_scan", 1);
                    }
                }

                finish();
            }

        }
    }

    private void releaseResources() {
    }

    /** 询问用户是否退出扫描 */
    private void confirmExit() {
        // While scanning, the back press goes to the SD-card fragment, and the cast assumes that
        // fragment exists. When idle, a dialog shows the number of malicious apps if any were
        // found; otherwise the view returns straight to the quick page.
        if (scanInProgress) {
            // 正在扫描
            ((SdcardScanFragment) getSupportFragmentManager().findFragmentByTag("sdcard")).handleBack();

        } else {
            // 没有扫描
            if (sdcardFoundCount > 0) {
                exitDialog = new CommonDialog(this);
                exitDialog.setTitle(R.string.memory_deep_optimize_dialog_title_tip);
                exitDialog.setMessage(Html.fromHtml(getString(R.string.antivirus_has_malicious_app, sdcardFoundCount)));
                exitDialog.setLeftButton(R.string.freezemgr_btnExitConfirm, new ExitConfirmClickListener(this));
                exitDialog.setRightButtonWithStyle(R.string.common_cancel, null, 1);
                exitDialog.show();

            } else {
                if (sdcardRiskCount > 0) {
                }
                showQuickScanFragment();
            }
        }
    }

    /**
     * 显示快速扫描结果界面
     */
    void showQuickScanFragment() {
        // Slides back to the quick page, creating the "quick" fragment with `create()` if it is
        // not in the manager yet. The title then follows `quickResultShown`.
        FragmentManager fm = getSupportFragmentManager();
        // 1、隐藏sd卡扫描结果界面
        // 2、显示快速扫描结果界面，
        FragmentTransaction ft = fm.beginTransaction();
        // 动画
        ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);

        Fragment quick = fm.findFragmentByTag("quick");
        Fragment sdcard = fm.findFragmentByTag("sdcard");

        if (sdcard != null) {
            ft.a(sdcard);
        }

        if (quick == null) {

            QuickScanFragment f = QuickScanFragment.create();
            ft.a(R.id.fragment_content, f, "quick");

        } else {
            ft.hide(quick);

        }
        ft.commit();

        currentPage = 0;

        if (!quickResultShown) {
            titleBar.setTitle(getString(R.string.main_avtivity_mobile_security));

        } else {
            titleBar.setTitle(getString(R.string.result_title));
        }

    }

    /**
     * 从快速扫描跳到sd卡扫描
     */
    public void showSdcardFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // 1.隐藏快速扫描
        // 2.显示sdcard扫描
        FragmentTransaction ft = fm.beginTransaction();
        Fragment quick = fm.findFragmentByTag("quick");
        Fragment sdcard = fm.findFragmentByTag("sdcard");

        // Animations are set before any operation is added, so they apply to every change in this
        // transaction.
        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        if (quick != null) {
            ft.a(quick);
        }
        if (sdcard == null) {

            SdcardScanFragment f = SdcardScanFragment.newInstance();
            ft.a(R.id.fragment_content, f, "sdcard");
        } else {
            ft.hide(sdcard);
            // Reusing an existing SD fragment restarts its scan only when nothing is scanning and
            // no result is displayed; this call runs before the transaction commits.
            if (!scanInProgress && ! sdcardResultShown) {
                ((SdcardScanFragment) sdcard).startScan();
            }
        }

        ft.commit();

        currentPage = 1;

        if (! sdcardResultShown) {
            titleBar.setTitle(getString(R.string.function_recommend_antivirus_sd_title));
        } else {
            titleBar.setTitle(getString(R.string.result_title));
        }
    }

    /**
     * Stored counts feed the result notification text for the quick page.
     */
    @Override
    public void onQuickScanResult(int quickFoundCount, int quickRiskCount) {
        this.quickFoundCount = quickFoundCount;
        this.quickRiskCount = quickRiskCount;

    }

    /**
     * SD counts feed both the exit dialog in `confirmExit` and the result notification.
     */
    @Override
    public void onSdcardScanResult(int sdcardFoundCount, int sdcardRiskCount) {
        this.sdcardFoundCount = sdcardFoundCount;
        this.sdcardRiskCount = sdcardRiskCount;

    }

    @Override
    public void onQuickScanStateChanged(int actionCode) {
        // Quick fragment codes: 1 scan started, 2 scan finished, 3 result shown; other codes are
        // ignored.
        switch (actionCode) {
        case 1:
            // 开始扫描
            showScanningState();
            scanInProgress = true;
            break;
        case 2:
            // 扫描完毕
            scanInProgress = false;
            showScanResultNotification(this);
            // A finished scan dismisses a still-open exit dialog, since its warning no longer
            // matches the new result.
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.cancel();
            }
            break;
        case 3:
            showResultState();
            scanInProgress = false;
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onScanInterrupted() {
        if(scanInProgress){
        }
        
    }

    @Override
    public void onSdcardScanStateChanged(int actionCode) {
        switch (actionCode) {
        case 1:
            // 开始扫描
            scanInProgress = true;
            showScanningState();
            break;
        case 2:
            // 扫描完毕
            scanInProgress = false;
            showScanResultNotification(this);
            break;
        case 3:
            scanInProgress = false;
            showResultState();
            break;
        // Code 4 returns to the quick page; code 5 only switches the title bar to its alert color.
        case 4:
            titleBar.setAlertColor(false);
            scanInProgress = false;
            showQuickScanFragment();
            break;
        case 5:
            titleBar.setAlertColor(true);
            break;
        default:
            break;
        }

    }

    /**
     * 显示后台的通知信息
     * 
     * @param context
     */
    private void showBackgroundNotification(Context context) {
        String title = getString(R.string.app_name);
        String msg = getString(R.string.scan_in_back_notify);

        Intent intent = new Intent(context, AntivirusFragmentActivity.class);

        // Request code 0 with `FLAG_CANCEL_CURRENT` replaces any earlier pending intent for this
        // activity, so only the newest notification's intent is live.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationHelper.show(context, msg, title, msg, pi, 30);

    }

    /**
     * 显示扫描结果的通知信息
     * 
     * @param context
     */
    private void showScanResultNotification(Context context) {
        // 如果Activity没有pause，不显示消息通知。
        if (paused) {
            String title = getString(com.duapps.antivirus.R.string.app_name);
            String msg = getString(R.string.back_scanned_safe_title);
            // The message starts as the "safe" text. A found count beats a risk count: quick found
            // 2 gives the found message with 2, while found 0 and risk 3 gives the risk text, with
            // HTML tags dropped by `toString()`.
            if (currentPage == 0) // 如果是快速扫描界面
            {
                if (quickFoundCount > 0) {
                    msg = getString(R.string.result_antivirus_found, quickFoundCount);
                } else if (quickRiskCount > 0) {
                    msg = Html.fromHtml(getString(R.string.antivirus_scan_result_risk)).toString();
                }

            }
            // 判断当前页面是否是SD卡扫描界面
            if (currentPage == 1) {
                if (sdcardFoundCount > 0) {
                    msg = getString(R.string.result_antivirus_found, sdcardFoundCount);
                } else if (sdcardRiskCount > 0) {
                    msg = Html.fromHtml(getString(R.string.antivirus_scan_result_risk)).toString();
                }
            }

            Intent intent = new Intent(context, AntivirusFragmentActivity.class);

            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationHelper.show(context, msg, title, msg, pi, 30);
        }

    }
    
    /**
     * 格式化上次扫描的提示消息（快速或SD卡扫描）
     * 
     * @param context
     * @param scanType
     *            1：快速扫描，其他：sd卡扫描
     * @return
     */
    public static String getLastScanSummary(Context context, int scanType) {

        String lastScan, s = null;
        long time;
        boolean finished;

        // 获取上次扫描时间和扫描完成状态
        if (scanType == 1) {
            finished = AntivirusPrefs.isQuickScanDone(context);
            time = AntivirusPrefs.getQuickScanTime(context);
        } else {
            finished = AntivirusPrefs.isSdcardScanDone(context);
            time = AntivirusPrefs.getSdcardScanTime(context);
        }

        if (!finished) {
            // 之前没有扫描
            s = context.getString(R.string.antivirus_never_detected);

        } else if (DateUtils.isToday(time)) {
            // 本日扫描
            s = context.getString(R.string.antivirus_last_scan_today);
        } else {
            // 超过一天
            int n = (int) ((System.currentTimeMillis() - time) / DateUtils.DAY_IN_MILLIS);
            s = context.getString(R.string.antivirus_last_scan, (n < 1) ? 1 : n);
        }
        lastScan = s;
        return lastScan;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in `onCreate` to choose which tagged fragment to show.
        outState.putInt("STATUS", currentPage);
    }


    @Override
    public void onUpdateResult(int i, boolean p) {
        // Code 2 closes the activity; any other code and the boolean are ignored.
        if (2 == i) {
            finish();

        }

    }

    final void showEmergencyUpdateDialog() {
        // Nothing is shown when no emergency data exists. Status 1 offers the new-version update
        // and passes the data to its update button; status 2 offers the old-version dialog; any
        // other status shows nothing.
        int status = EmergencyManager.getInstance().checkEmergencyState(this);
        EmergencyData info = EmergencyManager.getData();
        if (info != null) {
            switch (status) {
            case 1:
                updateDialog = new CommonDialog(this);
                updateDialog.setTitle(R.string.app_name);
                updateDialog.setMessageRes(R.string.emergency_update_dialog_content_new_version);
                updateDialog.setLeftButton(R.string.common_cancel, new NewVersionCancelClickListener(this));
                updateDialog.setRightButton(R.string.emergency_update_dialog_ok_new_version, new NewVersionUpdateClickListener(this,info));
                updateDialog.setMessageTopMargin(this.getResources().getDimensionPixelSize(R.dimen.common_dialog_message_top));
                updateDialog.show();
                break;
            case 2:
                updateDialog = new CommonDialog(this);
                updateDialog.setTitle(R.string.app_name);
                updateDialog.setMessageRes(R.string.emergency_update_dialog_content_old_version);
                updateDialog.setLeftButton(R.string.common_cancel, new OldVersionCancelClickListener(this));
                updateDialog.setRightButton(R.string.emergency_update_dialog_ok_old_version, new OldVersionUpdateClickListener(this));
                updateDialog.setMessageTopMargin(this.getResources().getDimensionPixelSize(R.dimen.common_dialog_message_top));
                updateDialog.show();
                break;
            default:
                break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast to `AppContextHolder` selects which `setCallback` overload receives null,
        // detaching the callback when the activity is destroyed.
        EmergencyManager.getInstance().setCallback((AppContextHolder) null);
    }
}

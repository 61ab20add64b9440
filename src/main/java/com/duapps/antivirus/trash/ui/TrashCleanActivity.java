/*
 * Runs a junk-file scan, lists what it found in an expandable list grouped by category, cleans the
 * checked files and then replaces the screen with a result page. The volatile state field drives
 * the flow: startScan sets SCANNING, onScanEnd moves to SCAN_FINISHED (or goes straight to the
 * finished screen when under 1 KB was found), startClean moves to CLEANING, and the circle
 * animation's startAnimation callback calls onCleanFinished, which ends in showResultPage. A
 * resume within 120 seconds of the last scan takes the FAKE_RESCAN path instead, replaying stored
 * paths and then showing that scan's result. Scan callbacks post their UI work with runOnUiThread,
 * and the back key asks for confirmation while scanning or cleaning.
 */
package com.duapps.antivirus.trash.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.ScanCancelDialog;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.TrashItemCollection;
import com.duapps.antivirus.trash.model.TrashScanResult;
import com.duapps.antivirus.trash.model.item.TrashFile;
import com.duapps.antivirus.trash.scan.BackScannerManager;
import com.duapps.antivirus.trash.scan.ScanCallback;
import com.duapps.antivirus.trash.scan.ScanListener;
import com.duapps.antivirus.trash.scan.TrashManager;
import com.duapps.antivirus.trash.scan.TrashQuickHandler;
import com.duapps.antivirus.trash.util.FileSizeFormatter;
import com.duapps.antivirus.trash.util.ScannedPathProvider;
import com.duapps.antivirus.trash.view.LevelListener;
import com.duapps.antivirus.trash.view.ProgressView;
import com.duapps.antivirus.trash.view.TrashGreatCircleView;
import com.duapps.antivirus.trash.view.TrashSizeRing;
import com.duapps.antivirus.trash.view.trash.CollapsedGroup;
import com.duapps.antivirus.trash.view.trash.ExcludedGroup;
import com.duapps.antivirus.trash.view.trash.TrashChangeListener;
import com.duapps.antivirus.trash.view.trash.TrashCleanLayout;
import com.duapps.antivirus.trash.view.trash.TrashGroup;
import com.duapps.antivirus.trash.view.trash.TrashGroupAdapter;
import com.duapps.antivirus.trash.view.trash.TrashItem;
import com.duapps.antivirus.trash.view.trash.TrashNode;
import com.duapps.antivirus.trash.view.trash.TrashViewHolder;
import com.duapps.antivirus.trash.view.trash.UselessApkGroup;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.ui.AdCardHelper;
import com.duapps.resultcard.ui.HeaderInfoBuilder;
import com.duapps.resultcard.ui.ResultPage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.view.ViewHelper;
import com.evsavel.duprivacylock.applist.AnimationCallback;
import com.evsavel.duprivacylock.applist.AnimationHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrashCleanActivity extends SingleInstanceActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, ScanListener, TrashChangeListener {
    /**
     * Indicate where this Activity starts.
     */
    private int sourceFrom = 0;

    TrashGreatCircleView circleView;
    private TrashSizeRing trashCounter;
    LinearGradientView gradientView;
    TextView scanningContent;
    TextView scanningHead;
    private View headerLayout;
    protected ExpandableListView listView;
    /**
     * Maps each group's class simple name to its index in the adapter. createAdapter rebuilds it,
     * and showScanFinished uses it to decide which groups start collapsed. If two groups share a
     * class, the later index overwrites the earlier one.
     */
    private HashMap<String, Integer> groupPositions = new HashMap<>();
    View wholeLayout;
    // Before scan, we don't have data, and update the UI, trash size will always update to 0;
    long lastTrashSize = 0;
    /**
     * The last percentage drawn on the circle. onPathScanned redraws only when it changes, and
     * startScan resets it to 0.
     */
    int lastProgress = 0;
    TrashCleanLayout cleanLayout;

    private String entrance;

    /**
     * Summary of the scanner's result. It stays null until onScanEnd or loadScanResult builds it,
     * and readers treat null as zero size and zero count.
     */
    TrashScanResult trashSummary;
    /**
     * Shared by setLevel and tintView to blend two ARGB colors by a fraction from 0 to 1.
     */
    ArgbEvaluator colorEvaluator;
    private TextView cleanButtonText;

    CommonRippleFrameLayout cleanButton;
    /** Use back key to exit activity when clean finished */
    private boolean canExit = false;
    /**
     * One dialog is reused for the stop confirmation and the exit confirmation. It is created
     * lazily and rebuilt with a new title, message and buttons each time it is shown. It is
     * dismissed on state changes and in onDestroy.
     */
    ScanCancelDialog dialog;
    protected TrashGroupAdapter listAdapter;
    Context context;

    /**
     * Volatile because it is read in onPathScanned before posting to the UI thread, and in the
     * 20-second timeout runnable that runs on the thread pool.
     */
    volatile TrashState state;
    /**
     * Bytes of the files picked in startClean. It is added to the stored cleaned totals, and a
     * value of 0 makes the result page show the no-trash subtitle.
     */
    long selectedSize;
    /**
     * Set in startClean from the summary and read by setLevel to choose colors. The locals of the
     * same name in showScanFinished and onTrashChanged shadow it.
     */
    long totalSize;
    /**
     * True when the clean left no unconfirmed items. The CLEAN_FINISHED branch of startClean uses
     * it to choose between the rescan view and the finished view.
     */
    boolean cleanFinished;

    /**
     * The list's own layout params object. Both list animations change its topMargin in place and
     * pass it back to the list.
     */
    RelativeLayout.LayoutParams listParams;
    /**
     * The list's top margin captured when a collapse starts. The collapse animation adds to this
     * value.
     */
    int savedTopMargin;
    /**
     * Handler of the live or most recent scan. A non-null value makes recycle finish through
     * onScanEnd instead of going straight to the result page.
     */
    TrashQuickHandler scanner = null;

    /**
     * Written by the size ring's level listener and by setLevel, and returned by getLevel.
     */
    int currentColor;

    /** 用于显示正在扫描的路径 */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // What 1 carries the path string queued by the fake-rescan replay in onResume. recycle
            // removes any still pending.
            switch (msg.what) {
            case 1:
                String path = (String) msg.obj;
                scanningContent
                        .setText(getResources().getString(R.string.trash_scanning_path, path));
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        setContentView(R.layout.trash_clean_activity);

        Intent intent = getIntent();
        // Both extras are read before the notification handling, which depends on sourceFrom.
        sourceFrom = intent.getIntExtra("activity_from", 0);
        entrance = intent.getStringExtra("enter");
        // Cancel the notification which brought us here
        if (sourceFrom == 1) {
            // 记录通知栏点击时间戳
            TrashPrefs.setNotifyClickTime(System.currentTimeMillis());
            // 点它进来的一定要取消该通知栏
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(104);
        }
        // Assigned before initViews because initViews passes context to
        // TrashSizeRing.colorForSize.
        context = this;

        colorEvaluator = new ArgbEvaluator();
        initViews();

        // 无论如何都需要刷新一下结果页卡片数据
        AdCardHelper.refreshCard(this, CardPageInfo.OUTER_SCENE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only acts while the clean layout is shown. After showResultPage hides it, resuming
        // changes nothing.
        if (cleanLayout.getVisibility() == View.VISIBLE) {
            if (state == null) { // This activity was just started
                long lastScanTime = TrashPrefs.getLastScanTime(context);
                // 120000 ms is two minutes. For example, a scan 90 seconds ago replays its paths,
                // while one 150 seconds ago starts a real scan.
                if ((System.currentTimeMillis() - lastScanTime) < 120000L) {
                    state = TrashState.STATE_FAKE_RESCAN;
                    // 假装重新扫描，逐条显示扫描路径
                    String[] paths = ScannedPathProvider.getPaths(context);
                    // 每100毫秒显示一条路径
                    long time = SystemClock.uptimeMillis();
                    // Each path is scheduled 100 ms after the previous one from a shared uptime
                    // base, so the first shows at once and 30 paths take about 2.9 seconds.
                    for (String path : paths) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = path;
                        handler.sendMessageAtTime(msg, time);
                        time += 100;
                    }

                    scanningContent.setVisibility(View.VISIBLE);
                    scanningHead.setVisibility(View.VISIBLE);

                    cleanButton.setEnabled(false);
                    cleanButtonText.setText(R.string.trash_scanning);
                    // The replay ends on what that scan found (recycle hands it to onScanEnd).
                    scanner = (TrashQuickHandler) TrashManager.getInstance().getHandler(false);
                    circleView.startFakeRescan(animationListener);

                    // Records now as the scan time, so a later resume in FAKE_RESCAN state rescans
                    // only once another 120 seconds have passed.
                    TrashPrefs.setLastScanTime(AntivirusApp.getInstance(),
                            System.currentTimeMillis());
                    // Returning here also skips the red gradient below for the replay.
                    return;
                } else { // Otherwise we just start rescan
                    startScan();
                }
            } else if (state == TrashState.STATE_FAKE_RESCAN || state == TrashState.STATE_CLEAN_FINISHED) {
                // 距上次扫描超过2分钟则重新扫描
                long lastScanTime = TrashPrefs.getLastScanTime(context);
                // Rescans only after more than 120 seconds, and a stored time of 0 skips the
                // rescan altogether.
                if ((System.currentTimeMillis() - lastScanTime) > 120000L) {
                    if (lastScanTime != 0) {
                        cleanButton.setEnabled(false);
                        cleanButton.setVisibility(View.VISIBLE);
                        startScan();
                    }
                }
            }
            // 设置渐变色
            setGradientColor(ColorTheme.RED, 2400L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Resets the progress and size caches so the first callback of the new scan always redraws.
     * The scanning UI, which sets state to SCANNING, is shown before the scan starts so that early
     * onPathScanned calls pass the state check.
     */
    private void startScan() {
        TrashPrefs.resetScanTime(getApplicationContext());
        lastTrashSize = 0;
        lastProgress = 0;
        showScanningUi();
        scanner = (TrashQuickHandler) TrashManager.getInstance().startScan(this, false, false);
        // 20秒后若仍在扫描，则停止扫描
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(scanner != null && state == TrashState.STATE_SCANNING) {
                    scanner.stop(true);
                }
            }
        }, 20000);
    }

    private void initViews() {
        TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.bottom_card_cleaner)
                .setBackgroundColor(0).setLogo(R.drawable.back_selector, new Refreshable() {
                    @Override
                    public void onRefresh() {
                        onBackPressed();
                    }
                });

        // 底部按钮
        cleanButtonText = (TextView) findViewById(R.id.clean_trash_btn);
        cleanButton = (CommonRippleFrameLayout) findViewById(R.id.clean_trash_bottom_wrap);
        // The button stays at 0.4 alpha until showScanFinished raises it to 1.
        ViewHelper.setAlpha(cleanButton, 0.4f);
        cleanButton.setOnClickListener(this);

        // 整体背景
        wholeLayout = findViewById(R.id.whole_layout);
        wholeLayout.setBackgroundColor(getResources().getColor(R.color.common_background_blue));

        cleanLayout = (TrashCleanLayout) findViewById(R.id.trash_clean_layout);
        headerLayout = findViewById(R.id.trash_clean_header_layout);
        circleView = (TrashGreatCircleView) findViewById(R.id.trash_clean_view);
        circleView.setOnClickListener(this);
        scanningContent = (TextView) findViewById(R.id.trash_scanning_content);
        scanningHead = (TextView) findViewById(R.id.trash_scanning_head);
        listView = (ExpandableListView) findViewById(R.id.list);
        listView.setClickable(false);// 扫描完成前不可点击
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        listView.setFadingEdgeLength(0);
        // Kept as a field so the list animations can mutate this same object.
        listParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();

        gradientView = (LinearGradientView) findViewById(R.id.gradient_view);

        // The ring starts at the color for size 0 at level 3, and its level listener stores each
        // level into currentColor.
        trashCounter = new TrashSizeRing(TrashSizeRing.colorForSize(context, 0, 3),
                new LevelListener() {
                    @Override
                    public void onLevelChanged(int level) {
                        currentColor = level;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // circleView also has this listener, but only a tap on the clean button does anything
        // here.
        if (view == cleanButton) {
            setGradientColor(ColorTheme.BLUE, 2000L);
            startClean();
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent("trash_clean",
                    "b_b_c", 1);
        }
    }

    // 设置渐变色
    private void setGradientColor(final ColorTheme color, final long duration) {
        // The new Handler is created on the UI thread, so the animation starts there after a 900
        // ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gradientView.animateToIfIdle(color, duration);
            }
        }, 900);
    }

    /**
     * Drives the circle animation. startAnimation finishes the clean unless it is already
     * finished, setLevel tints the background as the level runs from 0 to 360, and recycle tears
     * down the replay's UI and shows what the last scan found, or the result page without one.
     */
    ProgressView animationListener = new ProgressView() {
        @Override
        public void startAnimation() {
            // onCleanFinished runs only once. A second call, for example after the back dialog
            // already finished the clean, only logs.
            if (state == TrashState.STATE_CLEAN_FINISHED) {
                Logger.logDebug("TrashCleanActivity", "on Clean Animation Finish");
            } else {
                onCleanFinished();
            }
        }

        @Override
        public void stopAnimation() {
        }

        @Override
        public void setLevel(int level) {
            long trashSize = totalSize;
            // The fraction falls as the level rises: level 0 gives 1.0, level 180 gives 0.5 and
            // level 360 gives 0.0.
            final float alpha = 1.0f - (level / 360f);

            int fromColor = TrashSizeRing.colorForSize(context, trashSize, 1);
            int toColor = TrashSizeRing.colorForSize(context, trashSize, 3);
            final int fromRed = getResources().getColor(R.color.common_background_blue);
            final int toRed = getResources().getColor(R.color.inner_circle_blue);

            // With the ArgbEvaluator fraction at 1 the background equals fromRed, and at 0 it
            // equals fromColor. The tint therefore moves toward the size color as the level
            // climbs.
            tintView(wholeLayout, alpha, fromColor, fromRed);

            // Same fraction applied to the inner pair of colors. The blend is only stored for
            // getLevel and is not drawn here.
            int color = (Integer) colorEvaluator.evaluate(alpha, toColor, toRed);
            currentColor = color;
        }

        @Override
        public void recycle() {
            // 首先把扫描路径去掉
            scanningContent.setVisibility(View.GONE);
            scanningHead.setVisibility(View.GONE);
            // 移除各种后台消息
            handler.removeMessages(1);
            if(dialog != null) {
                dialog.dismiss();
            }
            if (scanner != null) {
                onScanEnd();
                return;
            }
            // Reached only when no scanner exists. The selected bytes are counted and the result
            // page is shown directly.
            addCleanedSize(context, selectedSize);
            cleanFinished = true;
            showResultPage();
        }

        @Override
        public int getLevel() {
            // Returns the stored color value, not a 0 to 360 level.
            return currentColor;
        }
    };

    /**
     * Walks the group's children depth-first and recurses into nested groups. For each item whose
     * file is selected and not confirmed, it records the path once in a set local to that call. It
     * returns at once on a null group or null array.
     */
    private void collectSelectedIds(TrashGroup category, JSONArray ids) {
        if (category == null || ids == null) {
            return;
        }

        List<TrashNode> items = category.getChildren();
        Set<String> selected = new HashSet<String>();
        for (TrashNode item : items) {
            if (item instanceof TrashItem) {
                TrashFile file = ((TrashItem) item).file;
                if (file.selected && !file.confirmed) {
                    if (!selected.contains(file.path)) {
                        selected.add(file.path);
                    }
                }
            } else if (item instanceof TrashGroup) {
                collectSelectedIds((TrashGroup) item, ids);
            }
        }
    }

    public void startClean() {
        // Cleans only after a finished scan. In CLEAN_FINISHED it only redraws, and in any other
        // state a tap does nothing.
        if (state == TrashState.STATE_SCAN_FINISHED) {
            // 记录清理时间戳
            TrashPrefs.setLastCleanTime(System.currentTimeMillis());
            // 如果展开了，需要收缩
            if (listView.getVisibility() == View.VISIBLE) {
                // The collapse animation ends by reloading the scan result and hiding the list.
                animateListCollapse();
            }

            List<TrashFile> selectedFiles = listAdapter.getSelectedFiles();

            // 初始化已扫描缓存大小以及已选择缓存大小
            totalSize = trashSummary.getTotalSize();
            selectedSize = 0;
            for (TrashFile file : selectedFiles) {
                selectedSize += file.size;
            }
            // 开始清理
            scanner.clean(new ScanCallback() {
                @Override
                public void onDone() {
                }
            }, selectedFiles);
            cleanFinished = !scanner.getResult().hasUnconfirmedItems();

            if (cleanFinished) {
                // 全部清理，更新清理保护时间
                TrashPrefs.setCleanProtectTime(context, System.currentTimeMillis());
                TrashPrefs.setFakeRescanTime(0);
                // The one-minute delay posts a background scan of type 2, so the home screen state
                // can recover after a full clean.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 超过垃圾清理的保护时间后重新扫描一次
                        BackScannerManager.getInstance().startScan(2);
                        Logger.logDebug("BackScannerManager", "超过垃圾清理的保护时间，重新扫描可以恢复首页的状态");
                    }
                }, 60 * 1000);// 1分钟后开始扫描
            } else {
                // 未全部清理，清除清理保护时间
                TrashPrefs.setCleanProtectTime(context, 0);
            }

            JSONArray ids = new JSONArray();
            List<TrashGroup> allCategories = listAdapter.getCategories();
            for (TrashGroup category : allCategories) {
                // Excluded and useless-APK groups are skipped, and every other top-level group is
                // walked.
                if ((category instanceof ExcludedGroup) || (category instanceof UselessApkGroup)) {
                    continue;
                }

                collectSelectedIds(category, ids);
            }
            // Sets CLEANING and starts the circle animation, whose startAnimation callback later
            // calls onCleanFinished.
            showCleaningUi();
        } else if (state == TrashState.STATE_CLEAN_FINISHED) {
            if (!cleanFinished) { // Not all items cleaned. NO animation. Just
                                  // show scan finished state
                circleView.showRescan();
                // Resets the ring to the color for size 0 before the scan-finished screen is
                // redrawn.
                int toColor = TrashSizeRing.colorForSize(context, 0, 3);
                trashCounter.reset(toColor);
                showScanFinished();
            } else{
                stopCircleAnimation();
            }

        }
    }

    private void stopCircleAnimation() {
        // Shows the circle in its finished state. This is the path taken when the previous clean
        // removed everything.
        circleView.showFinished();
    }

    @Override
    public void onScanStart() {
    }

    private void showScanningUi() {
        // State is set first so scan callbacks arriving right after startScan are accepted.
        state = TrashState.STATE_SCANNING;
        cleanLayout.setIsScanFinished(false);
        int toColor = TrashSizeRing.colorForSize(context, 0, 3);
        trashCounter.reset(toColor);
        circleView.setProgressLength(0);
        circleView.showScanning();
        cleanButton.setEnabled(false);
        cleanButtonText.setText(R.string.trash_scanning);
        cleanButton.setVisibility(View.VISIBLE);
        scanningContent.setVisibility(View.VISIBLE);
        scanningHead.setVisibility(View.VISIBLE);
    }

    /**
     * Show result of scan.
     */
    final void showScanFinished() {
        state = TrashState.STATE_SCAN_FINISHED;
        cleanLayout.setIsScanFinished(true);

        circleView.setProgressLength(360);
        // A null summary shows as size 0 and count 0.
        long totalSize = trashSummary == null ? 0 : trashSummary.getTotalSize();
        updateCounter(totalSize);
        cleanLayout.setTipsSize(totalSize);
        circleView.setTrashSize(totalSize);
        circleView.invalidate();

        long totalCount = trashSummary == null ? 0 : trashSummary.getTotalCount();
        String countText = FileSizeFormatter.format(totalCount);

        cleanButtonText.setText(getString(R.string.trash_clean_oneshot, countText));
        cleanButton.setEnabled(true);// 只有扫描完毕时才可点击
        ViewHelper.setAlpha(cleanButton, 1f);
        scanningContent.setVisibility(View.GONE);
        scanningHead.setVisibility(View.GONE);
        listView.setClickable(true);// 有数据后才可以点击
        if (dialog != null) {
            dialog.dismiss();
        }

        // 收缩 CollapsedGroup 和 ExcludedGroup，展开其余的组
        for (Map.Entry<String, Integer> entry : groupPositions.entrySet()) {
            String name = entry.getKey();
            int group = entry.getValue();
            if (name.equals(CollapsedGroup.class.getSimpleName())
                    || name.equals(ExcludedGroup.class.getSimpleName())) {
                listView.collapseGroup(group);
            } else {
                listView.expandGroup(group);
            }
        }
        // The first group is always left expanded, even when it is a collapsed or excluded type
        // that the loop just collapsed.
        if (!groupPositions.isEmpty() && !listView.isGroupExpanded(0)) {
            listView.expandGroup(0);
        }

        listView.setVisibility(View.VISIBLE);
        // Slides the list up under the shrinking header. Its end handler re-enables the clean
        // button.
        animateListExpand();
    }

    private void showCleaningUi() {
        state = TrashState.STATE_CLEANING;
        cleanLayout.setIsCleaning(true);
        cleanButton.setEnabled(false);
        cleanButtonText.setText(R.string.trash_cleanning);
        circleView.setTrashSize(selectedSize);
        // Speed 2 spins the circle faster during the clean. The animation reports back through
        // animationListener.
        circleView.setCleanSpeed(2);// 清理时加快旋转
        circleView.startCleaning(animationListener);
    }

    final void onCleanFinished() {
        // 首先更新状态
        state = TrashState.STATE_CLEAN_FINISHED;
        cleanLayout.setIsCleaning(false);
        circleView.setProgressLength(360);
        circleView.postInvalidate();
        scanningContent.setVisibility(View.GONE);
        scanningHead.setVisibility(View.GONE);
        if(dialog != null) {
            dialog.dismiss();
        }
        // Adds the selected bytes to the stored lifetime total before the result page reads
        // selectedSize.
        addCleanedSize(this, selectedSize);
        showResultPage();
    }

    @Override
    public void onPathScanned(final String path, final int progress, final long size) {
        // Checked both here and inside the posted runnable, because the state can change between
        // posting and running.
        if (state != TrashState.STATE_SCANNING) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == TrashState.STATE_SCANNING) {
                    if (!TextUtils.isEmpty(path)) {
                        scanningContent.setText(getResources().getString(
                                R.string.trash_scanning_path, path));
                    }

                    if (progress != lastProgress) {
                        // We map progress to circle view angle
                        circleView.setProgressLength(progress * 360 / 100);
                        lastProgress = progress;
                    }
                    // Size changes update the circle, the tips text and the ring together, and the
                    // last size is cached to skip repeats.
                    if (size != lastTrashSize) {
                        circleView.setTrashSize(size);
                        circleView.invalidate();
                        cleanLayout.setTipsSize(size);
                        updateCounter(size);
                        lastTrashSize = size;
                    }
                }

            }
        });
    }

    @Override
    public void onCategorySize(TrashCategory category, long categorySize) {
    }

    @Override
    public void onScanAborted() {
        // A stopped scan (the 20-second limit, or stop confirmed) ends like a finished one, with
        // what was found so far.
        onScanEnd();
    }

    @Override
    public void onScanEnd() {
        // Reads whatever the scanner holds, so a stopped scan shows its partial result. A null
        // summary posts nothing.
        trashSummary = TrashScanResult.from(scanner.getResult());
        if (trashSummary != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listAdapter = createAdapter(trashSummary.getItems());
                    listView.setAdapter(listAdapter);
                    // The integer division treats anything under 1024 bytes as nothing found. For
                    // example, 800 bytes gives 0 and skips to the finished screen.
                    if (trashSummary.getTotalSize() / 1024 > 0) {
                        showScanFinished();
                    } else {
                        // 没有扫描到，跳过扫描页面
                        onCleanFinished();
                    }
                }
            });
        }
    }

    private void updateCounter(long totalSize) {
        // Level 3 of the size color is the ring's target, animated from its current color.
        int toColor = TrashSizeRing.colorForSize(context, totalSize, 3);
        trashCounter.animateTo(toColor);
    }

    private void tintView(View view, float alpha, int fromColor, int toColor) {
        // Fractions outside 0 to 1, or a null view, leave the background unchanged.
        if (alpha > 1 || alpha < 0 || view == null) {
            return;
        }

        int color = (Integer) colorEvaluator.evaluate(alpha, fromColor, toColor);
        view.setBackgroundColor(color);
    }

    /**
     * Scales the header from 1 to 0.5 over 500 ms while moving the list's top margin. At progress
     * p the margin is initialMargin minus circleHeight*(1-p), but never below
     * explansion_margin_top. For example, with a margin of 600 and a height of 400, the margin
     * goes 200, 400, 600 at p = 0, 0.5, 1, and 200 is raised to the floor if the floor is larger.
     */
    void animateListExpand() {
        final int initialMargin = listParams.topMargin;
        final int initialCircleHeight = circleView.getHeight();
        Logger.logDebug("TrashCleanActivity", "init topMargin : " + listParams.topMargin);
        AnimationHelper.scaleAndTranslate(this, headerLayout, 500, null, 0, 1f, 0.5f, new AnimationCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float animationProgress) {
                int delta = (int) (initialCircleHeight * (1.0f - animationProgress));
                float currentMargin = initialMargin - delta;
                int dimen = getResources().getDimensionPixelSize(R.dimen.explansion_margin_top);
                currentMargin = currentMargin > dimen ? currentMargin : dimen;
                listParams.topMargin = (int) currentMargin;
                listView.setLayoutParams(listParams);
                cleanLayout.updateLayout(listParams, false);
            }

            @Override
            public void onEnd() {
            }

        }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The clean button ignores taps while the list moves and takes them again when the
                // animation ends.
                cleanButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cleanButton.setClickable(true);
                cleanLayout.setIsScanFinished(true);
            }
        });
    }

    /**
     * Shrinks the header back and moves the list down, then reloads the scan
     * result and hides the list.
     */
    private void animateListCollapse() {
        // We are about to shrunk
        cleanLayout.updateLayout(null, true);
        // A header that is already shrunk animates from scale 0, and otherwise from 0.5, up to
        // full size.
        final float startFraction = cleanLayout.isShrunk() ? 0.0f : 0.5f;
        final int targetCircleHeight = circleView.getHeight();
        if (listView.getVisibility() == View.VISIBLE) {
            // The margin is captured only when the list is visible. Otherwise the previous saved
            // value is used.
            savedTopMargin = listParams.topMargin;
        }
        AnimationHelper.scaleAndTranslate(this, headerLayout, 500, null, 0, startFraction, 1f, new AnimationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float animationProgress) {
                if (listView.getVisibility() == View.VISIBLE) {
                    int dimen = getResources().getDimensionPixelSize(R.dimen.trash_clean_list_margintop);
                    // Adds the header's growth to the saved margin, capped at
                    // trash_clean_list_margintop. For example, a start of 0.5, a height of 400 and
                    // progress 0.75 add 100.
                    float topDelta = (int) (targetCircleHeight * (animationProgress - startFraction));
                    float targetTopMargin = savedTopMargin + topDelta;
                    targetTopMargin = targetTopMargin >= dimen ? dimen : targetTopMargin;
                    listParams.topMargin = (int) targetTopMargin;
                    listView.setLayoutParams(listParams);
                }

            }

            @Override
            public void onEnd() {
            }
        }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reloads the result after the clean has run, so the adapter reflects what is
                // left.
                loadScanResult();
                cleanLayout.setIsShrink(false);
                listView.setVisibility(View.GONE);
                cleanButton.setClickable(true);
            }
        });
    }

    final void loadScanResult() {
        if (scanner != null) {
            TrashItemCollection trashItems = scanner.getResult();
            // 重新初始化一次选中情况
            trashItems.resetSelection();
            trashSummary = TrashScanResult.from(trashItems);
            if (trashSummary != null) {
                listAdapter = createAdapter(trashSummary.getItems());
                listView.setAdapter(listAdapter);
                StatsReporter.getInstance(AntivirusApp.getInstance())
                        .reportEvent("trash_clean", "s_p_l", 1);
            }
            // With no summary left, the back key exits without the confirmation dialog.
            canExit = trashSummary == null;
        }
    }

    protected TrashGroupAdapter createAdapter(List<TrashGroup> allTrashCategories) {
        // Cleared before refilling so positions from an earlier adapter never remain.
        groupPositions.clear();
        for (int i = 0; i < allTrashCategories.size(); i++) {
            groupPositions.put(allTrashCategories.get(i).getClass().getSimpleName(), i);
        }

        return new TrashGroupAdapter(context, allTrashCategories, this, this, listView);
    }

    @Override
    public void onGroupsChanged() {
        // Any change to the groups rebuilds the summary and adapter the same way a scan end does.
        onScanEnd();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The checkbox is toggled only when it is visible. Returning false leaves the list's
        // default child handling in place.
        TrashViewHolder holder = (TrashViewHolder) v.getTag();
        if (holder.checkBox.getVisibility() == View.VISIBLE) {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setCheckedState(false, false);
            } else {
                holder.checkBox.setCheckedState(true, false);
            }
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returns true so the list's own expand handling does not toggle the group a second time.
        if (listView.isGroupExpanded(groupPosition)) {
            listView.collapseGroup(groupPosition);
        } else {
            listView.expandGroup(groupPosition);
        }
        return true;
    }

    @Override
    public void onTrashChanged() {
        // Counts are not refreshed while scanning, since the summary is not ready. The button is
        // enabled only when a checked item remains.
        if (state != TrashState.STATE_SCANNING) {
            // A null summary gives a count of 0, which disables the clean button.
            long totalSize = trashSummary == null ? 0 : trashSummary.getTotalSize();
            long totalCount = trashSummary == null ? 0 : trashSummary.getTotalCount();

            boolean enabled = totalCount > 0;
            String countText = FileSizeFormatter.format(totalCount);

            cleanLayout.setTipsSize(totalSize);
            circleView.setTrashSize(totalSize);
            circleView.invalidate();

            cleanButtonText.setText(getString(R.string.trash_clean_oneshot, countText));
            cleanButton.setEnabled(enabled);
        }
    }

    @Override
    public void onBackPressed() {
        // Outside scanning and cleaning, the back key exits directly once canExit is set, and
        // otherwise asks first.
        boolean needConform = state == TrashState.STATE_SCANNING || state == TrashState.STATE_CLEANING;
        if (!needConform) {
            if (canExit) {
                exitActivity();
            } else {
                showExitDialog();
            }

        } else {
            if (dialog == null) {
                dialog = new ScanCancelDialog(context);
            }

            String content = "";
            int titleRes = R.string.cancel_scanning;
            if (state == TrashState.STATE_CLEANING) {
                titleRes = R.string.problem_not_handle_dialog_title;
                content = getString(R.string.trash_clean_stopped_dialog_content);
            } else if (state == TrashState.STATE_SCANNING) {
                content = getString(R.string.trash_scan_stopped_dialog_content);
            }

            dialog.setTitle(titleRes);
            dialog.setMessage(content);
            // The button labeled common_ok performs the stop, and the one labeled common_cancel
            // only closes the dialog. In CLEANING the clean is finished at once. In SCANNING the
            // scanner is stopped, and onScanAborted then ends the scan with what was found so far.
            dialog.setCancelButton(R.string.common_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (state == TrashState.STATE_CLEANING) {
                        // The very high speed moves the circle to its end before onCleanFinished
                        // switches the screen.
                        circleView.setCleanSpeed(360);
                        onCleanFinished();
                    } else if (state == TrashState.STATE_SCANNING) {
                        if (scanner != null) {
                            scanner.stop(true);
                        }
                    }
                }
            }, false);
            dialog.setOkButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }, true);
            dialog.show();
        }
    }

    private void addCleanedSize(Context context, long cleanedSize) {
        // Read, add and write back. For example, 10 MB stored plus a 5 MB clean stores 15 MB.
        long allSize = TrashPrefs.getTotalCleanedSize(context);
        allSize += cleanedSize;

        TrashPrefs.setTotalCleanedSize(context, allSize);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (wholeLayout != null) {
            // Re-setting the current background drawable makes the layout apply it again. Only
            // sourceFrom is refreshed, while entrance and the notification handling from onCreate
            // are left as they were.
            wholeLayout.setBackgroundDrawable(wholeLayout.getBackground());
        }
        sourceFrom = intent.getIntExtra("activity_from", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog before the activity goes away.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    final void showResultPage() {
        // Set first, so the back key exits without a dialog even if the page is not shown below.
        canExit = true; // It is ok to just exit this activity after we showed the result
        String title = getString(R.string.bottom_card_cleaner);
        String subTitle;
        // 更新渐变色背景
        gradientView.setColorType(ColorTheme.BLUE);
        // Nonzero sizes also add to the total count kept in AppPreferences. Zero shows the
        // no-trash subtitle instead.
        if (selectedSize != 0) {
            subTitle = getString(R.string.clean_result_header_title,
                    FileSizeFormatter.format(selectedSize));
            long totalCleanedTrash = AppPreferences.getTotalCleanTrashNumber();
            AppPreferences.setTotalCleanTrashNumber(totalCleanedTrash + selectedSize);
        }
        else {
            subTitle = getString(R.string.scan_end_no_trash);
        }
        // 绑定container
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        // 检查Activity状况
        if(!isActivityDestroyed(this)) {
            // 显示结果页
            ResultPage.with(this)
                    .setContainer(R.id.container)
                    .setHeader(new HeaderInfoBuilder().setTitle(title).setSubTitle(subTitle).build())
                    .setMetaDataProvider(new ResultPage.MetaDataProvider("trash_clean", CardPageInfo.OUTER_SCENE))
                    .show();
            // Shown only while the activity is alive, after which the page show is reported in two
            // ways.
            ResultPage.show(this);
            reportPageShow();

            StatsReporter.getInstance(AntivirusApp.getInstance())
                    .reportEvent("trash_clean", "s_p_s", 1);
            // 发送更新顶部颜色的广播
            Intent mCleanUpdateIntent = new Intent();
            // The broadcast tells listeners of this action to update the top color, and the clean
            // layout is hidden so later onResume calls do nothing.
            mCleanUpdateIntent.setAction("broadcast_for_update_top_color");
            sendBroadcast(mCleanUpdateIntent);
            // 将TrashCleanLayout设置为不可见
            cleanLayout.setVisibility(View.GONE);
        }
    }

    final void exitActivity() {
        // Kept as one exit point used by both the back key and the exit dialog.
        finish();
    }

    /**
     * Reuses the shared dialog. Its confirm button finishes the activity and then dismisses the
     * dialog, and its other button only dismisses it.
     */
    private void showExitDialog() {
        if (dialog == null) {
            dialog = new ScanCancelDialog(context);
        }
        dialog.setTitle(R.string.problem_not_handle_dialog_title);
        dialog.setMessage(context.getResources().getString(R.string.trash_clean_stopped_dialog_content));
        dialog.setCancelButton(R.string.freezemgr_btnExitConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
                dialog.dismiss();
            }
        }, false);
        dialog.setOkButton(R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, true);
        dialog.show();
    }


    /**
     * Reports a show event with the "enter" extra from onCreate. A JSON error is only printed.
     */
    private void reportPageShow(){
        // 上报页面展示：
        try {
            JSONObject m = new JSONObject();
            m.put("action", "show");
            m.put("entrance", entrance);// 页面来源
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent("tr_page", m);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

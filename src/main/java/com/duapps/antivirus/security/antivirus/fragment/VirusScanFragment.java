/*
 * Runs a virus and risk scan page. onCreate registers a CoreDataSource listener and loads lockable
 * apps off the main thread. initViews builds the scan controller and the result list,
 * onScanResultsReady stores the results, and showScanResults displays them. Cleaning, ignoring and
 * dialog actions feed counters that finishCleaning reduces to one result state, and
 * updateResultTitles turns that state into titles for CleanResultActivity. The result page is
 * deferred through resultPending while the fragment is not visible, and AppLock items pass through
 * a password setup (request 501) that onActivityResult completes by writing lock states for the
 * loaded apps.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.handler.AppPackageUtils;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.base.CommonDialog;
import com.duapps.antivirus.base.QuickAction;
import com.duapps.antivirus.base.QuickActionPopup;
import com.duapps.antivirus.base.DXPageBottomButton;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.base.MainTabHost;
import com.duapps.antivirus.card.CardManager;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.security.antivirus.CleanResultActivity;
import com.duapps.antivirus.security.antivirus.manager.IgnoreManager;
import com.duapps.antivirus.security.antivirus.report.AntivirusReportUpdater;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.fragment.ScanState;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.ui.fragment.VirusScanActivity;
import com.duapps.antivirus.utils.AppPrefs;
import com.daldato.applock.AppLock;
import com.daldato.library.thread.ThreadPool;
import com.evsavel.duprivacylock.base.PasswordSettings;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.fileencrypt.FileEncryptor;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.helper.PermissionGuide;
import com.evsavel.duprivacylock.applist.PermissionChecker;
import com.evsavel.duprivacylock.list.RankComparator;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.c.CoreDataSource;
import com.evsavel.duprivacylock.c.DataListener;
import com.evsavel.duprivacylock.c.SafetyState;
import com.evsavel.duprivacylock.service.ActivityInterceptService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病毒扫描的界面
 */
public class VirusScanFragment extends BaseDetailFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Static, so it is shared by every instance of the fragment. onScanResultsReady sets it to
     * false on its first delivery, and nothing in this class sets it back to true.
     */
    public static boolean firstScan = true;
    /**
     * 扫描或清理的进度callback
     */
    ScanProgressListener callback;
    /**
     * 底部按钮
     */
    DXPageBottomButton bottomButton;
    /**
     * 底部按钮的外框
     */
    LinearLayout buttonShape;
    /**
     * 列表
     */
    FrameLayout accessListContent;
    /**
     * 当前清理按钮的状态
     */
    CleanStep buttonState = CleanStep.CANCEL;
    /**
     * 扫描完成之后列表展示
     */
    ScanResultListView cleanList;
    /**
     * 扫描时的presenter
     */
    ScanController scanPresenter;
    /**
     * 病毒扫描容器
     */
    private ViewGroup scanContainer;
    /**
     * 病毒列表总数
     */
    int virusCount;
    /**
     * 一般风险列表总数
     */
    int riskCount;
    /**
     * 已清理的病毒数
     */
    private int cleanedVirusCount;
    /**
     * 已清理的风险数
     */
    private int cleanedRiskCount;
    /**
     * 在弹窗中清理的病毒项数量
     */
    int cleanedAppLockCount;
    /**
     * 在弹窗中清理的其它项数量
     */
    int cleanedOtherCount;
    /**
     * 扫描结果监听器
     */
    private DataListener lockListener;
    /**
     * 可加锁的应用列表
     */
    volatile List<AppInfo> lockAppList = new ArrayList<>();
    /**
     * 扫描结果
     */
    List<ScanResultItem> virusItems;
    /**
     * Risk results, kept next to virusItems. Either list may be null, and the count code treats
     * null as size 0. The same references are handed back to cleanList.refresh when an AppLock
     * dialog is declined.
     */
    List<ScanResultItem> riskItems;
    /**
     * 用于跳转清理结果页的标题和描述
     */
    String topTitle = "";
    /**
     * Both titles are rewritten by updateResultTitles, and by setVisibleToUser when a deferred
     * result had findings. A PART_CLEAN state where neither cleaned count is positive assigns no
     * bottom title, so bottomTitle keeps its previous value.
     */
    String bottomTitle = "";
    /**
     * 正在开启AppLock的扫描结果项
     */
    ScanResultItem pendingItem;
    /**
     * “更多”的popup菜单
     */
    QuickActionPopup moreOptionPopup = null;
    /**
     * 扫描风险等级
     */
    SafetyState riskLevel = SafetyState.DANGER;
    /**
     * 是否在列表中点击了开启AppLock
     */
    boolean pendingAppLock = false;
    /**
     * 页面启动时间
     */
    private long pageStartTime;
    /**
     * 清理开始时间
     */
    private long cleanStartTime;
    /**
     * 当前是否可见
     */
    private boolean visible = true;
    /**
     * 是否有结果待显示
     */
    private boolean resultPending = false;

    /**
     * 是否无任何结果
     */
    private boolean noResults = false;

    /**
     * 带入口页面参数创建实例
     */
    public static VirusScanFragment newInstanceFromPage(int fromOutPage) {
        // The entry page travels in the argument bundle under the from_out_page key, so it
        // survives the fragment being re-created by the framework.
        VirusScanFragment fragment = new VirusScanFragment();
        Bundle args = new Bundle();
        args.putInt("from_out_page", fromOutPage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 新建病毒扫描页面时获取一个实例
     */
    public static VirusScanFragment newInstance() {
        // No arguments bundle is set, so getArguments() returns null for instances made this way,
        // unlike newInstanceFromPage.
        VirusScanFragment fragment = new VirusScanFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册扫描结果监听器
        lockListener = new FragmentScanListener(this);
        // Registered here and removed in onDestroy, so the two calls must stay paired. The
        // listener holds this fragment and is nulled after removal.
        CoreDataSource.getInstance(AntivirusApp.getInstance()).addListener(lockListener);
        EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("fast_scan", "fast_scan_display", 1);
        // Start of the dwell time. onDestroy turns it into a duration by subtraction. The app list
        // load starts right after, on ThreadPool.
        pageStartTime = System.currentTimeMillis();
        //加载应用列表
        ThreadPool.execute(loadAppsTask);

        // Paired with unregisterUpdateReceiver in onDestroy. Both go through getContext(), so the
        // receiver is live from creation until destruction, not only while visible.
        registerUpdateReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the page hidden, so a result produced while stopped is deferred: openCleanResult
        // sets resultPending instead of starting the activity, and onResume's
        // setVisibleToUser(true) opens it later.
        setVisibleToUser(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Counted only when the page becomes visible. Hiding it reports nothing.
            EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("tab_virus", "show", 1);
        }
    }

    @Override
    public void onDestroy() {
        //上报页面停留时间
        if (pageStartTime > 0) {
            // The field is reused to hold elapsed milliseconds. For example, a start of 10000 and
            // a destroy at 70000 report 60000. The guard skips reporting when no start was
            // recorded.
            pageStartTime = System.currentTimeMillis() - pageStartTime;
            AntivirusReportUpdater.reportPageDuration(pageStartTime, "virus");
        }

        // Teardown runs in this order: unregister the receiver, stop the scan presenter, then
        // remove the data listener. This mirrors the setup in onCreate and initViews.
        unregisterUpdateReceiver();

        //停止扫描
        scanPresenter.stop();
        CoreDataSource.getInstance(AntivirusApp.getInstance()).removeListener(lockListener);
        lockListener = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_antivirus_quick;
    }

    @Override
    public void initViews() {
        // Only RISK and DANGER lead to the result list below. Any other SafetyState ends the page
        // through finishWithoutResults. The field starts as DANGER.
        boolean analyzeRisk = riskLevel == SafetyState.RISK
                || riskLevel == SafetyState.DANGER;

        bottomButton = (DXPageBottomButton) findView(R.id.btn_action);
        bottomButton.setOnClickListener(this);
        // The initial background is set on the button wrapper. updateBottomButton later styles the
        // inner TextView instead.
        bottomButton.setBackground(R.drawable.long_green_button_2);

        buttonShape = (LinearLayout) findView(R.id.button_shape);
        // The frame starts hidden. It is handed, together with the button, to ScanResultListView
        // below.
        buttonShape.setVisibility(View.GONE);

        accessListContent = (FrameLayout) findView(R.id.access_list_content);
        scanContainer = (ViewGroup) findView(R.id.scan_view);
        // Built on every initViews call. onDestroy calls stop on it and isScanning inspects its
        // type, so both rely on initViews having run.
        scanPresenter = new QuickScanController(scanContainer,
                getActivity(), analyzeRisk);

        //初始化扫描界面
        if (!ScanState.isRunning()) {
            // Guarded by ScanState.isRunning(). A view rebuilt while that flag is set does not
            // call startClean a second time.
            CoreDataSource.getInstance(AntivirusApp.getInstance()).startClean();
        }

        //获取屏幕尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen metrics are read from the hosting activity's default display and passed to
        // the result list for its layout.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The list gets two callbacks. One handles cleaning a single row, chosen by item type. The
        // other opens the more-options popup for a row.
        cleanList = new ScanResultListView(AntivirusApp.getInstance(),
                accessListContent, bottomButton, buttonShape, metrics, new OnItemCleanListener() {
            @Override
            public void onItemClean(ScanResultItem item, int pos) {
                // A null item is ignored. Otherwise the item type picks the action.
                if (item != null) {
                    // Type 1 rows are installed apps. Cleaning asks for an uninstall, and level 4
                    // decides whether the report labels it virus or risky app.
                    if (item.getType() == 1) {
                        //病毒
                        AppPackageUtils.uninstallPackage(getAppContext(), item.getPackageName(), true);
                        // Level 4 is reported as virus and any other level as r_app. This is the
                        // same split showMoreOptions uses for its default label.
                        if (item.getLevel() == 4) {
                            ScanResultListView.reportAction("virus", "c_clc");
                        } else {
                            ScanResultListView.reportAction("r_app", "c_clc");
                        }
                    } else {
                        // Type 3 is removed at once with a toast. Type 4 is passed to
                        // CoreDataSource with pendingAppLock set. Types 5 to 7 open a confirmation
                        // dialog. Any other type does nothing.
                        switch (item.getType()) {
                            case 3:
                                //实时保护
                                ScanResultListView.reportAction("r_protect", "c_clc");
                                // removeItem tells CoreDataSource and then removes the row from
                                // the list. The item is not added to the dialog counters here.
                                removeItem(item);
                                //toast 提示成功
                                Toast.makeText(getActivity(), R.string.rensaza_toast_sucess_tip,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 4:
                                //AppLock
                                pendingAppLock = true;
                                // Setting pendingAppLock first makes the next showAppLockPrompt
                                // skip its dialog and go straight to startAppLockSetup.
                                CoreDataSource.getInstance(AntivirusApp.getInstance()).cleanItem(item);
                                ScanResultListView.reportAction("a_lock", "c_clc");
                                break;
                            case 5:
                                //来电
                                if (isAdded()) {
                                    // The dialog needs a live activity, so it is shown only while
                                    // the fragment is added. The two report calls run only when it
                                    // is shown.
                                    showItemDialog(getActivity(), item, pos);
                                    ScanResultListView.reportAction("c_block", "d_show");
                                    ScanResultListView.reportAction("c_block", "c_clc");
                                }
                                break;
                            case 6:
                                //剪切板
                                if (isAdded()) {
                                    showItemDialog(getActivity(), item, pos);
                                    ScanResultListView.reportAction("clipboard", "d_show");
                                    ScanResultListView.reportAction("clipboard", "c_clc");
                                }
                                break;
                            case 7:
                                //日志
                                if (isAdded()) {
                                    showItemDialog(getActivity(), item, pos);
                                    ScanResultListView.reportAction("log", "d_show");
                                    ScanResultListView.reportAction("log", "c_clc");
                                }
                                break;
                        }
                    }
                }
            }
        }, new OnMoreOptionListener() {
            @Override
            public void onMoreOption(View v, ScanResultItem item, int pos) {
                // The popup is anchored to the clicked view. The position is passed on but not
                // used by showMoreOptions.
                showMoreOptions(v, item, pos);
            }
        });
        // 需要分析风险时展示扫描结果列表
        if (analyzeRisk) {
            if (callback != null) {
                // State 2 is also set in showScanResults once results are counted.
                callback.setState(2);
            }
            // Gets the stored virusItems and riskItems, which are still null if onScanResultsReady
            // has not run yet. The ready callback writes buttonState directly rather than through
            // updateBottomButton, so the button text is left as it was.
            cleanList.loadResults(new OnListReadyListener() {
                @Override
                public void onReady() {
                    buttonState = CleanStep.CLEAN;
                }
            }, virusItems, riskItems);
        } else {
            // 无需分析风险，直接结束
            finishWithoutResults();
        }
    }

    /**
     * 展示扫描结果数量
     *
     * @param virusItems 病毒结果
     * @param riskItems  风险结果
     */
    void showScanResults(List<ScanResultItem> virusItems,
                                 List<ScanResultItem> riskItems) {
        // Runs only while an activity callback is attached and the page is alive. Otherwise the
        // results are dropped here, though onScanResultsReady has already stored them.
        if (callback != null && !isPageDestroyed()) {
            //更改扫描完成按钮的状态
            updateBottomButton(CleanStep.CLEAN);
            // A null list counts as 0. For example, null viruses and 3 risks give virusSize 0 and
            // riskSize 3.
            int virusSize = virusItems == null ? 0 : virusItems.size();
            int riskSize = riskItems == null ? 0 : riskItems.size();

            // 更新扫描数量
            if (callback != null) {
                // For example, 2 viruses and no risks give updateCounts(2, 0). finishCleaning
                // later resets the counts to (0, 0).
                callback.updateCounts(virusSize, riskSize);
                callback.setState(2);
            }

            // 展示扫描结果
            if ((virusItems == null || virusItems.isEmpty()) && (riskItems == null || riskItems.isEmpty())) {
                // 结果数为0，跳转至安全检测结果页
                finishCleaning(-1);
            } else {
                // 记录清理开始时间
                cleanStartTime = System.currentTimeMillis();

                // Reached only when at least one list is non-empty. An empty result instead calls
                // finishCleaning(-1), the SAFE path. cleanStartTime is recorded just before so
                // onScanComplete can measure the clean duration.
                cleanList.showResults(virusItems, riskItems);

                //上报结果页展示
                CleanResultActivity.reportCleanStep(getEnterSource(), "scan_r_page");
                // Only the risk list is scanned for real-time protection and AppLock rows.
                reportItemTypes(riskItems);
            }
        }
    }

    /**
     * 上报实时保护和AppLock项的展示
     */
    private void reportItemTypes(List<ScanResultItem> items) {
        // A null list reports nothing.
        if (items == null) {
            return;
        }
        for (ScanResultItem item : items) {
            String key = null;
            String value = null;
            //根据类型汇报结果
            switch (item.getType()) {
                // Only types 3 and 4 are reported, once per matching item. Two AppLock rows
                // therefore report daashow twice.
                case 3:
                    key = "da_rp_ey";
                    value = "da_rp_show";
                    break;
                case 4:
                    key = "daakey";
                    value = "daashow";
                    break;
            }
            // Items of any other type leave key null and are skipped.
            if (key != null) {
                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount(key, value, 1);
            }
        }
    }

    /**
     * 将内容封装到Intent里后跳转至清理结果页
     *
     * @param topTitle    顶部标题
     * @param bottomTitle 底部描述
     */
    void openCleanResult(String topTitle, String bottomTitle) {
        // The encrypted-file count is saved on a worker thread whether or not the result page
        // opens now.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AppPrefs.setEncryptedFileCount(FileEncryptor.getEncryptedCount());
            }
        });
        // visible is maintained by setVisibleToUser, driven from onResume and onStop. When hidden,
        // the titles stay in fields for the deferred open.
        if (visible) {
            AppLog.debug("virus_scan", "isVisible");
            Intent intent = new Intent();
            intent.setClass(getActivity(), CleanResultActivity.class);
            intent.putExtra("result_title_top", topTitle);
            intent.putExtra("result_title_bottom", bottomTitle);
            // The enter source is added only when the host is a VirusScanActivity. Otherwise the
            // extra is absent.
            if (getActivity() instanceof VirusScanActivity) {
                intent.putExtra("enter", ((VirusScanActivity) getActivity()).getEnterSource());
            }
            // After the launch, the host activity is cast to MainTabHost to reset its page index
            // to (-1, -1). This path therefore expects that host type. The time of the open is
            // then saved.
            startActivity(intent);
            ((MainTabHost) getActivity()).updatePageIndex(-1, -1);
            //记录结果页打开时间
            AppPrefs.setLastResultTime(System.currentTimeMillis());
        } else {
            // setVisibleToUser picks this flag up when the page becomes visible and reopens with
            // the stored titles.
            resultPending = true;
            // noResults only affects logging here. setVisibleToUser uses it to decide whether to
            // keep the stored titles.
            if (noResults) {
                AppLog.debug("virus_scan", "is not Visible");
            }
        }
    }

    /**
     * 接收清理结果页的更新广播
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is ignored.
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    // On this action the list, button and frame are hidden, and the host activity
                    // is finished if the fragment is still attached.
                    case "update_current_page_show_current":
                        AppLog.debug("virus_scan", "收到来自病毒清理结果页的广播，更新当前界面");
                        accessListContent.setVisibility(View.GONE);
                        bottomButton.setVisibility(View.GONE);
                        buttonShape.setVisibility(View.GONE);
                        if (getActivity() != null && isAdded()) {
                            getActivity().finish();
                        }
                        break;
                }
            }
        }
    };

    /**
     * act picks the outcome. 0 means nothing is left and leads to COMPLETED via finishCleaning(0).
     * Otherwise the cleaned sum decides: 0 re-enables CLEAN, and a positive sum calls
     * finishCleaning(sum). For example, act 1 with virusDel 2 and riskDel 1 stores both counts,
     * sets both preference flags and calls finishCleaning(3).
     */
    public void onScanComplete(int act, int virusDel, int riskDel) {
        // These counts are what updateResultTitles shows for the PART_CLEAN and ALL_CLEAN states.
        cleanedVirusCount = virusDel;
        cleanedRiskCount = riskDel;
        int cleaned = virusDel + riskDel;
        // Each flag is set only when its own count is positive. A zero count leaves the stored
        // flag untouched.
        if (virusDel > 0) {
            //记录已清理病毒
            AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setCleanVirus(true);
        }
        if (riskDel > 0) {
            AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setCleanRisk(true);
        }
        // 计算清理时间
        if (cleanStartTime > 0) {
            // The field is reused to hold elapsed milliseconds. The guard skips reporting when
            // showScanResults never recorded a start.
            cleanStartTime = System.currentTimeMillis() - cleanStartTime;
            AntivirusReportUpdater.reportCleanDuration(cleanStartTime, "virus");
        }

        // startClean passes (0, 0, 0) for an empty selection, which lands here.
        if (act == 0) {
            // 没有结果了
            finishCleaning(0);
        } else {
            // A negative sum matches neither branch and leaves the button unchanged.
            if (cleaned == 0) {
                // 清理按钮
                updateBottomButton(CleanStep.CLEAN);
            } else if (cleaned > 0) {
                finishCleaning(cleaned);
            }

        }
        // The top-colour broadcast is sent for every outcome while an activity is attached, after
        // the result state has been handled.
        if (getActivity() != null) {
            //通知更新顶部颜色
            Intent intent = new Intent();
            intent.setAction("broadcast_for_update_top_color");
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Acts only on AppLock (type 4) items and only with an attached activity. Other items are
     * ignored.
     */
    public void showAppLockDialog(ScanResultItem item) {
        if (item != null && item.getType() == 4 && getActivity() != null) {
            showAppLockPrompt(getActivity(), item);
        }
    }

    /**
     * 清理完成，切换按钮状态，显示的被清理的项目的数量
     */
    private void finishCleaning(int cleanedCount) {
        // cleanedCount takes special values. -1 gives SAFE, -2 leaves it out of the sum and gives
        // ALL_CLEAN, 0 gives COMPLETED, and a positive value is compared against the scan totals.
        if (!isPageDestroyed()) {
            int sum;
            // The dialog counters are always added. For example, cleanedAppLockCount 1,
            // cleanedOtherCount 2 and cleanedCount 3 give a sum of 6, which is stored as the virus
            // clean count.
            if (cleanedCount == -2) {
                sum = cleanedAppLockCount + cleanedOtherCount;
            } else {
                sum = cleanedAppLockCount + cleanedCount + cleanedOtherCount;
            }
            // Items cleaned through dialogs set the same preference flags that onScanComplete sets
            // for bulk cleaning.
            if (cleanedAppLockCount > 0) {
                // 记录已清理病毒
                AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setCleanVirus(true);
            }
            if (cleanedOtherCount > 0) {
                // 记录已清理风险
                AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setCleanRisk(true);
            }
            //记录清理总数
            AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setVirusCleanCount(sum);
            //更改按钮状态
            updateBottomButton(CleanStep.FINISH);

            // The counts are reset before the titles are chosen and the result page is opened.
            if (callback != null) {
                callback.updateCounts(0, 0);
            }

            //显示结果的方式
            if (cleanedCount == -1) {
                // updateResultTitles sets the titles and opens, or defers, the result page in one
                // call.
                updateResultTitles(ScanResultState.SAFE);
            } else if (cleanedCount == -2) {
                updateResultTitles(ScanResultState.ALL_CLEAN);
            } else if (cleanedCount == 0) {
                updateResultTitles(ScanResultState.COMPLETED);
            } else if (sum == virusCount + riskCount) {
                // ALL_CLEAN applies when the cleaned sum equals the scan totals. For example, 3
                // viruses plus 2 risks with a sum of 5 give ALL_CLEAN, and a sum of 4 gives
                // PART_CLEAN. Ignoring an item in its details dialog lowers riskCount, which
                // shifts this comparison.
                updateResultTitles(ScanResultState.ALL_CLEAN);
            } else {
                updateResultTitles(ScanResultState.PART_CLEAN);
            }
        }
    }

    /**
     * 底部按钮点击
     */
    @Override
    public void onClick(View view) {
        // Only the action button is handled. The click's meaning follows buttonState, as last set
        // by updateBottomButton or the list's ready callback.
        if (view.getId() == R.id.btn_action) {
            //点击清理
            switch (buttonState) {
                // CANCEL resets the activity's progress and CLEAN starts cleaning. FINISH and
                // CLEANING clicks do nothing.
                case CANCEL:
                    // 取消
                    cancelScan();
                    break;
                case CLEAN:
                    // 点击后开始清理
                    startClean();
                    reportCleanAction("click");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 取消扫描
     */
    public void cancelScan() {
        //取消扫描
        if (callback != null) {
            // Without an attached activity callback there is nothing to reset.
            callback.reset();
        }
    }

    /**
     * 点击清理
     */
    private void startClean() {
        //记录已清理状态和时间
        AppPrefs.setCleaned(true);
        // The cleaned flag and time are saved before anything is sent, even if nothing is
        // selected.
        AppPrefs.setLastCleanTime(System.currentTimeMillis());

        // Registers that the antivirus feature was used. The button then switches to the CLEANING
        // step.
        CardManager.onFeatureUsed(EntranceType.ANTIVIRUS);
        //更改按钮状态
        updateBottomButton(CleanStep.CLEANING);

        //发送清理指令
        List<ScanResultItem> selectedItems = cleanList.getSelectedItems();
        // An empty selection goes straight to onScanComplete(0, 0, 0), which takes the act == 0
        // path to the COMPLETED titles. Otherwise the items are handed to CoreDataSource and the
        // button stays in CLEANING.
        if (selectedItems.isEmpty()) {
            onScanComplete(0, 0, 0);
        } else {
            CoreDataSource.getInstance(AntivirusApp.getInstance()).cleanItems(selectedItems);
        }

    }

    /**
     * 无需分析风险时直接结束
     */
    private void finishWithoutResults() {
        // The result list is hidden, and the button is redrawn for whatever step it already holds.
        accessListContent.setVisibility(View.GONE);
        updateBottomButton(buttonState);

        // Called here whether or not initViews already started a pass.
        CoreDataSource.getInstance(AntivirusApp.getInstance()).startClean();
        // The Handler binds to the looper of the calling thread, which is the main thread during
        // initViews. Two seconds later, getEnterSource returns null if the activity is no longer a
        // VirusScanActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CleanResultActivity.reportCleanStep(getEnterSource(), "scan_page");
            }
        }, 2000);
    }

    /**
     * 更新底部按钮的样式和文字
     */
    private void updateBottomButton(CleanStep newStep) {
        // Resources and strings need an attached fragment. When detached, the call changes
        // nothing, and buttonState is not updated either.
        if (isAdded()) {
            bottomButton.setEnabled(true);

            // The background and text colour are reset on every call, before the step-specific
            // text.
            ColorStateList textColor;
            TextView btn = (TextView) bottomButton.findViewById(R.id.button);
            if (newStep == CleanStep.CLEAN) {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.long_green_button_2));
                textColor = getResources().getColorStateList(R.color.dx_btn_color);
            } else {
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.long_green_button_2));
                textColor = getResources().getColorStateList(R.color.dx_btn_color);
            }
            bottomButton.setTextColor(textColor);

            //更换成对应的string
            switch (newStep) {
                // CANCEL disables the button. Every other step enables it.
                case CANCEL:
                    bottomButton.setEnabled(false);
                    bottomButton.setText(getString(R.string.antivirus_scan_cleaning));
                    break;
                case FINISH:
                    //清理完成
                    bottomButton.setText(getString(R.string.antivirus_scan_finish));
                    bottomButton.setEnabled(true);
                    break;
                case CLEAN:
                    bottomButton.setEnabled(true);
                    bottomButton.setText(getString(R.string.antivirus_scan_clean));
                    break;
                case CLEANING:
                    //清理中
                    bottomButton.setText(getString(R.string.antivirus_clean_cleaning));
                    bottomButton.setEnabled(true);
                    break;
            }

            // buttonState follows the shown step only when this method ran while attached. onClick
            // relies on it.
            buttonState = newStep;
        }
    }

    /**
     * Stores the results even if the page has been destroyed. The locals shadow the fields only to
     * compute sizes before copying them in.
     */
    public void onScanResultsReady(List<ScanResultItem> virus,
                                   List<ScanResultItem> risk) {
        // A null list counts as 0. For example, null viruses and 4 risks store virusCount 0 and
        // riskCount 4.
        int virusCount = virus == null ? 0 : virus.size();
        int riskCount = risk == null ? 0 : risk.size();

        // 保存扫描结果
        this.virusItems = virus;
        this.riskItems = risk;
        this.virusCount = virusCount;
        this.riskCount = riskCount;

        //上报结果展示
        if (virusCount > 0 || riskCount > 0) {
            reportCleanAction("show");
        } else {
            noResults = true;
        }
        // Cleared before the attach check, so it flips even when the page is gone.
        firstScan = false;
        if (callback != null && !isPageDestroyed()) {
            // The presenter receives risk first and virus second, the reverse of this method's
            // parameters.
            scanPresenter.setResults(risk, virus);
            // The pending-scan preference is cleared only when the results reach a live page.
            AppPrefs.setScanPending(false);
            // Ask the host to refresh its top colour now that results exist.
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setAction("broadcast_for_update_top_color");
                getActivity().sendBroadcast(intent);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView,
                                View clickedView, int groupPos, int childPos, long id) {
        // Returns true to consume child clicks without acting on them.
        return true;
    }

    /**
     * 加载可加锁的应用列表
     */
    private Runnable loadAppsTask = new Runnable() {

        @Override
        public void run() {
            // Runs on TaskExecutor, off the calling thread. A new list is built here, then
            // published to lockAppList, which is read by the dialogs and by applyAppLock.
            AppInfoRepository applistManager = new AppInfoRepository(AntivirusApp.getInstance());
            // Package ids are prepared before the recommended apps are read.
            applistManager.initPackageIds();
            ArrayList<AppInfo> applist = applistManager.getRecommendApps();
            // If the app table is empty, it is filled first and read again.
            if (applist.size() == 0) {
                applistManager.initDatabase();
                applist = applistManager.getRecommendApps();
            }
            // Filtering below covers only the list from the second read when the first read was
            // empty.
            int size = applist.size();
            ArrayList<AppInfo> lockable = new ArrayList<>();

            // Started before the loop, so the lock-cache checks below run after it.
            AppLock.start(AntivirusApp.getInstance());//更新app信息
            for (int i = 0; i < size; i++) {
                AppInfo appItem = applist.get(i);
                // Only apps that are not locked yet and have a non-negative rank become lockable,
                // and each of them is reset to lockState 0.
                if (!AppLockCache.getInstance().isLocked(appItem.packageName) && appItem.rank >= 0) {
                    lockable.add(appItem);
                    appItem.lockState = 0;
                }
            }
            //记录可加锁应用数量
            AppPrefs.setUnlockedAppCount(lockable.size());
            // Sorted by RankComparator before publishing, so the dialogs show the apps in rank
            // order.
            Collections.sort(lockable, new RankComparator());
            // lockAppList is volatile and starts as an empty list. Other threads see either that
            // list or this complete sorted one, because nothing writes to lockable after this
            // point.
            lockAppList = lockable;
        }
    };

    /**
     * Without a password, opens the lock screen in RESET mode and onActivityResult continues the
     * flow. With a password, the lock is applied at once, a toast is shown, and the AppLock row is
     * removed and counted.
     */
    final void startAppLockSetup() {
        if (!LockSettings.hasPassword()) {
            Intent intent = LockIntentFactory.createIntent(LockMode.RESET, getActivity());
            Resources resources = getResources();
            intent.putExtra("self_title", resources.getString(R.string.reset_guide_lock_title));
            intent.putExtra("lock_title", resources.getString(R.string.reset_guide_pic_content));
            intent.putExtra("entrance", "virus_scan_fragment");
            // onActivityResult matches request code 501 to continue after the password screen.
            startActivityForResult(intent, 501);
        } else {
            applyAppLock();
            // 提示
            Toast.makeText(getActivity(), R.string.sucess_applock_toast,
                    Toast.LENGTH_SHORT).show();
            //从列表移除AppLock项
            ScanResultItem item = new ScanResultItem();
            // A fresh item of level 3 and type 4 identifies the AppLock row for removal. Which row
            // it matches depends on ScanResultListView's comparison.
            item.setLevel(3);
            item.setType(4);
            cleanList.removeItem(item);
            // Counts the item stored in pendingItem, if any. The synthetic item above is not
            // counted.
            countCleanedItem();
        }
    }

    /**
     * 统计开启AppLock时对应的已清理项
     */
    private void countCleanedItem() {
        // pendingItem is set only by the AppLock dialog's positive button. Without it, nothing is
        // counted.
        if (pendingItem != null) {
            // Level 4 goes to cleanedAppLockCount and anything else to cleanedOtherCount.
            // finishCleaning adds both to its sum.
            if (pendingItem.getLevel() == 4) {
                cleanedAppLockCount++;
            } else {
                cleanedOtherCount++;
            }
            //记录已清理状态和时间
            AppPrefs.setCleaned(true);
            AppPrefs.setLastCleanTime(System.currentTimeMillis());
        }
    }

    /**
     * Builds the body with buildItemDialog, then wires the buttons by type. Types outside 3 to 7
     * get no buttons, and their dialog is never shown.
     */
    private void showItemDialog(final Context context, final ScanResultItem item, int pos) {
        final CommonDialog dialog = buildItemDialog(context, item);
        // Kept final so the button listeners can pick the report label for types 6 and 7.
        final int type = item.getType();
        switch (type) {
            case 3:
                // Counts the click on a real-time protection item.
                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("da_rp_ey", "da_rp_clk", 1);
                dialog.setPositiveButton(R.string.scan_applock_clean,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The item leaves CoreDataSource and the list, then is counted by
                                // level so finishCleaning includes it in its sum.
                                removeItem(item);
                                if (item.getLevel() == 4) {
                                    cleanedAppLockCount++;
                                } else {
                                    cleanedOtherCount++;
                                }

                                //记录已清理状态和时间
                                AppPrefs.setCleaned(true);
                                AppPrefs.setLastCleanTime(System.currentTimeMillis());
                                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("da_rp_ey", "da_r_p_dia_e_clk", 1);
                            }

                        }, 0);

                // The show event is reported from the dialog's own callback, not when show() is
                // called.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("da_rp_ey", "da_r_p_dia_show", 1);
                    }
                });
                // Cancel only reports. The item stays in the list.
                dialog.setNegativeButton(R.string.common_cancel, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventReporter.getInstance(context).reportCount("da_rp_ey", "da_r_p_dia_cancel", 1);

                    }
                }, 1);
                dialog.show();
                break;
            case 4:
                // Reports the click before the dialog is set up.
                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daaclick", 1);

                dialog.setPositiveButton(R.string.scan_applock_clean,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // pendingItem is stored before startAppLockSetup, so
                                // countCleanedItem can attribute this item once the lock is
                                // applied.
                                pendingItem = item;
                                startAppLockSetup();
                                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daads", 1);
                            }

                        }, 0);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daadff", 1);
                    }
                });
                dialog.setNegativeButtonText(getResources().getString(R.string.scan_applock_not_now),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Declining unchecks the row and redraws the list from the stored
                                // result lists, so the AppLock item is left out of a later bulk
                                // clean.
                                item.setChecked(false);
                                cleanList.refresh(virusItems, riskItems);
                                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daadn", 1);
                            }
                        }, 1);

                dialog.show();
                // Counted after show(), unlike showAppLockPrompt, which counts before showing.
                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daadg", 1);
                break;
            case 5:
                // Reports the click on the call-block row.
                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("key_wtm", "value_wt_cl", 1);

                // Called before the positive button is set.
                dialog.prepareButtons();
                dialog.setPositiveButton(R.string.scan_applock_clean,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("key_wtm", "value_wt_cls", 1);

                                // Cleaned like a real-time item: removed, counted by level, and
                                // the cleaned time saved.
                                removeItem(item);
                                if (item.getLevel() == 4) {
                                    cleanedAppLockCount++;
                                } else {
                                    cleanedOtherCount++;
                                }

                                //记录已清理状态和时间
                                AppPrefs.setCleaned(true);
                                AppPrefs.setLastCleanTime(System.currentTimeMillis());

                                ScanResultListView.reportAction("c_block", "clean_c");
                            }

                        }, 0);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }

                });
                dialog.setNegativeButtonText(getResources().getString(R.string.scan_applock_not_now),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Only reports. The item stays in the list.
                                ScanResultListView.reportAction("c_block", "cancel_c");
                            }
                        }, 1);

                dialog.show();
                break;
            case 6:
            case 7:
                // Clipboard and log share this dialog. The kill-labelled positive button removes
                // and counts the item.
                dialog.setPositiveButton(R.string.acc_process_white_list_details_kill,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                removeItem(item);
                                if (item.getLevel() == 4) {
                                    cleanedAppLockCount++;
                                } else {
                                    cleanedOtherCount++;
                                }

                                //记录已清理状态
                                AppPrefs.setCleaned(true);
                                // The saved type picks the report label: 6 is clipboard and 7 is
                                // log.
                                if (type == 6) {
                                    ScanResultListView.reportAction("clipboard", "clean_c");
                                } else {
                                    ScanResultListView.reportAction("log", "clean_c");
                                }
                            }

                        }, 0);
                // A button style is set for this dialog only.
                dialog.setButtonStyle(1);
                dialog.setNegativeButtonText(getResources().getString(R.string.cancel),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (type == 6) {
                                    ScanResultListView.reportAction("clipboard", "cancel_c");
                                } else {
                                    ScanResultListView.reportAction("log", "cancel_c");
                                }
                            }
                        }, 1);

                dialog.show();
                break;
        }
    }

    /**
     * 选择开启AppLock
     */
    private void showAppLockPrompt(final Context context,
                                   final ScanResultItem item) {
        // pendingAppLock is set when an AppLock row is cleaned from the list. It is consumed once
        // here, skipping the prompt.
        if (pendingAppLock) {
            pendingAppLock = false;
            startAppLockSetup();
        } else {
            // The prompt body is built by buildAppLockDialog, not the item-details dialog.
            final CommonDialog dialog = buildAppLockDialog(context, item);
            dialog.setTitle(R.string.antivirus_title);

            dialog.setPositiveButton(R.string.scan_applock_clean, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startAppLockSetup();
                    EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daads", 1);

                }

            }, 0);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daadff", 1);
                }
            });
            // Declining unchecks the row, redraws the list and sends the same cancel broadcast
            // that onActivityResult sends when password setup is cancelled.
            dialog.setNegativeButtonText(getResources().getString(R.string.scan_applock_not_now),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            item.setChecked(false);
                            cleanList.refresh(virusItems, riskItems);
                            Intent intent = new Intent();
                            intent.setAction("cancel_open_applock_broadcast");
                            AntivirusApp.getInstance().sendBroadcast(intent);
                            EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daadn", 1);
                        }
                    }, 1);

            // Counted before show(), unlike the AppLock branch of showItemDialog.
            EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daadg", 1);
            dialog.show();

            // Set after show(), overriding the true values from buildAppLockDialog, so back and
            // outside taps do not close this prompt.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    /**
     * Type 4 with loaded apps gets a grid of lockable app icons. Every other case, including type
     * 4 before apps are loaded, gets the generic details view.
     */
    private CommonDialog buildItemDialog(Context context, ScanResultItem item) {
        CommonDialog dialog = new CommonDialog(context);
        final LayoutInflater listInflater = LayoutInflater.from(context);
        View v = null;
        if (item.getType() == 4) {
            // lockAppList stays empty until loadAppsTask publishes, so an early click falls back
            // to inflateItemDetails.
            if (lockAppList != null && lockAppList.size() > 0) {
                v = listInflater.inflate(R.layout.antivirus_item_dialog_applock, null);
                ((ImageView) v.findViewById(R.id.process_item_details_image)).setImageDrawable(item.getIcon() != null ? item.getIcon() : item.getIcon());
                ((TextView) v.findViewById(R.id.process_item_details_name)).setText(R.string.dialog_applock_title);
                ((TextView) v.findViewById(R.id.antivirus_text_detail)).setText(R.string.dialog_applock_content);
                // The ignore view is hidden in the grid variant.
                v.findViewById(R.id.igore_view).setVisibility(View.GONE);
                ((GridView) v.findViewById(R.id.anti_gridview)).setAdapter(new BaseAdapter() {
                    @Override
                    public Object getItem(int position) {
                        return getPackageNameAt(position);
                    }

                    @Override
                    public int getCount() {
                        // Reads the volatile field on each call, so the adapter follows whichever
                        // list loadAppsTask last published.
                        return lockAppList.size();
                    }

                    // Positions index directly into lockAppList, sharing the bounds given by
                    // getCount.
                    public String getPackageNameAt(int position) {
                        return lockAppList.get(position).packageName;
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        ScanIconHolder iconHolder;
                        // A new row is inflated only when there is no view to reuse. Reused rows
                        // keep their holder in the tag.
                        if (convertView == null) {
                            convertView = listInflater.inflate(R.layout.gridview_item, null);
                            iconHolder = new ScanIconHolder();
                            iconHolder.icon = (ImageView) convertView.findViewById(R.id.img_item);
                            convertView.setTag(iconHolder);
                        } else {
                            iconHolder = (ScanIconHolder) convertView.getTag();
                        }
                        Drawable drawable;
                        // Any lookup failure, such as a package that is no longer installed, falls
                        // back to the launcher icon.
                        try {
                            drawable = getActivity().getPackageManager().getApplicationIcon(getPackageNameAt(position));
                        } catch (Exception e) {
                            drawable = AntivirusApp.getInstance().getResources().getDrawable(R.drawable.ic_launcher);
                            e.printStackTrace();
                        }
                        iconHolder.icon.setImageDrawable(drawable);
                        return convertView;
                    }
                });
            } else {
                v = inflateItemDetails(item, dialog, listInflater);
            }
        } else {
            v = inflateItemDetails(item, dialog, listInflater);
        }
        // The generic cancel button and the cancelable settings are applied to every body type.
        dialog.setBody(v);
        dialog.setCancelButton(R.string.common_cancel, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Always inflates the AppLock layout. Its header and grid are filled only for type 4 with
     * loaded apps, otherwise the layout keeps its default contents.
     */
    private CommonDialog buildAppLockDialog(Context context, final ScanResultItem item) {
        CommonDialog dialog = new CommonDialog(context);
        final LayoutInflater listInflater = LayoutInflater.from(context);
        View v = listInflater.inflate(R.layout.antivirus_item_dialog_applock,
                null);
        if (item.getType() == 4 && lockAppList != null && lockAppList.size() > 0) {
            ((ImageView) v.findViewById(R.id.process_item_details_image)).
                    setImageDrawable(item.getIcon() != null ? item.getIcon() : item.getIcon());
            ((TextView) v.findViewById(R.id.process_item_details_name)).setText(R.string.dialog_applock_title);
            ((TextView) v.findViewById(R.id.antivirus_text_detail)).setText(R.string.dialog_applock_content);
            v.findViewById(R.id.igore_view).setVisibility(View.GONE);

            ((GridView) v.findViewById(R.id.anti_gridview)).setAdapter(new BaseAdapter() {
                @Override
                public Object getItem(int position) {
                    return getPackageNameAt(position);
                }

                @Override
                public int getCount() {
                    // Reads the field on each call, like the adapter in buildItemDialog.
                    return lockAppList.size();
                }


                public String getPackageNameAt(int position) {
                    return lockAppList.get(position).packageName;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ScanIconHolder iconHolder;
                    if (convertView == null) {
                        // Inflated against the parent without attaching, so the row's layout
                        // parameters from the XML apply inside the grid.
                        convertView = listInflater.inflate(R.layout.gridview_item, parent, false);
                        iconHolder = new ScanIconHolder();
                        iconHolder.icon = (ImageView) convertView.findViewById(R.id.img_item);
                        convertView.setTag(iconHolder);
                    } else {
                        iconHolder = (ScanIconHolder) convertView.getTag();
                    }

                    Drawable drawable;
                    try {
                        drawable = getActivity().getPackageManager().getApplicationIcon(getPackageNameAt(position));
                    } catch (PackageManager.NameNotFoundException e) {
                        drawable = AntivirusApp.getInstance().getResources().getDrawable(R.drawable.ic_launcher);
                        e.printStackTrace();
                    }
                    iconHolder.icon.setImageDrawable(drawable);
                    return convertView;
                }
            });
        }
        dialog.setBody(v);
        dialog.setCancelButton(R.string.common_cancel, null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The title and description come from the item. Types 3 and 7 replace them with fixed strings.
     */
    private View inflateItemDetails(final ScanResultItem item,
                                    final CommonDialog dialog, LayoutInflater listInflater) {
        View v = listInflater.inflate(R.layout.antivirus_item_details, null);
        ((ImageView) v.findViewById(R.id.process_item_details_image)).setImageDrawable(item.getIcon() != null ? item.getIcon() : item.getIcon());
        TextView title = (TextView) v.findViewById(R.id.process_item_details_name);
        title.setText(item.getTitle());
        TextView content = (TextView) v.findViewById(R.id.antivirus_text_detail);
        content.setText(item.getDescription());
        if (item.getType() == 3) {
            title.setText(R.string.dialog_realtime_title);
            content.setText(R.string.dialog_realtime_content);
        } else if (item.getType() == 7) {
            title.setText(R.string.antivirus_app_has_log);
            content.setText(R.string.antivirus_log_des);
        }
        TextView ignoreText = (TextView) v
                .findViewById(R.id.antivirus_white_list_ignore);

        // Underlines the ignore link text.
        ignoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Type 5 swaps the whole view for another layout. The ignore link prepared above is then
        // not part of the returned view and gets no listener.
        if (item.getType() == 5) {
            v = listInflater.inflate(R.layout.antivirus_item_rensaza,
                    null);
        } else {
            ignoreText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String watchListIndexName = null;
                    boolean undefinedType = false;
                    int type = item.getType();
                    // Each listed type lowers riskCount by one, which changes finishCleaning's
                    // ALL_CLEAN comparison. Any other type is marked undefined and nothing is
                    // stored.
                    switch (type) {
                        case 3:
                            EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("da_rp_ey", "da_r_p_dia_ignore", 1);
                            riskCount--;
                            watchListIndexName = "real_time";
                            break;
                        case 4:
                            riskCount--;
                            watchListIndexName = "app_lock";
                            break;
                        case 6:
                            riskCount--;
                            watchListIndexName = "virus_clipboard";
                            ScanResultListView.reportAction("clipboard", "ignore_c");
                            break;
                        case 7:
                            riskCount--;
                            watchListIndexName = "virus_log";
                            ScanResultListView.reportAction("log", "ignore_c");
                            break;
                        case 5:
                            riskCount--;
                            break;
                        default:
                            undefinedType = true;
                            break;
                    }

                    // For a known type, the title and watch-list name are stored with trust level
                    // 3 and the name is added to IgnoreManager. The dialog then closes and the
                    // item leaves the list and CoreDataSource.
                    if (!undefinedType) {

                        String apkName = item.getTitle();
                        AntivirusDatabase.getInstance(AntivirusApp.getInstance())
                                .setTrustLevel(apkName, watchListIndexName, 3);
                        // 忽略后存入本地白名单数据库
                        IgnoreManager.getInstance().add(
                                watchListIndexName);
                        dialog.dismiss();
                        cleanList.removeItem(item);
                        // 通知忽略该项
                        CoreDataSource.getInstance(AntivirusApp.getInstance()).removeItem(item);
                    }
                }
            });
        }
        return v;
    }

    /**
     * A null item is ignored. CoreDataSource is told before the row is removed from the list.
     */
    private void removeItem(ScanResultItem item) {
        if (item != null) {
            CoreDataSource.getInstance(AntivirusApp.getInstance()).cleanItem(item);

            cleanList.removeItem(item);
        }
    }

    /**
     * 根据结果状态设置结果页标题并跳转
     */
    private void updateResultTitles(ScanResultState state) {
        // Each state sets both titles, except PART_CLEAN when neither cleaned count is positive.
        // The titles are then passed to openCleanResult.
        switch (state) {
            case SAFE:
                // 扫描结果为空，展示安全的信息
                topTitle = getString(R.string.result_card_title_antivirus_top_protected);
                bottomTitle = getString(R.string.result_txt);
                break;
            // Uses the counts from onScanComplete, not the dialog counters. For example, 2 viruses
            // and 0 risks give the virus-only string with "2".
            case PART_CLEAN:
                // 清理了部分病毒/风险的信息
                int virusDel = cleanedVirusCount;
                int riskDel = cleanedRiskCount;
                topTitle = getString(R.string.result_card_title_antivirus_top_fixed);
                if (virusDel > 0 && riskDel > 0) {
                    bottomTitle = getString(R.string.result_card_title_antivirus_part_clean_bottom,
                            virusDel + "", riskDel + "");
                } else if (virusDel > 0 && riskDel == 0) {
                    bottomTitle = getString(R.string.result_card_title_antivirus_all_clean_bottom_virus,
                            virusDel + "");
                } else if (virusDel == 0 && riskDel > 0) {
                    bottomTitle = getString(R.string.result_card_title_antivirus_part_clean_bottom_risk,
                            riskDel + "");
                }
                break;
            // When both counts are 0, as after -2 or dialog-only cleaning, the bottom title falls
            // back to result_txt.
            case ALL_CLEAN:
                // 清理了所有病毒/风险的信息
                int virusDel2 = cleanedVirusCount;
                int riskDel2 = cleanedRiskCount;
                topTitle = getString(R.string.result_card_title_antivirus_all_clean_top);
                if (virusDel2 > 0 && riskDel2 > 0) {
                    bottomTitle = getString(R.string.result_card_title_antivirus_all_clean_bottom,
                            virusDel2 + "", riskDel2 + "");
                } else if (virusDel2 > 0 && riskDel2 == 0) {
                    bottomTitle = getString(R.string.result_card_title_antivirus_all_clean_bottom_virus,
                            virusDel2 + "");
                } else if (virusDel2 == 0 && riskDel2 > 0) {
                    bottomTitle = getString(R.string.result_card_title_antivirus_all_clean_bottom_risk,
                            riskDel2 + "");
                } else {
                    bottomTitle = getString(R.string.result_txt);
                }
                break;
            // COMPLETED uses fixed strings with no counts.
            case COMPLETED:
                topTitle = getString(R.string.result_card_title_antivirus_top_completed);
                bottomTitle = getString(R.string.result_card_title_antivirus_bottom);
                break;
        }
        // Opens the result page now, or sets resultPending if the fragment is not visible.
        openCleanResult(topTitle, bottomTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 设置密码被取消
        if (requestCode == 501 && resultCode == 0
                && !PasswordSettings.isSetupPending(AntivirusApp.getInstance())) {
            PasswordSettings.setSetupPending(AntivirusApp.getInstance(), false);
            Toast.makeText(getActivity(),
                    R.string.failed_applock_toast,
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("cancel_open_applock_broadcast");
            AntivirusApp.getInstance().sendBroadcast(intent);
        } else if ((requestCode == 501 && resultCode == Activity.RESULT_OK)
                || PasswordSettings.isSetupPending(AntivirusApp.getInstance())) {
            // The second branch runs for an OK result on 501, or whenever a setup is pending
            // regardless of request code. If no password exists yet, the pending flag is cleared
            // and the flow stops with a failure toast.
            if (!LockSettings.hasPassword()) {
                PasswordSettings.setSetupPending(AntivirusApp.getInstance(), false);
                // 失败Toast
                Toast.makeText(getActivity(), R.string.failed_applock_toast,
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Counts a successful password setup before the lock is applied.
                EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("daakey", "daadnss", 1);

                // The lock states are written before the success toast and the permission check.
                applyAppLock();
                // 提示语
                Toast.makeText(getActivity(), R.string.sucess_applock_toast,
                        Toast.LENGTH_SHORT).show();
                //需要时显示权限引导
                if (!PermissionChecker.hasUsageAccess(AntivirusApp.getInstance())) {
                    // The guide is shown only when usage access is missing.
                    new PermissionGuide(getActivity()).show();
                }

                // With a password now set, this call takes the password branch of
                // startAppLockSetup, which removes the AppLock row and counts pendingItem.
                startAppLockSetup();
            }
            // Clears a pending setup so a later result does not re-enter this branch.
            if (PasswordSettings.isSetupPending(AntivirusApp.getInstance())) {
                PasswordSettings.setSetupPending(AntivirusApp.getInstance(), false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens a result deferred while the page was hidden.
        setVisibleToUser(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ScanProgressListener. Any other activity makes attaching
            // fail with a ClassCastException.
            callback = (ScanProgressListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the callback null, showScanResults and onScanResultsReady skip their UI work.
        callback = null;
    }

    @Override
    protected void onFragmentReady() {
    }

    // 开启AppLock后更新应用的加锁状态
    private void applyAppLock() {
        // 启动拦截服务
        if (PermissionChecker.hasPermission(AntivirusApp.getInstance())) {
            // The intercept service starts only when PermissionChecker.hasPermission is true. The
            // lock states are written either way.
            Intent intent = new Intent(getActivity(),
                    ActivityInterceptService.class);
            getActivity().startService(intent);
        }
        // 更新应用加锁状态
        releaseLockedApps();
        // Saves the number of lockable apps under appPageCount.
        if (lockAppList != null) {
            PasswordSettings.putInt(AntivirusApp.getInstance(),
                    "appPageCount",
                    lockAppList.size());
        }
    }

    /**
     * 更新应用列表的加锁状态
     */
    private void releaseLockedApps() {
        // Works on the list that loadAppsTask published, or on the initial empty list if loading
        // has not finished.
        int size = lockAppList.size();
        for (int i = 0; i < size; i++) {
            AppInfo appItem = lockAppList.get(i);
            // Every app added by loadAppsTask has lockState 0. Each one gets lock 0 (locked) in the
            // provider, is unmarked in AppLockCache and flags the lock list as changed.
            if (appItem.lockState == 0) {
                ContentValues cv = new ContentValues();
                // Each update targets one row, matched by packageName.
                cv.put("lock", 0);
                AntivirusApp.getInstance()
                        .getContentResolver()
                        .update(PasswordSettings.getAppsUri(AntivirusApp.getInstance()),
                                cv,
                                "packageName = ?",
                                new String[]{appItem.packageName});

                if (AppLockCache.getInstance()
                        .isLocked(appItem.packageName)) {
                    AppLockCache.getInstance().setAppLocked(
                            appItem.packageName, false);
                }
                // The changed flag is set once per matching app.
                PasswordSettings.setLockListChanged(AntivirusApp.getInstance(), true);
            }
        }
    }

    /**
     * Sends the action with the current virus and risk totals as JSON. A JSONException drops the
     * event without reporting.
     */
    private void reportCleanAction(String action) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("action", action);
            eventProperties.put("virus count", virusCount);
            eventProperties.put("risk count", riskCount);
            EventReporter.getInstance(AntivirusApp.getInstance()).reportJson(
                    "virus_clean_button", eventProperties);
        } catch (JSONException e) {
        }
    }

    /**
     * 设置页面是否可见，可见时显示待显示的结果
     *
     * @param isVisible
     */
    public void setVisibleToUser(boolean isVisible) {
        // Called from onResume and onStop, and public for outside callers.
        visible = isVisible;
        Log.d("virus_scan", "setVirusScanFragmentVisible: visible " + isVisible);
        // A deferred result is opened only when the page becomes visible.
        if (visible && resultPending) {
            // A scan with findings reopens with the all-clean titles. With noResults true, the
            // titles computed earlier, such as SAFE, are kept.
            if (!noResults) {
                topTitle = getString(R.string.result_card_title_antivirus_all_clean_top);
                bottomTitle = getString(R.string.result_txt);
            }
            //设置page的resultPending状态
            resultPending = false;

            // resultPending was cleared first, and visible is now true, so openCleanResult starts
            // the activity instead of deferring again.
            openCleanResult(topTitle, bottomTitle);
        }

    }

    private void registerUpdateReceiver() {
        //注册广播
        IntentFilter filter = new IntentFilter();

        //动态注册
        filter.addAction("update_current_page_show_current");
        // Listens only for the update_current_page_show_current action.
        getContext().registerReceiver(updateReceiver, filter);
    }

    private void unregisterUpdateReceiver() {
        // Must match the registration in onCreate. Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getContext().unregisterReceiver(updateReceiver);
    }

    public boolean isScanning() {
        // Returns false for any controller other than QuickScanController, and when none has been
        // built.
        if (scanPresenter instanceof QuickScanController) {
            return ((QuickScanController) scanPresenter)
                    .isScanning();
        }
        return false;
    }

    /**
     * Picks a report label from the type, or from the level for other types. It then builds a
     * popup with an ignore-once entry, adding an ignore-list entry for rows that are not
     * virus-level, AppLock or real-time.
     */
    protected void showMoreOptions(View v, final ScanResultItem item,
                                   final int pos) {
        String moreClick = null;
        switch (item.getType()) {
            case 4:
                moreClick = "a_lock";
                break;
            case 3:
                moreClick = "r_protect";
                break;
            case 5:
                // 来电拦截
                moreClick = "c_block";
                break;
            case 6:
                // 剪贴板
                moreClick = "clipboard";
                break;
            case 7:
                // 日志
                moreClick = "log";
                break;
            default:
                // Default types use level 4 for virus and anything else for r_app, matching the
                // labels in onItemClean.
                if (item.getLevel() == 4) {
                    moreClick = "virus";
                } else {
                    moreClick = "r_app";
                }
                break;
        }
        final String action = moreClick;
        ScanResultListView.reportAction(action, "more_option_click");

        // A new popup is created on each call and stored in the field, so the entry listeners
        // dismiss the one currently shown.
        moreOptionPopup = new QuickActionPopup(v);
        QuickAction ignore = new QuickAction();
        ignore.setTitle(AntivirusApp.getInstance().getString(
                R.string.acc_process_white_list_details_ignore_once));
        // Ignore-once removes the item from the list and CoreDataSource without writing any trust
        // entry.
        ignore.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreOptionPopup.dismiss();

                cleanList.removeItem(item);
                // 通知忽略该项
                CoreDataSource.getInstance(AntivirusApp.getInstance()).removeItem(item);
                ScanResultListView.reportAction(action, "more_option_ignore_click");
            }
        });
        moreOptionPopup.addItem(ignore);

        // Virus-level, AppLock and real-time rows get only the ignore-once entry.
        if ((item.getLevel() == 4 || item.getType() == 4)
                || (item.getType() == 3)) {
            // 病毒项、AppLock或实时保护项
            ScanResultListView.reportAction(action, "more_option_ignore_show");
            moreOptionPopup.show();
        } else {
            // 其它项目
            QuickAction longPressIgnore = new QuickAction();
            longPressIgnore.setTitle(AntivirusApp.getInstance().getString(
                    R.string.acc_process_white_list_details_longpress));
            longPressIgnore.setClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String watchListIndexName = null;
                    boolean undefinedType = false;
                    int type = item.getType();
                    // Types 1 and 5 leave the watch-list name null, and type 1 stores its package
                    // name and level instead. Unknown types store nothing, but the click is still
                    // reported.
                    switch (type) {
                        case 1:
                        case 5:
                            break;
                        case 3:
                            watchListIndexName = "real_time";

                            EventReporter.getInstance(AntivirusApp.getInstance()).reportCount("da_rp_ey", "da_r_p_dia_ignore", 1);
                            break;
                        case 4:
                            watchListIndexName = "app_lock";
                            break;
                        case 6:
                            watchListIndexName = "virus_clipboard";
                            break;
                        case 7:
                            watchListIndexName = "virus_log";
                            break;
                        default:
                            undefinedType = true;
                            break;
                    }
                    if (!undefinedType) {

                        String apkName = item.getTitle();
                        // Only type 1 keeps its scanned level as the trust value. Every other type
                        // is stored with level 3 and added to IgnoreManager.
                        if (type == 1) {
                            AntivirusDatabase.getInstance(getAppContext())
                                    .setTrustLevel(apkName, item.getPackageName(),
                                            item.getLevel());
                        } else {
                            AntivirusDatabase.getInstance(AntivirusApp.getInstance())
                                    .setTrustLevel(apkName, watchListIndexName, 3);
                            // 忽略后存入本地白名单数据库
                            IgnoreManager.getInstance().add(
                                    watchListIndexName);
                        }
                        // The row leaves the list before CoreDataSource is told to drop it.
                        cleanList.removeItem(item);
                        // 通知忽略该项
                        CoreDataSource.getInstance(AntivirusApp.getInstance()).removeItem(item);
                    }
                    // 记录点击
                    ScanResultListView.reportAction(action, "more_option_add_to_list_click");

                    // Dismissed after the report, whether or not anything was stored.
                    moreOptionPopup.dismiss();
                }
            });

            moreOptionPopup.addItem(longPressIgnore);
            // 记录展现
            ScanResultListView.reportAction(action, "more_option_add_to_list_show");

            moreOptionPopup.show();
        }
    }

    /**
     * 获取入口来源
     */
    final String getEnterSource() {
        // Null unless the host activity is a VirusScanActivity.
        String enterSource = null;
        if (getActivity() instanceof VirusScanActivity) {
            enterSource = ((VirusScanActivity) getActivity()).getEnterSource();
        }
        return enterSource;
    }
}

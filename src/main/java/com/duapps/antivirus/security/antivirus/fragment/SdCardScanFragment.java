/*
 * Runs an SD-card scan screen: startScanning collects APK paths on an AsyncTask, onScanTaskDone
 * passes them to a LibraryScanTask on a ThreadPool worker, and onPathsScanned sorts the returned
 * items by level into mVirusItems and mRiskItems. With threats found, finishScanAnimated shrinks
 * the scan view and shows the grouped result list, where the clean button deletes checked files.
 * With none, showScanResult shows the safe state. Progress is tracked in mScanState (20 ready, 21
 * started, 22 finishing with threats, 23 result shown), in the static flags sScanning and
 * sScanAnimating, and in state codes 1 to 5 reported to the hosting activity through
 * ScanStateCallback. Follow-up work is posted to mHandler as messages 0, 3, 5 and 10.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.library.DxLibrary;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CommonDialog;
import com.duapps.antivirus.base.DXPageBottomButton;
import com.duapps.antivirus.base.EmptyAnimationListener;
import com.duapps.antivirus.base.AppConfig;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.MainHandler;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.RateCard;
import com.duapps.antivirus.card.ui.CardActionListener;
import com.duapps.antivirus.card.ui.CardAdapter;
import com.duapps.antivirus.card.ui.CardBoundListener;
import com.duapps.antivirus.card.ui.CardListLoader;
import com.duapps.antivirus.card.ui.ResultCardLayout;
import com.duapps.antivirus.card.ui.SpringRopeListener;
import com.duapps.antivirus.card.ui.SpringRopeView;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.AnimationHelper;
import com.duapps.antivirus.security.antivirus.AntivirusMainActivity;
import com.duapps.antivirus.security.antivirus.manager.IgnoreManager;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.database.ThreatRecord;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;
import com.duapps.antivirus.security.antivirus.scanner.LibraryScanTask;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.CategoryScanTask;
import com.duapps.antivirus.security.antivirus.scanner.TaskListener;
import com.duapps.antivirus.security.antivirus.scanresult.ScanResultAdapter;
import com.duapps.antivirus.security.antivirus.scanitem.ScanItem;
import com.duapps.antivirus.security.antivirus.view.CleanState;
import com.duapps.antivirus.security.antivirus.view.SDCardScanView;
import com.duapps.antivirus.security.antivirus.view.SimplePinnedHeaderList;
import com.duapps.antivirus.ui.fragment.VirusDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A fragment whose host activity must implement ScanStateCallback (onAttach enforces it), and
 * which also listens for taps on its buttons, its scan view and result-list children.
 */
public class SdCardScanFragment extends BaseScanFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Guards the verbose timing logs in startScanning, onScanTaskDone and markScanStart; while
     * false none of them is written.
     */
    private static boolean DEBUG = false;
    SDCardScanView mSDCardScanView;
    ViewGroup mScanTopLayout;
    private RelativeLayout mScanningLayout;
    RelativeLayout mScanTipLayout;
    RelativeLayout mScanningBottomLayout;
    SimplePinnedHeaderList mResultList;
    ScanResultAdapter mResultAdapter;
    /**
     * Height of the malicious label, measured once by a layout listener in startScan and used to
     * derive mScanIconOffset.
     */
    int mMaliciousTextHeight;
    /**
     * Screen x of the malicious label's horizontal center, minus the scanning icon width
     * dimension; set by a layout listener in startScan.
     */
    int mMaliciousCenterX;
    /**
     * Same derivation as mMaliciousCenterX but for the high-risk label. Its listener stays
     * registered, so it is recomputed on later layout passes.
     */
    int mHighRiskCenterX;
    /**
     * Set to true when finishScanAnimated shrinks the scan view, so the shrink runs only once.
     * initScanningView checks it to decide whether restoreScanView must bring the view back.
     */
    boolean mSDCardScanViewShrinked;
    TextView mScanningAppName;
    View mScanIndexLayout;
    /**
     * Screen phase code: 20 from initScanningView, 21 from startScan, 22 from finishScanAnimated,
     * 23 from showScanResult. A tap on the scan view acts only in phases 20 (rescan) and 23 (go
     * back).
     */
    int mScanState;
    private DXPageBottomButton mStopButton;
    /**
     * The host activity, cast in onAttach and cleared in onDetach. Most entry points return early
     * while it is null, because they report state changes through it.
     */
    ScanStateCallback mScanCallback;
    SpringRopeView mSpringRopeView;
    CardActionListener mActionListener;
    CardAdapter mCardAdapter;
    ResultCardLayout mResultCardLayout;
    View mHeadTitleView;
    /**
     * 扫描动画是否正在进行
     */
    public static boolean sScanAnimating = false;
    /**
     * Static, so every instance sees the same value. It is set by startScanning and cleared by
     * onPathsScanned or the stop dialog. The clean button and the remaining-threat counter thread
     * both read it.
     */
    public static boolean sScanning = false;
    /**
     * 扫描完成画面中间的底部按钮
     */
    private DXPageBottomButton mQuickScanButton;
    private DXPageBottomButton mCleanButton;
    /**
     * 滚动动画时底部按钮的高度
     */
    int mScanningBottomLayoutHeight;
    /**
     * 底部按钮view的顶边位置
     */
    int mBottomButtonTop = 0;
    private int mScanCountBase = 0;
    private int mMaliciousSoFar = 0;
    private TextView mTopTextView;
    /**
     * Half the gap between the bottom layout height and the malicious label height. For example,
     * 120 and 40 give 40. It uses whatever bottom height has been stored when the label's listener
     * fires.
     */
    int mScanIconOffset = 0;
    private CardListLoader mCardLoader;
    /**
     * The path-collection task. startScanning cancels any earlier one before creating the next, so
     * only the newest delivers a result.
     */
    private AsyncTask<Void, Void, List<String>> mTask;
    Handler mHandler;
    private View mResultCardContainer;
    private RelativeLayout mScanAllFragmentContentView;
    private AccelerateInterpolator mInterpolator;
    private com.nineoldandroids.animation.ValueAnimator mSpringDampenAnimator;
    private long mResultTimeout4Card = 600;
    private DXPageBottomButton mFinishButton;
    private RelativeLayout mVirusScanSafeLayout;
    private TextView mScanSummaryTextView;
    private TextView mScanIndexTextView;
    private TextView mScanCountNumberTextView;
    RelativeLayout mScanResultContentLayout;
    /**
     * Cleared at the start of every scan.
     */
    private List<ThreatRecord> mScanedResults = new ArrayList<>();
    private CommonDialog mDialog;
    /**
     * Wall-clock time when startScanning began preparing. onScanTaskDone resets it to -1 after
     * using it.
     */
    private long mInitStartTime = -1;
    /**
     * Set to -1 by markInitEnd and then to the current time by markScanStart, so it records when
     * the path list arrived.
     */
    private long mScanStartTime = -1;
    private long mScanEndTime_previous = -1;
    private long NOT_START_TIME = -1;
    /**
     * True when result-detail screens have removed every listed item. It makes fillResultStrings
     * use the plain bottom text, and startScanning clears it.
     */
    private boolean mIsAllDelete;
    TextView mMaliciousText;
    private TextView mMaliciousCountText;
    TextView mHighRiskText;
    private TextView mHighRiskCountText;
    private View mHeaderView;

    /**
     * Items with level 4. The clean button removes entries whose file was deleted, so the list
     * size can drop below mMaliciousCount.
     */
    private ArrayList<ScanItem> mVirusItems = new ArrayList<>();
    /**
     * Items with level 2 or 3, shrunk by the clean button in the same way as mVirusItems.
     */
    private ArrayList<ScanItem> mRiskItems = new ArrayList<>();
    private ArrayList<ScanItem> mSelected = new ArrayList<>();
    /**
     * Snapshot of malicious plus high-risk counts taken in onScanFinished. fillResultStrings
     * compares it with the number removed to pick the result wording.
     */
    private int mResultItemCount = 0;
    /**
     * Found counts, set from list sizes in onPathsScanned. Deletions do not lower them, so the
     * difference from the list sizes is the number cleaned.
     */
    int mMaliciousCount = 0;
    int mHighRiskCount = 0;
    private int mProcessedCount = 0;
    private Queue<Object> mPendingQueue = new LinkedList<>();


    public static SdCardScanFragment newInstance() {
        return new SdCardScanFragment();
    }


    /**
     * 开始扫描之前
     */
    public void startScan() {
        // Everything below touches resources and the callback, so it does nothing while detached
        // or without a host callback.
        if (!isAdded() || this.mScanCallback == null) {
            return;
        }

        // Tells the host the scan has begun (state 1) and moves to phase 21.
        this.mScanCallback.onStateChanged(1);
        sScanAnimating = true;
        this.mScanState = 21;

        mScanningAppName.setText(R.string.initializing_scan_engine);
        if (mSDCardScanView != null) {

            mSDCardScanView.startScan();

            mScanTipLayout.setVisibility(View.GONE);
            mScanningBottomLayout.setVisibility(View.VISIBLE);
            //计算高度
            mScanningBottomLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Sizes are zero before the first layout pass, so the measurement
                            // waits for the tree's layout. mBottomButtonTop becomes the screen y
                            // of the bottom layout's top edge.
                            mScanningBottomLayoutHeight = mScanningBottomLayout.getMeasuredHeight();

                            int[] outLocation = new int[2];
                            mScanningBottomLayout.getLocationOnScreen(outLocation);
                            mBottomButtonTop = outLocation[1];
                            // Unregisters itself so the measurement is taken only once.
                            mScanningBottomLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                        }
                    });

            mMaliciousText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mMaliciousTextHeight = mMaliciousText.getMeasuredHeight();
                            mMaliciousText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // For example, a 120 px bottom layout and a 40 px label give an offset
                            // of 40.
                            mScanIconOffset = (mScanningBottomLayoutHeight - mMaliciousTextHeight)
                                    / 2;
                            int[] outLocation = new int[2];
                            mMaliciousText.getLocationOnScreen(outLocation);
                            // For example, a label at screen x 100 that is 80 px wide, with an
                            // icon width of 24, gives 100 + 40 - 24 = 116.
                            mMaliciousCenterX = outLocation[0] + mMaliciousText.getMeasuredWidth() / 2
                                    - getResources().getDimensionPixelSize(
                                    R.dimen.virus_center_scanning_icon_width);
                        }
                    });
            mHighRiskText.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int[] outLocation = new int[2];
                            mHighRiskText.getLocationOnScreen(outLocation);
                            // The listener can fire after the fragment is detached, and
                            // getResources needs an attached fragment, so the value is only
                            // updated while added.
                            if (isAdded()) {
                                mHighRiskCenterX = outLocation[0]
                                        + mHighRiskText.getMeasuredWidth()
                                        / 2
                                        - getResources().getDimensionPixelSize(
                                        R.dimen.virus_center_scanning_icon_width);
                            }
                        }
                    });

            mScanningAppName.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the index layout keeps its space while the app-name
            // line shows.
            mScanIndexLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 当扫描结束之后更改UI状态
     */
    void onScanFinished() {
        if (!isAdded() || mScanCallback == null) {
            return;
        }

        sScanAnimating = false;

        // Snapshot of the total found. fillResultStrings later compares it with the number
        // cleaned.
        mResultItemCount = mMaliciousCount + mHighRiskCount;

        // 设置扫描结束时间
        AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setSdcardLastTime(System.currentTimeMillis());
        // Reports the final counts before switching the host to state 2, so the host has the
        // numbers when the state changes.
        this.mScanCallback.onCountUpdated(mMaliciousCount, mHighRiskCount);
        this.mScanCallback.onStateChanged(2);
        mScanResultContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示扫描结果
     */
    @SuppressWarnings("deprecation")
    void showScanResult(boolean needReport) {

        // Same guard as startScan: without an attached fragment and a callback, nothing below can
        // run.
        if (!isAdded() || mScanCallback == null) {
            return;
        }

        AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setSdcardLastTime(System.currentTimeMillis());

        // This path is reached when no threat was listed, so the host gets zero counts before
        // state 2.
        this.mScanCallback.onCountUpdated(0, 0);
        this.mScanCallback.onStateChanged(2);
        sScanAnimating = false;

        // A finishing activity gets only the state update and timestamp, with no view changes.
        if (getActivity().isFinishing()) {
            return;
        }

        // 扫描进度布局
        mScanTopLayout.setVisibility(View.GONE);
        mScanResultContentLayout.setVisibility(View.GONE);

        // Phase 23 makes a tap on the scan view act as back.
        mScanState = 23;

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mVirusScanSafeLayout.setVisibility(View.VISIBLE);

        // Without reporting, the finish animation is started with no listener and the result state
        // is shown at once. With reporting, showResultState waits for that animation to end.
        if (!needReport) {
            if (mSDCardScanView != null) {
                mFinishButton.setVisibility(View.GONE);
                mSDCardScanView.finishScan(null);
                showResultState();
            }
        } else {
            if (mSDCardScanView != null) {
                mFinishButton.setVisibility(View.GONE);
                mSDCardScanView.finishScan(new com.nineoldandroids.animation.Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        showResultState();
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                });
            }
        }
    }

    /**
     * 结束后显示/隐藏的view
     */
    final void showResultState() {
        // Stops the scanning animation and makes sure the scan view is visible before its final
        // state is chosen.
        mSDCardScanView.stopScan();
        mSDCardScanView.setVisibility(View.VISIBLE);

        // virusCount is the found count, and total is what is still listed after deletions. For
        // example, with 3 found: 0 still listed gives ALL_CLEAN, 3 gives COMPLETE_DISPLAY, 1 gives
        // PART_CLEAN. With nothing found the result is SAFE_DISPLAY.
        int virusCount = mMaliciousCount + mHighRiskCount;
        int total = this.mVirusItems.size() + this.mRiskItems.size();

        if (virusCount > 0) {
            if (total == 0)
                mSDCardScanView.setScanState(CleanState.ALL_CLEAN);
            else if (virusCount == total)
                mSDCardScanView.setScanState(CleanState.COMPLETE_DISPLAY);
            else
                mSDCardScanView.setScanState(CleanState.PART_CLEAN);
        } else {
            mSDCardScanView.setScanState(CleanState.SAFE_DISPLAY);
        }

        // A view faded by the shrink animation is grown back from 0.32 to full scale and opacity.
        if (com.nineoldandroids.view.ViewHelper.getAlpha(mSDCardScanView) < 1) {
            animateScanView(false, 0.32f, 1.0f, new EmptyAnimationListener(),
                    null);
        }
        mScanningAppName.setVisibility(View.GONE);
        mScanIndexLayout.setVisibility(View.GONE);

        mScanResultContentLayout.setVisibility(View.GONE);
        mScanTipLayout.setVisibility(View.GONE);
        mScanningBottomLayout.setVisibility(View.GONE);
        mFinishButton.setVisibility(View.GONE);

        // Hides every scanning-phase layout before handing over to the final result and cards.
        showFinalResult();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Counts each entry to the screen. The handler is created here so it exists before
        // initData starts a scan.
        StatsReporter.getInstance(getSafeContext()).reportMetric("sd_card_scan", "scsd", 1);
        mHandler = new ScanMessageHandler(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops every pending message and runnable, including the ten-second timeout toast, so
        // none runs against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_sdcard_scan;
    }

    @Override
    public void initData() {

        ((AntivirusMainActivity) getActivity()).titleBar.setScanning(true);
        mResultCardContainer = findView(R.id.result_card_layout);
        mScanAllFragmentContentView = (RelativeLayout) findView(R.id.antivirus_all_content);
        mScanTopLayout = (RelativeLayout) findView(R.id.top_content_scan_result);
        mTopTextView = (TextView) mScanTopLayout
                .findViewById(R.id.scan_result_top_tv);

        mScanningLayout = (RelativeLayout) findView(R.id.scanning_content);

        mScanTipLayout = (RelativeLayout) findView(R.id.scan_tip_content);

        mScanningBottomLayout = (RelativeLayout) findView(R.id.scanning_bottom_content);

        TextView summaryTextView = (TextView) findView(R.id.scan_copyright_summary_1);
        summaryTextView.setText(R.string.antivirus_engine_summary);

        mScanResultContentLayout = (RelativeLayout) findView(R.id.scan_result_content);

        mVirusScanSafeLayout = (RelativeLayout) findView(R.id.virus_scan_safe_content);

        mScanningAppName = (TextView) findView(R.id.scanning_app_name);
        mScanSummaryTextView = (TextView) findView(R.id.scan_summary);
        mScanIndexLayout = findView(R.id.scan_index_layout);
        mScanIndexTextView = (TextView) findView(R.id.scan_index_tv);
        mScanCountNumberTextView = (TextView) findView(R.id.scan_count_tv);

        mSDCardScanView = (SDCardScanView) findView(R.id.sdcard_scan_view);
        mSDCardScanView.setOnClickListener(this);

        // sd card按钮在 扫描结束 的状态
        mQuickScanButton = (DXPageBottomButton) findView(R.id.scan_button);
        mQuickScanButton.setText(R.string.antivirus_quick_scan);
        mQuickScanButton.setOnClickListener(this);
        // Stays disabled until showResultText finds threats.
        mQuickScanButton.setEnabled(false);
        mMaliciousText = (TextView) findView(R.id.scanning_malicious);
        mMaliciousCountText = (TextView) findView(R.id.scanning_malicious_count);

        mHighRiskText = (TextView) findView(R.id.scanning_highrisk);
        mHighRiskCountText = (TextView) findView(R.id.scanning_highrisk_count);

        //stop 按钮在 过程中
        mStopButton = (DXPageBottomButton) findView(R.id.cancel_button);
        mStopButton.setText(getString(R.string.common_stop));
        mStopButton.setOnClickListener(this);

        // cleanButton按钮 在 扫描结束 有病毒 且安全clean 按钮
        mCleanButton = (DXPageBottomButton) findView(R.id.scan_result_bottom_action_btn);
        mCleanButton.setOnClickListener(this);
        mCleanButton.setText(getString(R.string.antivirus_scan_clean));

        // 结果
        mResultList = (SimplePinnedHeaderList) findView(R.id.list_scan);

        // Built over mVirusItems and mRiskItems. updateGroups refreshes it after those lists
        // change.
        mResultAdapter = new ScanResultAdapter(mScanCallback, getActivity(),
                mResultList, mVirusItems, mRiskItems);

        mResultList.setAdapter(mResultAdapter);
        mResultList.setOnChildClickListener(this);

        mFinishButton = (DXPageBottomButton) findView(R.id.virus_scan_safe_finish);
        mFinishButton.setText(getString(R.string.common_finish));
        mFinishButton.setOnClickListener(this);

        mInterpolator = new AccelerateInterpolator();

        // Sets phase 20 and the idle layout, then a scan starts straight away.
        initScanningView();

        startScanning();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ScanStateCallback fails fast here, instead of at the
            // first callback.
            mScanCallback = (ScanStateCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later guards see the fragment as detached.
        mScanCallback = null;
    }

    @Override
    public void onClick(View v) {

        if (v == mQuickScanButton) {// 扫描完成中间的快速扫描按钮
            // Re-attaches the adapter before rescanning. startScanning still refuses while the
            // result or safe layout is visible.
            mResultList.setAdapter(mResultAdapter);
            startScanning();
        } else if (v == mStopButton) {// 扫描过程中stop按钮
            cancelScan();
        }

        // 扫描结束有病毒 或风险的clean系统病毒时候
        else if (v == mCleanButton) {

            // While a scan is running, the clean button behaves like stop and opens the cancel
            // dialog.
            if (sScanning) {
                cancelScan();
            } else {

                /** 统计 */
                if (mVirusItems.size() > 0) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric(
                            "sd_card_scan", "scsfvcb", 1);
                } else if (mRiskItems.size() > 0) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric(
                            "sd_card_scan", "scsfrcb", 1);
                }

                // Only checked items are handled. An item leaves its list only when its file
                // existed and was deleted, and its database row is removed at the same time.
                // Removal goes through the iterator so the loop is not broken by a concurrent
                // modification.
                int virusCount = mVirusItems.size();
                int total = virusCount + mRiskItems.size();
                // 清理病毒
                Iterator<ScanItem> itor = mVirusItems.iterator();
                while (itor.hasNext()) {
                    ScanItem it = itor.next();
                    if (it.getChecked()) {
                        String path = it.category.getPath();
                        File file = new File(path);
                        if (file.exists() && file.delete()) {
                            AntivirusDatabase.getInstance(AntivirusApp.getInstance()).removeScanResultByPath(path);
                            itor.remove();
                        }
                    }
                }
                itor = mRiskItems.iterator();
                while (itor.hasNext()) {
                    ScanItem it = itor.next();
                    if (it.getChecked()) {
                        String path = it.category.getPath();
                        File file = new File(path);
                        if (file.exists() && file.delete()) {
                            AntivirusDatabase.getInstance(AntivirusApp.getInstance()).removeScanResultByPath(path);
                            itor.remove();
                        }
                    }
                }
                if (total == mVirusItems.size() + mRiskItems.size()) {
                }

                // Shows the shrunken lists, then posts message 5 after 100 ms with the flag 0.
                mResultAdapter.updateGroups(mVirusItems, mRiskItems);
                sendFinishMessage(false);
            }
        } else if (v == mFinishButton) {
            showFinalResult();
        } else if (v == mSDCardScanView
                && mSDCardScanView.isTouchInside()) {

            if (mScanState == 20) {
                mResultList.setAdapter(mResultAdapter);
                startScanning();
            } else if (mScanState == 23) {
                getActivity().onBackPressed();
            }
        }
    }

    // ----------------------------------SD卡状态切换与结束---------------------------

    private void initScanningView() {
        // Phase 20 marks the idle, ready-to-scan layout. The visibility resets come before the
        // null check, so they run even when the scan views are absent.
        mScanState = 20;
        //bottom 按钮
        mScanningBottomLayout.setVisibility(View.GONE);
        //结果显示区
        mScanResultContentLayout.setVisibility(View.GONE);
        //安全显示
        mVirusScanSafeLayout.setVisibility(View.GONE);
        //正在扫描app名字
        mScanningAppName.setVisibility(View.GONE);
        // 扫描进度条布局 最上面的共扫描了多少个的 内容是GONE
        mScanIndexLayout.setVisibility(View.GONE);

        if (mScanningLayout == null || mSDCardScanView == null
                || mScanTipLayout == null) {
            return;
        }
        mScanningLayout.setVisibility(View.VISIBLE);
        // 扫描进度动画
        mSDCardScanView.setVisibility(View.VISIBLE);

        mScanTipLayout.setVisibility(View.VISIBLE);

        // 重置布局
        if (mSDCardScanViewShrinked) {
            restoreScanView();
        }

        mScanSummaryTextView.setText(AntivirusMainActivity
                .getLastScanText(getActivity(), 2));
        mQuickScanButton.setText(R.string.antivirus_scan_from_sd_card);

        // The remaining-threat count is read off the main thread. It reaches the scan view through
        // ThreadPool.post only while no scan is running, checked both before posting and again
        // inside the posted runnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int remainCount = AppScanUtils.countRemainingThreats(DxLibrary.getContext(), 2);

                if (!sScanning) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!sScanning && mSDCardScanView != null) {
                                mSDCardScanView.setVirusCount(remainCount);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    private void restoreScanView() {
        if (mSDCardScanView == null) {
            return;
        }
        mSDCardScanView.clearAnimation();
        mSDCardScanViewShrinked = false;
        // Clears the shrink flag and shows the view again before the scanning layout animates back
        // in over 500 ms.
        mSDCardScanView.setVisibility(View.VISIBLE);
        AnimationHelper.animateIn(getActivity(), mScanningLayout, 500,
                mInterpolator, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startScanning() {

        ((AntivirusMainActivity) getActivity()).titleBar.setScanning(true);

        // 结果或安全界面显示时不重新扫描
        if (mScanResultContentLayout.getVisibility() == View.VISIBLE
                || mVirusScanSafeLayout.getVisibility() == View.VISIBLE) {
            // A scan never restarts over a visible result or safe screen.
            return;
        }

        // Removes any queued messages 0, 3 and 5 from an earlier run before sending a fresh 0, so
        // stale steps do not interleave with the new scan.
        mHandler.removeMessages(0);
        mHandler.removeMessages(3);
        mHandler.removeMessages(5);
        mHandler.sendEmptyMessage(0);

        mIsAllDelete = false;

        // Resets the stored cleaned count. fillResultStrings writes the new value at the end.
        AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setSdcardCleanCount(0);

        mScanedResults.clear();
        mResultAdapter.clearAll();
        // Zeroes the counters and repaints both count labels with their dark, zero-state look.
        resetCounts();
        updateCountViews();

        // The scan starts only when the scan view exists. Otherwise the resets above are all that
        // happen.
        if (mSDCardScanView != null) {
            mSDCardScanView.setScanState(CleanState.INIT);
            mInitStartTime = System.currentTimeMillis();
            if (DEBUG) {
                Logger.logVerbose("Antivirus", "mScanInitTime="
                        + mInitStartTime);
            }
            // The has-scanned flag is written only the first time. The last-scan time is written
            // on every start.
            if (!AppPreferences.isAvSdHasScanned(DxLibrary.getContext())) {
                AppPreferences.setAvSdHasScanned(DxLibrary.getContext());
            }
            long timestamp = System.currentTimeMillis();

            AppPreferences.setAvLastScanSdcardTime(DxLibrary.getContext(),
                    timestamp);

            sScanning = true;

            // AsyncTask.cancel stops onPostExecute from being called for the old task, so only the
            // newest path list reaches onScanTaskDone.
            if (mTask != null) {
                mTask.cancel(true);
            }

            // Only shows a toast after ten seconds. The path collection keeps running.
            final Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isActivityGone()) {
                        Toast.makeText(AntivirusApp.getInstance(),
                                AntivirusApp.getInstance().getString(R.string.scan_sdcard_wait_for_too_long),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };

            mTask = new AsyncTask<Void, Void, List<String>>() {

                @Override
                protected List<String> doInBackground(Void... params) {
                    // Collects APK paths on the background thread.
                    List<String> pathList = AppScanUtils.getApkPaths(getActivity());
                    return pathList;
                }

                @Override
                protected void onPreExecute() {
                    // 10 秒超时
                    mHandler.postDelayed(timeoutRunnable, 10000);
                }

                @SuppressWarnings("deprecation")
                @Override
                protected void onPostExecute(List<String> result) {
                    // A cancelled task delivers nothing. Otherwise the timeout is removed before
                    // the results are processed.
                    if (isCancelled()) {
                        return;
                    }

                    mHandler.removeCallbacks(timeoutRunnable);
                    onScanTaskDone(result);
                }
            };

            // Before Honeycomb, execute already runs tasks in parallel. From Honeycomb on, the
            // thread-pool executor is named explicitly to avoid the default serial executor.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                mTask.execute();
            } else {
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

    }

    // -------------------------------------scanning--------------------------------------

    public void cancelScan() {
        // The metric is reported for every stop request, whether or not a scan is running.
        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric(
                "sd_card_scan", "scscs", 1);
        // Asks for confirmation only while scanning. Otherwise it just re-initializes the ignore
        // manager.
        if (sScanning) {
            mDialog = new CommonDialog(getActivity());
            mDialog.setTitle(R.string.cancel_scanning);
            mDialog.setMessage(R.string.cancel_scanning_dialog_message);
            mDialog.setOkButton(R.string.common_stop,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming stop clears the flag and removes every pending message
                            // and callback on the shared MainHandler. Threats already counted are
                            // shown animated. With none, the host gets state 4.
                            sScanning = false;
                            MainHandler.getHandler().removeCallbacksAndMessages(null);
                            IgnoreManager.getInstance().init();

                            if (mMaliciousCount != 0 || mHighRiskCount != 0) {
                                finishScanAnimated(false);
                            } else {
                                mScanCallback
                                        .onStateChanged(4);
                                IgnoreManager.getInstance().init();
                            }

                            StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("sd_card_scan", "scssdcs", 1);
                        }
                    });
            mDialog.setCancelButton(R.string.common_continue,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continuing leaves the scan running and tells the host state 5.
                            mScanCallback
                                    .onStateChanged(5);
                        }
                    }, 1);
            mDialog.show();

        } else {
            IgnoreManager.getInstance().init();
        }
    }

    private void resetCounts() {
        mMaliciousCount = 0;
        mHighRiskCount = 0;
    }

    private void updateCountViews() {
        // Each label takes its light icon, gray text and colored count when its count is above
        // zero. At zero it takes the dark icon and the gray risk color on both texts.
        mMaliciousCountText.setText(String.valueOf(mMaliciousCount));

        if (mMaliciousCount > 0) {
            mMaliciousText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            getResources()
                                    .getDrawable(
                                            R.drawable.security_antivirus_malware_light),
                            null, null, null);
            mMaliciousText.setTextColor(getResources().getColor(
                    R.color.v2_color_gray));
            mMaliciousCountText.setTextColor(getResources().getColor(
                    R.color.v2_color_red));

        } else {
            mMaliciousText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            getResources()
                                    .getDrawable(
                                            R.drawable.security_antivirus_malware_dark),
                            null, null, null);
            mMaliciousText.setTextColor(getResources().getColor(
                    R.color.antivirus_scanning_risk_gray));
            mMaliciousCountText.setTextColor(getResources().getColor(
                    R.color.antivirus_scanning_risk_gray));
        }

        mHighRiskCountText.setText(String.valueOf(mHighRiskCount));

        if (mHighRiskCount > 0) {
            mHighRiskText.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.security_antivirus_highrisk_light), null,
                    null, null);
            mHighRiskText.setTextColor(getResources().getColor(
                    R.color.v2_color_gray));
            mHighRiskCountText.setTextColor(getResources()
                    .getColor(R.color.antivirus_scanning_highrisk_count));

        } else {
            mHighRiskText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            getResources()
                                    .getDrawable(
                                            R.drawable.security_antivirus_highrisk_dark),
                            null, null, null);
            mHighRiskText.setTextColor(getResources().getColor(
                    R.color.antivirus_scanning_risk_gray));
            mHighRiskCountText.setTextColor(getResources().getColor(
                    R.color.antivirus_scanning_risk_gray));

        }
    }

    private void onScanTaskDone(List<String> pathList) {
        // markInitEnd sets the start to -1, so markScanStart always records the current time here.
        markInitEnd();
        markScanStart();
        if (mResultAdapter != null) {
            mResultAdapter.clearAll();
        }

        // Time taken to collect paths, and how much of a 2000 ms window is left. For example, 500
        // ms of collection gives a delay of 1500. The delay is only logged.
        long initTime = mScanStartTime - mInitStartTime;
        long delay = 2000 - initTime;

        mInitStartTime = -1;
        if (DEBUG) {
            Logger.logVerbose("Antivirus", "initTime=" + (mScanStartTime - mInitStartTime));
            Logger.logVerbose("Antivirus", "delay=" + delay);
        }
        // The collected paths go to the virus library on a worker thread; its verdicts come back
        // on the main thread.
        final List<ScanResultItem> found = new ArrayList<>();
        final List<String> paths = pathList;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                LibraryScanTask task = new LibraryScanTask(AntivirusApp.getInstance(), paths);
                task.setListener(new TaskListener() {
                    @Override
                    public void onTaskStart(CategoryScanTask task) {
                    }

                    @Override
                    public void onItemScanned(CategoryScanTask task, int progress, int max, ScanResultItem item) {
                    }

                    @Override
                    public void onItemsFound(CategoryScanTask task, List<ScanResultItem> items) {
                        found.addAll(items);
                    }

                    @Override
                    public void onTaskFinished(CategoryScanTask task) {
                    }

                    @Override
                    public void onTaskCancelled(CategoryScanTask task) {
                    }
                });
                task.start();
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        onPathsScanned(found);
                    }
                });
            }
        });
    }

    /** Level 4 lists a file as malicious, levels 2 and 3 as a risk; then the result shows. */
    private void onPathsScanned(List<ScanResultItem> found) {
        // The scanning flag is cleared before the guard, so it drops even when the screen is gone.
        sScanning = false;
        if (isActivityGone() || mScanCallback == null) {
            return;
        }
        // Levels other than 2, 3 and 4 are dropped. For example, levels 4, 3 and 1 give one
        // malicious item and one risk item.
        for (ScanResultItem item : found) {
            ScanItem scanItem = new ScanItem();
            scanItem.name = item.getLabel();
            scanItem.category = new ThreatRecord(item);
            if (item.getLevel() == 4) {
                mVirusItems.add(scanItem);
            } else if (item.getLevel() == 2 || item.getLevel() == 3) {
                mRiskItems.add(scanItem);
            }
        }
        // The counters come from list sizes, so they match the items added to the lists so far.
        mMaliciousCount = mVirusItems.size();
        mHighRiskCount = mRiskItems.size();
        updateCountViews();
        mResultAdapter.updateGroups(mVirusItems, mRiskItems);
        // Takes the count snapshot and reports state 2 before choosing the animated result list or
        // the safe result.
        onScanFinished();
        if (mMaliciousCount + mHighRiskCount > 0) {
            finishScanAnimated(false);
        } else {
            showScanResult(true);
        }
    }

    private void markInitEnd() {
        // 标记初始化结束
        mScanStartTime = NOT_START_TIME;
        mScanEndTime_previous = mScanStartTime;
    }

    private void markScanStart() {
        // Records the time only when the start is still unset, so repeated calls keep the first
        // time.
        if (mScanStartTime == NOT_START_TIME) {
            mScanStartTime = System.currentTimeMillis();
            if (DEBUG) {
                Logger.logError("Antivirus", "mScanStartTime:  " + mScanStartTime);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Packs the item's ThreatRecord, source type 1 and its [group, child] position into an
        // intent for the detail screen. Returning true marks the click as handled.
        ScanItem item = (ScanItem) mResultAdapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(getActivity(), VirusDetailActivity.class);
        intent.putExtra("extra_virus_detail_item", item.category);
        intent.putExtra("extra_virus_detail_from_type", 1);
        intent.putExtra("extra_virus_detail_item_position", new int[]{groupPosition, childPosition});
        return true;
    }

    /**
     * @param immediate 是否立即显示我出结果
     */
    public void finishScanAnimated(final boolean immediate) {
        // Phase 22. An open stop dialog is dismissed, since the result is about to replace it.
        mScanState = 22;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The layout swap waits 800 ms after the finish animation, or runs at once when immediate
        // is true.
        final int delay = immediate ? 0 : 800;
        if (mSDCardScanView != null) {
            mSDCardScanView.finishScan(new com.nineoldandroids.animation.Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    // The scan view shows the adapter's total item count before it is hidden.
                    mSDCardScanView.stopScan();
                    mSDCardScanView.setVirusCount(mResultAdapter
                            .getTotalChildCount());
                    MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScanTipLayout.setVisibility(View.GONE);
                            mScanningBottomLayout.setVisibility(View.GONE);
                            mScanningAppName.setVisibility(View.GONE);
                            mScanIndexLayout.setVisibility(View.GONE);
                            mScanTopLayout.setVisibility(View.VISIBLE);
                            mScanResultContentLayout.setVisibility(View.VISIBLE);

                            // Shrinks the view from scale 1.0 to 0.32 while fading it out, then
                            // hides it and writes the headline. The flag keeps the shrink from
                            // repeating.
                            if (!mSDCardScanViewShrinked) {
                                mSDCardScanViewShrinked = true;
                                animateScanView(true, 1.0f, 0.32f,
                                        new EmptyAnimationListener() {
                                            @Override
                                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                                mSDCardScanView.setVisibility(View.GONE);

                                                showResultText();
                                            }
                                        }, null);
                            }

                            // Every group is expanded so all found items show without extra taps.
                            for (int i = 0; i < mResultAdapter.getGroupCount(); i++) {

                                mResultList.expandGroup(i);
                            }

                        }
                    }, delay);

                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });
        }
    }

    /**
     * 显示最后的结果
     */
    final void showResultText() {
        // Malicious findings take priority for the headline. Either kind of finding sends message
        // 3 and enables the quick-scan button. With neither, message 5 is posted instead.
        if (mMaliciousCount > 0) {
            mTopTextView.setText(Html
                    .fromHtml(getString(R.string.antivirus_scan_result_virus)));
            mHandler.sendEmptyMessage(3);

            StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric(
                    "sd_card_scan", "scsfvd", 1);
            mQuickScanButton.setEnabled(true);
        } else if (mHighRiskCount > 0) {
            mTopTextView.setText(Html
                    .fromHtml(getString(R.string.antivirus_scan_result_risk)));
            mHandler.sendEmptyMessage(3);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric(
                    "sd_card_scan", "scsfrd", 1);
            mQuickScanButton.setEnabled(true);

        } else {
            // 没有病毒和风险的结果
            sendFinishMessage(false);
        }

    }

    /**
     * 衔接扫描后卡片动画
     */
    private void showFinalResult() {
        ((AntivirusMainActivity) getActivity()).titleBar.setScanning(false);
        // fillResultStrings writes both strings and sets them as the card head texts. The host
        // then gets state 3, and message 10 follows one second later.
        String[] resultStrings = new String[2];
        fillResultStrings(resultStrings);
        mScanCallback.onStateChanged(3);
        mHandler.sendEmptyMessageDelayed(10, 1000);
    }

    /**
     * 填充扫描结果字符串
     */
    private void fillResultStrings(String[] resultStrings) {
        // Index 0 holds the title and index 1 the body. A shorter array is rejected before
        // anything is written.
        if (resultStrings == null || resultStrings.length < 2) {
            throw new IllegalArgumentException(
                    "resultStrings must not be null and length >= 2");
        }

        // Found minus still listed, that is, the number removed. For example, 3 malicious found
        // with 1 still listed gives 2. The sum is stored as the cleaned count.
        final int virusAllLeft = mMaliciousCount - mVirusItems.size();
        final int riskAllLeft = mHighRiskCount - mRiskItems.size();
        final int allLeft = virusAllLeft + riskAllLeft;

        // 设置清除的数量
        AntivirusPreferences.getInstance(AntivirusApp.getInstance()).setSdcardCleanCount(allLeft);

        // Checked before the allLeft == 0 case, because both hold when nothing was found. Then:
        // every found item removed gives the all-clean texts, none removed gives completed, and
        // some removed gives the partial texts. For example, 4 found with 1 malicious and 0 risks
        // removed gives the partial-clean virus body with 1.
        if (mResultItemCount == 0) {
            resultStrings[0] = getString(R.string.result_card_title_antivirus_top_protected);
            resultStrings[1] = getString(R.string.result_txt);
            /** 一扫完成就是安全 */
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric(
                    "sd_card_scan", "scsfsd", 1);
        } else if (mResultItemCount == allLeft) {
            resultStrings[0] = getString(R.string.result_card_title_antivirus_all_clean_top);
            // After detail screens removed everything, the plain bottom text replaces the per-kind
            // counts.
            if (mIsAllDelete) {
                resultStrings[1] = getString(R.string.result_card_title_antivirus_bottom);
            } else {
                if (virusAllLeft == 0) {
                    resultStrings[1] = getString((R.string.result_card_title_antivirus_all_clean_bottom_risk), riskAllLeft);
                } else if (riskAllLeft == 0) {
                    resultStrings[1] = getString((R.string.result_card_title_antivirus_all_clean_bottom_virus), virusAllLeft);
                } else {
                    resultStrings[1] = getString((R.string.result_card_title_antivirus_all_clean_bottom), virusAllLeft, riskAllLeft);
                }
            }
        } else if (allLeft == 0) {
            resultStrings[0] = getString((R.string.result_card_title_antivirus_top_completed));
            resultStrings[1] = getString((R.string.result_card_title_antivirus_bottom));
        } else {
            if (virusAllLeft == 0) {
                resultStrings[0] = getString((R.string.result_card_title_antivirus_part_clean_top));
                resultStrings[1] = getString((R.string.result_card_title_antivirus_part_clean_bottom_risk), riskAllLeft);
            } else if (riskAllLeft == 0) {
                resultStrings[0] = getString((R.string.result_card_title_antivirus_part_clean_top));
                resultStrings[1] = getString((R.string.result_card_title_antivirus_part_clean_bottom_virus), virusAllLeft);
            } else {
                resultStrings[0] = getString((R.string.result_card_title_antivirus_part_clean_top));
                resultStrings[1] = getString((R.string.result_card_title_antivirus_part_clean_bottom), virusAllLeft, riskAllLeft);
            }
        }

        setHeadTexts(resultStrings[0], resultStrings[1]);
    }

    /**
     * 刷新ui
     */
    public void sendFinishMessage(boolean isAtomFirst) {
        // The flag travels in arg1 as 1 or 0 on message 5, posted after 100 ms.
        Message msg = new Message();
        msg.what = 5;
        msg.arg1 = isAtomFirst ? 1 : 0;
        mHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 0 with result 13. The data carries the [group, child] position of
        // the removed item, and a missing position array is ignored.
        if (requestCode == 0 && resultCode == 13) {

            int[] positions = data.getIntArrayExtra("delete_position");
            ScanItem item;
            if (positions != null) {
                item = (ScanItem) mResultAdapter.getChild(positions[0], positions[1]);
                if (item != null) {
                }
                mResultAdapter.removeChildWithAnimation(positions[0], positions[1]);

                // With the list emptied, the finish message follows and the result counts as all
                // deleted. With only risks left, the headline switches to the risk text.
                if (mResultAdapter.getTotalChildCount() == 0) {
                    mIsAllDelete = true;
                    sendFinishMessage(false);
                } else {
                    if (mResultAdapter.getMaliciousList().size() == 0) {
                        mTopTextView.setText(Html.fromHtml(getString(R.string.antivirus_scan_result_risk)));
                    }
                }
            }
        }
    }

    // --------------------------------- anim--------------------------

    private void animateScanView(final boolean scanDone, float fromScale, float toScale,
                                 final com.nineoldandroids.animation.Animator.AnimatorListener listener, final com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener updateListener) {
        // The result content's top margin is this base plus the scale-driven offset computed
        // below.
        int margin = getResources().getDimensionPixelSize(
                R.dimen.virus_listview_margin_top);

        final View mScanView = mSDCardScanView;

        if (mScanView == null) {
            return;
        }

        // Both axes scale from fromScale to toScale over 800 ms together with alpha and
        // translation.
        com.nineoldandroids.animation.ObjectAnimator translationX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mScanView, "scaleX",
                new float[]{fromScale, toScale});
        com.nineoldandroids.animation.ObjectAnimator translationY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mScanView, "scaleY",
                new float[]{fromScale, toScale});
        // Alpha reuses fromScale as its start value. A shrink starting at 1.0 fades to 0, and a
        // grow starting at 0.32 fades up from 0.32 to 1.
        com.nineoldandroids.animation.ObjectAnimator alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mScanView, "alpha",
                new float[]{fromScale, fromScale == 1.0F ? 0.0F : 1.0f});

        // The view moves up by half the height it loses. For example, height 400 going from 1.0 to
        // 0.32 gives 400 × 0.68 / 2 = 136, so a shrink goes 0 to -136 and a grow goes -136 to 0.
        float min = Math.min(fromScale, toScale);
        float max = Math.max(fromScale, toScale);
        int startY;
        int endY;
        if (fromScale == 1.0f) {
            startY = 0;
            endY = (int) (-mScanView.getHeight() * (max - min) / 2);
        } else {
            startY = (int) (-mScanView.getHeight() * (max - min) / 2);
            endY = 0;
        }

        com.nineoldandroids.animation.ObjectAnimator translationY2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mScanView,
                "translationY", new float[]{startY, endY});

        com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
        if (alpha != null) {
            animSet.playTogether(translationX, translationY,
                    translationY2, alpha);
        } else {
            animSet.playTogether(translationX, translationY,
                    translationY2);
        }

        animSet.setDuration(800);
        // The height is read once, before the animation starts, and used by every update below.
        final int height = mScanView.getHeight();
        // A caller-supplied listener replaces the default one, which makes the result content
        // follow the scale change. The calls here pass null.
        if (updateListener != null) {
            translationX.addUpdateListener(updateListener);
        } else {
            translationX.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                    float val = (Float) animation.getAnimatedValue("scaleX");
                    float alphaVal = animation.getAnimatedFraction();
                    int offset;
                    if (scanDone) {
                        // When shrinking (fromScale = 1.0), the offset is (scale - 1.0) * height,
                        // which is zero at the start and negative as the view shrinks. For example,
                        // at scale 0.5 with a height of 400 the offset is -200, so the result
                        // content moves up with the view.
                        offset = (int) ((val - fromScale) * height);
                    } else {
                        // When growing back, the offset is measured from full size, so the result
                        // content returns to margin when the scale reaches 1.0.
                        offset = (int) ((val - 1) * height);
                    }

                    if (mScanResultContentLayout != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScanResultContentLayout
                                .getLayoutParams();
                        // The offset is added to the base margin. When growing, the content's
                        // alpha is |fraction - 1|, so it fades from 1 to 0 as the scan view
                        // returns.
                        params.topMargin = offset + margin;
                        if (!scanDone) {
                            com.nineoldandroids.view.ViewHelper
                                    .setAlpha(mScanResultContentLayout,
                                            Math.abs(alphaVal - 1));
                        }
                        mScanResultContentLayout.setLayoutParams(params);
                        // nineoldandroids emulates property animation on pre-Honeycomb devices.
                        // There the scan view is invalidated each frame so the emulated transform
                        // is redrawn.
                        if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
                            mScanView.invalidate();
                        }
                    }
                }
            });
        }
        animSet.addListener(listener);
        animSet.start();
    }

    /**
     * 显示结果卡片容器, 加载卡片
     */
    final void showResultCard() {
        // Loading the cards creates mCardAdapter. The visibility check afterwards stops the rest
        // when the activity has gone.
        mResultCardContainer.setVisibility(View.VISIBLE);
        loadResultCards();
        if (isActivityGone()) {
            return;
        }
        if (mSpringRopeView.getVisibility() == View.GONE) {
            mSpringRopeView.setVisibility(View.VISIBLE);
        }
        // The card header is hidden while the rope animates, and the head title comes back once
        // the rope nears the top.
        if (mHeaderView.getVisibility() == View.VISIBLE) {
            mHeaderView.setVisibility(View.INVISIBLE);
        }
        // hide head view
        mResultCardLayout.hideHeadViews();
        mActionListener = new CardActionListener() {
            @Override
            public void onCardShown() {
            }

            @Override
            public void onCardHidden() {
            }

            @Override
            public void onCardRefresh() {
                mHeadTitleView.setVisibility(View.INVISIBLE);
            }
        };
        // Over 800 ms val goes from 1 to 0, and the rope's top margin is 2000 × val. For example,
        // 0.5 gives 1000 px. Below 0.1 (under 200 px) the rope animation starts once and the head
        // title shows. Above that, val sets the spring position.
        mSpringDampenAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0F, 0.0F);
        mSpringDampenAnimator.setDuration(800);
        mSpringDampenAnimator
                .addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
                    private boolean mSpringFired = false;

                    @Override
                    public void onAnimationUpdate(
                            com.nineoldandroids.animation.ValueAnimator animation) {
                        float val = (Float) animation.getAnimatedValue();

                        int mTopMargin = (int) (2000 * val);
                        setRopeTopMargin(mTopMargin);
                        if (val < 0.1f) {
                            if (mSpringFired == false) {
                                mSpringRopeView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSpringRopeView.startAnimation();
                                    }
                                });

                                mSpringFired = true;
                            }
                            mHeadTitleView.setVisibility(View.VISIBLE);
                        } else {
                            mSpringRopeView.setSpringPosition(val);
                        }
                    }
                });
        mSpringDampenAnimator
                .addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        // The card adapter is attached through a post on the card layout as soon
                        // as the dampening starts.
                        mResultCardLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mResultCardLayout.setAdapterWithCallback(mCardAdapter, mActionListener);
                            }
                        });
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

                    }
                });

        // The scan view rises by half its height while it scales and fades to nothing. A view with
        // zero height falls back to half the list margin dimension.
        int startDy = -mSDCardScanView.getHeight() / 2;

        if (startDy == 0) {
            startDy = -getResources().getDimensionPixelOffset(
                    R.dimen.virus_listview_margin_top) / 2;
        }

        com.nineoldandroids.animation.ObjectAnimator translate = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mSDCardScanView, "translationY",
                new float[]{0, startDy});
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mSDCardScanView, "scaleX",
                new float[]{1.0F, 0});
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mSDCardScanView, "scaleY",
                new float[]{1.0F, 0});
        com.nineoldandroids.animation.ObjectAnimator alpha = null;
        alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mSDCardScanView, "alpha",
                new float[]{1.0F, 0});

        translate
                .setDuration(800);
        scaleX.setDuration(800);
        scaleY.setDuration(800);
        alpha.setDuration(800);

        com.nineoldandroids.animation.AnimatorSet s = new com.nineoldandroids.animation.AnimatorSet();
        if (alpha != null) {
            s.playTogether(mSpringDampenAnimator,
                    scaleX, scaleY, translate, alpha);
        } else {
            s.playTogether(mSpringDampenAnimator, scaleX, scaleY,
                    translate);
        }
        // Sets 800 ms for the whole set, so all five animations run together for the same time.
        s.setDuration(800);
        s.start();
        // The listeners are attached only when loadResultCards produced an adapter. An unrated
        // RateCard plays its animation 1300 ms after binding, and the spring's end swaps the rope
        // for the card layout.
        if (mCardAdapter != null) {
            mCardAdapter.setListener(new CardBoundListener() {
                @Override
                public void onCardBound(BaseCard card) {
                    if (card != null && card instanceof RateCard) {
                        final RateCard rateCard = (RateCard) card;
                        if (rateCard.isRated()) {
                            return;
                        }
                        mResultCardLayout.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                rateCard.playAnimation();
                            }

                        }, 1300);
                    }

                }
            });

            mSpringRopeView
                    .setSpringListener(new SpringRopeListener() {
                        @Override
                        public void onSpringFinished() {
                            mSpringRopeView.clearAnimation();
                            mSpringRopeView.setVisibility(View.GONE);
                            mResultCardLayout
                                    .setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    private void setHeadTexts(String title, String content) {
        // Both texts are parsed as HTML, so the result strings can carry markup.
        mResultCardLayout.setHeadTitle(Html.fromHtml(title));
        mResultCardLayout.setHeadContentTitle(Html.fromHtml(content));
    }

    /**
     * 加载卡片
     */
    private void loadResultCards() {
        EntranceType cardEntrance = EntranceType.ANTIVIRUS;
        cardEntrance.setTitle("ss_sdcard");
        mCardLoader = new CardListLoader(cardEntrance);

        // Cards are loaded on the calling thread. With two or fewer, the card layout also shows
        // its icon.
        final List<BaseCard> cardList = mCardLoader.loadCards();
        final int size = cardList.size();
        if (isActivityGone()) {
            return;
        }

        mCardAdapter = new CardAdapter(getActivity(), cardList, EntranceType.ANTIVIRUS);
        if (size <= 2) {
            mResultCardLayout.showIcon();
        }
    }

    /**
     * 设置扇子布局的顶边距
     *
     * @param topMargin 顶边距
     */
    private void setRopeTopMargin(int topMargin) {
        // Changing the margin only takes effect once the new params are set back on the view.
        if (mSpringRopeView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSpringRopeView
                    .getLayoutParams();
            params.topMargin = topMargin;
            mSpringRopeView.setLayoutParams(params);
        }
    }

    @Override
    protected void initViews() {
        // Clears the shared result-page flag each time the views are built.
        AppConfig.resultPageShown = false;
        mResultCardLayout = (ResultCardLayout) findView(R.id.card_area);
        // Inflated without a parent and kept invisible. showResultCard also hides it if something
        // made it visible.
        mHeaderView = LayoutInflater.from(AntivirusApp.getInstance()).inflate(R.layout.card_header, null);
        mHeaderView.setVisibility(View.INVISIBLE);
        mResultCardLayout.setHeaderView(mHeaderView);
        mSpringRopeView = (SpringRopeView) findView(R.id.spring);
        mHeadTitleView = findView(R.id.head_title);

    }
}

/*
 * Runs a storage scan through OptimizationManager, lists the items it finds in an expandable list,
 * lets the user clean the checked ones, and then animates into a list of result cards. initViews
 * registers a ScanManager status listener and starts the scan at once. scanCallback is handed to
 * every OptimizationManager call, and its getResults supplies the lists shown after
 * onScanResultReady. The state field drives what the bottom button does, and updateActionButton is
 * the only method that changes it. Callbacks and posted runnables check isPageDestroyed, or a null
 * listener after onDetach, before touching views, because they can arrive after the page is gone.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppConfig;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.EmptyAnimationListener;
import com.duapps.antivirus.base.DXPageBottomButton;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.RateCard;
import com.duapps.antivirus.card.ui.CardActionListener;
import com.duapps.antivirus.card.ui.CardAdapter;
import com.duapps.antivirus.card.ui.CardBoundListener;
import com.duapps.antivirus.card.ui.CardListLoader;
import com.duapps.antivirus.card.ui.SpringRopeListener;
import com.duapps.antivirus.card.ui.ResultCardLayout;
import com.duapps.antivirus.card.ui.SpringRopeView;
import com.duapps.antivirus.security.antivirus.core.ScanManager;
import com.duapps.antivirus.security.antivirus.core.ScanStatusListener;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultAdapter;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanAdapterListener;
import com.duapps.antivirus.security.antivirus.scanner.OptimizationManager;
import com.duapps.antivirus.security.antivirus.view.AntivirusCleanLayout;
import com.duapps.antivirus.security.antivirus.view.AnimationListener;
import com.duapps.antivirus.security.antivirus.view.ScanListener;
import com.duapps.antivirus.security.antivirus.view.SimplePinnedHeaderList;
import com.duapps.antivirus.security.antivirus.view.VirusScanSelectLayout;
import com.duapps.antivirus.ui.fragment.VirusDetailActivity;

import java.util.List;

/**
 * The host activity must implement ScanProgressListener, which onAttach enforces. The fragment
 * also acts as the result adapter's listener, through ScanAdapterListener, and as the list's
 * child-click handler.
 */
public class NewSDCardScanFragment extends BaseDetailFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ScanAdapterListener {
    /**
     * onClick reads the current value: CANCEL runs startScan, CLEAN runs cleanSelected, and FINISH
     * or CLEANING do nothing.
     */
    enum ScanState { CANCEL, CLEAN, FINISH, CLEANING }

    /**
     * showResultCard uses this value to choose the head and content strings of the result card.
     */
    enum ResultType { SAFE, ALL_CLEAN, PART_CLEAN, COMPLETED }

    /**
     * Static, so its value is shared by every instance. beginScan sets it, onScanResultReady
     * clears it, and onDetach reads it to decide whether a running scan and clean must be
     * cancelled.
     */
    public static boolean scanning = false;
    private View resultCardContainer;
    private Handler handler;
    /**
     * Both timers first hold a start timestamp and are later overwritten with elapsed
     * milliseconds. scanStartTime is set in playResultAnimation and converted in onDestroy;
     * resultStartTime is set in showScanResults and converted in onScanFinished.
     */
    private long scanStartTime;
    private long resultStartTime;
    /**
     * Stored by onScanResultReady so the delayed count animations in its ScanListener can read
     * them.
     */
    int newVirusCount;
    int newRiskCount;
    private boolean firstRun = true;
    /**
     * Passed as both the scan listener and the clean listener on every OptimizationManager call.
     * onDetach also cancels its animator.
     */
    SdcardScanListener scanCallback = new SdcardScanListener(this);
    boolean resultShown;
    List<ScanResultItem> virusItems;
    List<ScanResultItem> riskItems;
    private SimplePinnedHeaderList scanListView;
    private DXPageBottomButton actionButton;
    ScanResultAdapter resultAdapter;
    ScanProgressListener listener;
    VirusScanSelectLayout selectLayout;
    private ViewGroup countLayout;
    AntivirusCleanLayout cleanLayout;
    private int fromOutPage;
    /**
     * Set by onScanFinished and read by showResultCard for the ALL_CLEAN and PART_CLEAN texts.
     */
    private int virusCount;
    private int riskCount;
    /**
     * Counted in onActivityResult for items removed from the detail page, reset by beginScan, and
     * added into the value computed in showResult.
     */
    private int removedVirusCount;
    private int removedRiskCount;
    private com.nineoldandroids.animation.ValueAnimator animator;
    CardAdapter cardController;
    ResultCardLayout resultCard;
    CardActionListener cardListener;
    SpringRopeView springRope;
    private View headerView;
    View headTitle;
    /**
     * Starts at CANCEL, so the first updateActionButton call in startScanTask shows a disabled
     * button.
     */
    private ScanState state = ScanState.CANCEL;
    private boolean destroyed = false;
    
    /**
     * Registered in initViews and removed in onDetach.
     */
    private ScanStatusListener scanStatusListener = new ScanStatusListener() {
        
        @Override
        public void onScanStart(int offset, String path) {
        }
        
        @Override
        public void onScanMessage(final int what, final String path) {
            // The work is posted through ThreadPool rather than run inline, so the destroyed check
            // is repeated inside the Runnable because the page can go away before it runs.
            ThreadPool.post(new Runnable() {
                
                @Override
                public void run() {
                    if (isPageDestroyed()) {
                        return;
                    }
                    // Only message code 2 is handled: it drops the adapter entries for the package
                    // named by path. Any other code, or a missing adapter, is ignored.
                    if (what == 2 && resultAdapter != null) {
                        resultAdapter.removeByPackage(path);
                    }
                }
                
            });
        }
        
    };
    
    /**
     * A type of 0 always leads to the COMPLETED card, whatever the counts. Any other type with a
     * zero total only puts the button back to CLEAN, and with a positive total it plays the clean
     * animation. For example, type 1 with 2 viruses and 3 risks calls showResult(5). A negative
     * total matches neither branch and does nothing.
     */
    public void onScanFinished(int type, int virusCount, int riskCount) {
        this.virusCount = virusCount;
        this.riskCount = riskCount;
        int count = virusCount + riskCount;
        // Converts the timestamp taken in showScanResults into elapsed time. It stays 0 if no
        // result list was ever shown.
        if (resultStartTime > 0) {
            resultStartTime = System.currentTimeMillis() - resultStartTime;
        }
        if (type == 0) {
            showResult(0);
        } else {
            if (count == 0) {
                updateActionButton(ScanState.CLEAN);
            } else if (count > 0) {
                showResult(count);
            }
        }
    }
    
    // -1 shows the safe card, -2 the all-clean card, 0 the completed card;
    // any other value is the number of items being cleaned
    private void showResult(final int totalCount) {
        if (isPageDestroyed()) {
            return;
        }
        int value;
        if (totalCount == -2) {
            value = removedRiskCount + removedVirusCount;
        } else {
            value = totalCount + removedRiskCount + removedVirusCount;
        }
        // Swaps the selectable list for the clean layout and zeroes the host's counters before any
        // result card appears.
        selectLayout.setVisibility(View.GONE);
        updateActionButton(ScanState.FINISH);
        if (listener != null) {
            listener.updateCounts(0, 0);
        }
        cleanLayout.setVisibility(View.VISIBLE);
        if (totalCount == -1) {
            showResultCard(ResultType.SAFE);
        } else if (totalCount == -2) {
            showResultCard(ResultType.ALL_CLEAN);
        } else if (totalCount == 0) {
            showResultCard(ResultType.COMPLETED);
        } else {
            // For a positive count the card waits for the clean layout's animation. Both callbacks
            // compare the cleaned total with the adapter's total at that moment. For example, 5 of
            // 5 gives the all-clean text and the ALL_CLEAN card, while 3 of 5 gives the fixed text
            // and the PART_CLEAN card.
            cleanLayout.setAnimationListener(new AnimationListener() {
                @Override
                public void onStart() {
                    if (isPageDestroyed()) {
                        return;
                    }
                    String text;
                    if (totalCount == resultAdapter.getTotalCount()) {
                        text = getString(R.string.antivirus_clean_result_all_clean);
                    } else {
                        text = getString(R.string.antivirus_clean_result_fixed);
                    }
                    cleanLayout.fadeInCompletedText(text);
                }

                @Override
                public void onEnd() {
                    if (isPageDestroyed()) {
                        return;
                    }
                    if (totalCount == resultAdapter.getTotalCount()) {
                        showResultCard(ResultType.ALL_CLEAN);
                    } else {
                        showResultCard(ResultType.PART_CLEAN);
                    }
                }
            });
        }
    }

    /**
     * Fires when the adapter's data changes. Once no group is left, for instance after the last
     * item is deleted from the detail page, the ALL_CLEAN card is shown through showResult(-2).
     */
    @Override
    public void onDataChanged() {
        if (isPageDestroyed()) {
            return;
        }
        if (resultAdapter != null && resultAdapter.getGroupCount() == 0) {
            showResult(-2);
        }
    }
    
    /**
     * Any positive count shows the virus header with the red tint; zero or less falls back to the
     * risk header with the orange tint.
     */
    @Override
    public void onRiskCountChanged(int virusCount) {
        if (virusCount > 0) {
            selectLayout.showResultHeader(R.drawable.ic_virus, getString(R.string.antivirus_scan_result_virus),
                    getResources().getColor(R.color.text_highlight_red_alpha4));
        } else {
            selectLayout.showResultHeader(R.drawable.ic_risk, getString(R.string.antivirus_scan_result_risk),
                    getResources().getColor(R.color.text_highlight_orange_alpha4));
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, before any view work, because showResultCard posts to it
        // and onDestroy clears it.
        handler = new SdCardScanHandler(this);

        if (getArguments() != null) {
            // Reads from_out_page from the arguments; if the key is missing, Bundle.getInt returns
            // 0.
            fromOutPage = getArguments().getInt("from_out_page");
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // The card adapter exists only after playResultAnimation has built it, so the timing is
        // reported only after the card page was reached.
        if (cardController != null) {
            cardController.reportLoadTime();
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    @Override
    public void onDestroy() {
        // Marking the page destroyed first makes any runnable or callback still queued return
        // early. Removing callbacks and messages also drops the delayed message 10 queued by
        // showResultCard.
        markDestroyed();
        handler.removeCallbacksAndMessages(null);
        if (scanStartTime > 0) {
            scanStartTime = System.currentTimeMillis() - scanStartTime;
        }
        if (cardController != null) {
            cardController.releaseCards();
        }
        super.onDestroy();
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_antivirus_full_scan;
    }
    
    /**
     * Binds the views, hooks up listeners, registers for scan status and starts the scan. The scan
     * must start last, because startScanTask uses actionButton and selectLayout, which are bound
     * here.
     */
    @Override
    public void initViews() {

        scanListView = (SimplePinnedHeaderList) findView(R.id.list_scan);
        cleanLayout = (AntivirusCleanLayout) findView(R.id.virus_clean_layout);
        scanListView.setOnChildClickListener(this);
        actionButton = (DXPageBottomButton) findView(R.id.btn_action);
        actionButton.setOnClickListener(this);
        actionButton.setBackground(R.drawable.long_green_button_2);
        countLayout = (ViewGroup) findView(R.id.scanning_count_layout);
        selectLayout = (VirusScanSelectLayout) findView(R.id.all_page_content);
        resultCardContainer = findView(R.id.result_card_layout);
        ScanManager manager = ScanManager.getInstance(getActivity());
        manager.addListener(scanStatusListener);
        startScanTask();
    }
    
    /**
     * Returns early when detached or destroyed. Otherwise it switches the button to CLEAN, pushes
     * the counts to the host and sets its state to 2. If either list has entries it builds the
     * adapter and shows the list; if both are empty or null it shows the SAFE card through
     * showResult(-1).
     */
    private void showScanResults(boolean expandAll, List<ScanResultItem> virusItems, List<ScanResultItem> riskItems) {
        if (listener == null || isPageDestroyed()) {
            return;
        }
        updateActionButton(ScanState.CLEAN);
        int vc = virusItems == null ? 0 : virusItems.size();
        int rc = riskItems == null ? 0 : riskItems.size();
        if (listener != null) {
            listener.updateCounts(vc, rc);
            listener.setState(2);
        }
        if ((virusItems != null && !virusItems.isEmpty())
                || (riskItems != null && !riskItems.isEmpty())) {
            resultStartTime = System.currentTimeMillis();
            scanListView.setVisibility(View.VISIBLE);
            resultAdapter = new ScanResultAdapter(listener, this, AntivirusApp.getInstance(), scanListView,
                    virusItems, riskItems);
            scanListView.setAdapter(resultAdapter);
            // Every group is expanded up front, so all found items are visible without tapping a
            // header.
            for (int i = 0; i < resultAdapter.getGroupCount(); i++) {
                scanListView.expandGroup(i);
            }
            checkSpecialItems(riskItems);
            selectLayout.updateCounts(vc, rc);
            countLayout.setVisibility(View.GONE);
            // When the scan view's animation ends, the scanning indicator is switched off.
            selectLayout.animateScanView(expandAll, true, 1.0f, 0.32f, new EmptyAnimationListener() {
                
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    selectLayout.showScanning(false);
                }
            }, null);
        } else {
            showResult(-1);
        }
    }

    private void checkSpecialItems(List<ScanResultItem> riskItems) {
        if (riskItems == null) {
            return;
        }
        for (ScanResultItem item : riskItems) {
            int type = item.getType();
            String id = null;
            switch (type) {
                case 3:
                    id = "da_rp_ey";
                    break;
                case 4:
                    id = "daakey";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the bottom button is handled, and what it does depends on the current state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_action) {
            switch (state) {
                case CANCEL:
                    startScan();
                    break;
                case CLEAN:
                    cleanSelected();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Hands the shared callback to OptimizationManager, calls cancelScan on it, and then resets
     * the host's progress display.
     */
    public void startScan() {
        OptimizationManager.attach(getActivity()).setScanListener(scanCallback)
                .setCleanListener(scanCallback).cancelScan();
        if (listener != null) {
            listener.reset();
        }
    }
    
    public void markDestroyed() {
        destroyed = true;
    }
    
    /**
     * The button shows the cleaning text first. With nothing checked, onScanFinished(0, 0, 0)
     * leads straight to the COMPLETED card and zeroes the stored counts. Otherwise the checked
     * list is handed to cleanResults. In both cases each checked item is then removed from the
     * adapter.
     */
    private void cleanSelected() {
        updateActionButton(ScanState.CLEANING);
        List<ScanResultItem> list = resultAdapter.getCheckedItems();
        if (list.isEmpty()) {
            onScanFinished(0, 0, 0);
        } else {
            OptimizationManager.attach(getActivity()).setScanListener(scanCallback)
                    .setCleanListener(scanCallback).cleanResults(list);

        }
        for (ScanResultItem item : list) {
            resultAdapter.removeItem(item);
        }
        if ((virusItems != null && virusItems.size() > 0)
                || riskItems == null || riskItems.size() <= 0) {
        }
    }
    
    private void startScanTask() {
        // state is still CANCEL on the first call, so the button starts disabled with the cleaning
        // text while the scan runs.
        updateActionButton(state);
        selectLayout.updateCounts(0, 0);
        resultShown = false;
        OptimizationManager.attach(getActivity()).setScanListener(scanCallback)
                .setCleanListener(scanCallback).startScan();
    }
    
    /**
     * Does nothing, and leaves state unchanged, when the fragment is not attached to an activity.
     * Otherwise it sets the button's look and text, enables the button in every state except
     * CANCEL, and records the new state last.
     */
    private void updateActionButton(ScanState to) {
        if (!isAdded()) {
            return;
        }
        actionButton.setEnabled(true);
        TextView button = (TextView) actionButton.findViewById(R.id.button);
        ColorStateList textColor;
        if (to == ScanState.CLEAN) {
            button.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.long_green_button_2));
            textColor = getResources().getColorStateList(R.color.dx_btn_color);
        } else {
            button.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.long_green_button_2));
            textColor = getResources().getColorStateList(R.color.dx_btn_color);
        }
        actionButton.setTextColor(textColor);
        switch (to) {
            case CANCEL:
                actionButton.setEnabled(false);
                actionButton.setText(getString(R.string.antivirus_scan_cleaning));
                break;
            case FINISH:
                actionButton.setText(getString(R.string.antivirus_scan_finish));
                actionButton.setEnabled(true);
                break;
            case CLEAN:
                actionButton.setEnabled(true);
                actionButton.setText(getString(R.string.antivirus_scan_clean));
                break;
            case CLEANING:
                actionButton.setText(getString(R.string.antivirus_clean_cleaning));
                actionButton.setEnabled(true);
                break;
            default:
                break;
        }
        state = to;
    }
    
    /**
     * Clears the removed-item counters for a new run and disables the button, which stays disabled
     * until showScanResults or showResult moves it to another state.
     */
    public void beginScan() {
        scanning = true;
        removedVirusCount = 0;
        removedRiskCount = 0;
        if (listener != null) {
            listener.setState(1);
        }
        actionButton.setEnabled(false);
    }
    
    /**
     * The sizes, the stored counts and the static scanning flag are updated before the detached
     * check, so they are reset even when no view is updated.
     */
    public void onScanResultReady(List<ScanResultItem> items, List<ScanResultItem> riskItems) {
        final int virusSize = items == null ? 0 : items.size();
        final int riskSize = riskItems == null ? 0 : riskItems.size();
        newVirusCount = virusSize;
        newRiskCount = riskSize;
        scanning = false;
        if (listener == null || isPageDestroyed()) {
            return;
        }
        selectLayout.finishScan(destroyed, new ScanListener() {
            
            @Override
            public void onPause() {
                if (isPageDestroyed()) {
                    return;
                }
                // The list under key 4 is passed as the virus list and the list under key 3 as the
                // risk list.
                SparseArray<List<ScanResultItem>> result = scanCallback.getResults();
                showScanResults(false, result.get(4), result.get(3));
                if (virusSize <= 0 && riskSize > 0) {
                }
            }

            @Override
            public void onResume() {
                // Plays the virus count animation first, then the risk count animation 1000 ms
                // later on the same view.
                selectLayout.playTargetAnimation(newVirusCount, 0, false);
                selectLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectLayout.playTargetAnimation(0, newRiskCount, true);
                    }
                }, 1000);
            }
        }, true);
    }
    
    /**
     * Only items of type 2 open the detail page, with request code 10, the item, origin value 4
     * and its group and child position. Every non-null item returns true, so the click is consumed
     * even when nothing opens.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        ScanResultItem item = resultAdapter.getItemAt(groupPosition, childPosition);
        if (item != null) {
            if (item.getType() == 2) {
                Bundle data = new Bundle();
                data.putParcelable("extra_virus_detail_item", item);
                data.putInt("extra_virus_detail_from_type", 4);
                data.putIntArray("extra_virus_detail_item_position", new int[] {
                        groupPosition, childPosition });
                Intent toDetail = new Intent(getActivity(), VirusDetailActivity.class);
                toDetail.putExtra("argument", data);
                startActivityForResult(toDetail, 10);
            }
            return true;
        }
        
        return false;
    }

    /**
     * The chosen head is shown both on the clean layout and on the result card, and then message
     * 10 is queued on the handler one second later.
     */
    private void showResultCard(ResultType type) {
        int virusNum = 0;
        int riskNum = 0;
        String head = "";
        String content = "";
        switch (type) {
            case SAFE:
                head = getString(R.string.result_card_title_antivirus_top_protected);
                content = getString(R.string.result_txt);
                break;
            case ALL_CLEAN:
                virusNum = virusCount;
                riskNum = riskCount;
                head = getString(R.string.result_card_title_antivirus_all_clean_top);
                // The text is chosen by which counts are positive. For example, 2 viruses and 0
                // risks use the virus-only text filled with 2, and 0 and 0 fall back to the plain
                // result text.
                if (virusNum > 0 && riskNum > 0) {
                    content = getString(R.string.result_card_title_antivirus_all_clean_bottom, virusNum, riskNum);
                } else if (virusNum > 0 && riskNum == 0) {
                    content = getString(R.string.result_card_title_antivirus_all_clean_bottom_virus, virusNum);
                } else if (virusNum == 0 && riskNum > 0) {
                    content = getString(R.string.result_card_title_antivirus_all_clean_bottom_risk, riskNum);
                } else {
                    content = getString(R.string.result_txt);
                }
                break;
            // Unlike ALL_CLEAN, this branch has no fallback, so if both counts are 0 the content
            // stays an empty string.
            case PART_CLEAN:
                virusNum = virusCount;
                riskNum = riskCount;
                head = getString(R.string.result_card_title_antivirus_top_fixed);
                if (virusNum > 0 && riskNum > 0) {
                    content = getString(R.string.result_card_title_antivirus_part_clean_bottom, virusNum, riskNum);
                } else if (virusNum > 0 && riskNum == 0) {
                    content = getString(R.string.result_card_title_antivirus_part_clean_bottom_virus, virusNum);
                } else if (virusNum == 0 && riskNum > 0) {
                    content = getString(R.string.result_card_title_antivirus_part_clean_bottom_risk, riskNum);
                }
                break;
            case COMPLETED:
                head = getString(R.string.result_card_title_antivirus_top_completed);
                content = getString(R.string.result_card_title_antivirus_bottom);
                break;
            default:
                break;
        }
        cleanLayout.showCompletedText(Html.fromHtml(head));
        setCardText(head, content);
        handler.sendEmptyMessageDelayed(10, 1000);
    }
    
    /**
     * Only request 10 with result 11 or 12 is handled. The item is read before deleteItemAt so
     * that its level can be checked. Only result 11 is counted as removed: level 4 counts as a
     * virus and any other level as a risk. Result 12 deletes the row without counting it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10 && (resultCode == 11 || resultCode == 12)) {
            int[] pos = data.getIntArrayExtra("delete_position");
            if (pos != null) {
                int groupPosition = pos[0];
                int childPosition = pos[1];
                if (resultAdapter != null && !isPageDestroyed()) {
                    ScanResultItem item = resultAdapter.getItemAt(pos[0], pos[1]);
                    if (resultCode == 11 && item != null) {
                        if (item.getLevel() == 4) {
                            removedVirusCount++;
                        } else {
                            removedRiskCount++;
                        }
                    }
                    resultAdapter.deleteItemAt(groupPosition, childPosition);
                }
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the result cards each time the page resumes, once they exist.
        if (cardController != null) {
            cardController.refreshCards();
        }
    }
    
    /**
     * Fails fast with a ClassCastException if the host activity does not implement
     * ScanProgressListener, since most progress updates go through listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ScanProgressListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing listener makes showScanResults and onScanResultReady return early from now on.
        // The status listener is removed whether or not a scan is running.
        listener = null;
        // While a scan is running, both the scan and the clean are cancelled, and the callback's
        // animator is stopped if it exists.
        if (scanning) {
            OptimizationManager.attach(getActivity()).setScanListener(scanCallback)
                    .setCleanListener(scanCallback).cancelScan();

            OptimizationManager.attach(getActivity()).setScanListener(scanCallback)
                    .setCleanListener(scanCallback).cancelClean();
            if (scanCallback.animator != null) {
                scanCallback.animator.cancel();
            }
        }
        ScanManager manager = ScanManager.getInstance(getActivity());
        manager.removeListener(scanStatusListener);
    }

    /**
     * Builds the card adapter and runs one 400 ms set of animations: the clean layout shrinks,
     * fades and moves up while the spring rope drops in. The spring's end then reveals the cards.
     * springRope, headerView, resultCard and headTitle must already be bound by onFragmentReady.
     */
    final void playResultAnimation() {
        scanStartTime = System.currentTimeMillis();
        resultCardContainer.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);
        initCardManager();
        if (springRope.getVisibility() == View.GONE) {
            springRope.setVisibility(View.VISIBLE);
        }
        if (headerView.getVisibility() == View.VISIBLE) {
            headerView.setVisibility(View.INVISIBLE);
        }
        resultCard.hideHeadViews();
        // When a card is hidden, the host is set to state 3 and the head title is hidden.
        cardListener = new CardActionListener() {
            
            @Override
            public void onCardHidden() {
                if (listener != null) {
                    listener.setState(3);
                }
                headTitle.setVisibility(View.INVISIBLE);
            }
            
            @Override
            public void onCardRefresh() {

            }
            
            @Override
            public void onCardShown() {

            }
        };
        // The value runs from 1 to 0, and each frame sets the spring's top margin to 2000 times
        // the value: 0.5 gives 1000 px. Below 0.1, which means under 200 px, the rope animation
        // starts once, guarded by started, and the title is shown. Above that, only the spring's
        // position follows the value.
        animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(400L);
        animator.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            
            private boolean started = false;
            
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                float v = ((Float) animation.getAnimatedValue()).floatValue();
                setSpringMargin((int) (2000f * v));
                if (v < 0.1f) {
                    if (!started) {
                        started = true;
                        springRope.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                springRope.startAnimation();
                            }
                        });
                    }
                    headTitle.setVisibility(View.VISIBLE);
                } else {
                    springRope.setSpringPosition(v);
                }
            }
            
        });
        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // The card adapter is attached to the card layout in a post once the animation
                // begins.
                resultCard.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        resultCard.setAdapterWithCallback(cardController, cardListener);
                    }
                });
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
            }
        });
        // Moves the layout up by half its height, for example -300 for a height of 600. If the
        // layout has no height yet, it uses half of the list's top-margin dimension instead.
        int offset = -cleanLayout.getHeight() / 2;
        if (offset == 0) {
            offset = -getResources().getDimensionPixelOffset(R.dimen.virus_listview_margin_top) / 2;
        }
        com.nineoldandroids.animation.ObjectAnimator trans = com.nineoldandroids.animation.ObjectAnimator.ofFloat(cleanLayout,
                "translationY", new float[] { 0, offset });
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(cleanLayout,
                "scaleX", new float[] { 1.0f, 0.0f });
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(cleanLayout,
                "scaleY", new float[] { 1.0f, 0.0f });
        com.nineoldandroids.animation.ObjectAnimator alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(cleanLayout,
                "alpha", new float[] { 1.0f, 0.0f });
        trans.setDuration(400L);
        scaleX.setDuration(400L);
        scaleY.setDuration(400L);
        alpha.setDuration(400L);
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        if (alpha != null) {
            set.playTogether(animator, scaleX, scaleY, trans, alpha);
        } else {
            set.playTogether(animator, scaleX, scaleY, trans);
        }
        // Setting the duration on the set applies 400 ms to every child animation, whatever each
        // one was given before.
        set.setDuration(400L);
        set.start();
        cardController.setListener(new CardBoundListener() {
            
            @Override
            public void onCardBound(BaseCard item) {
                // A RateCard that has not been rated plays its animation 1300 ms after it is
                // bound.
                if (item != null && item instanceof RateCard) {
                    final RateCard cardItem = (RateCard) item;
                    if (!cardItem.isRated()) {
                        resultCard.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cardItem.playAnimation();
                            }
                        }, 1300L);
                    }
                }
            }
        });
        springRope.setSpringListener(new SpringRopeListener() {
            
            @Override
            public void onSpringFinished() {
                // When the spring finishes, the rope is cleared and removed, and only then do the
                // cards become visible.
                springRope.clearAnimation();
                springRope.setVisibility(View.GONE);
                resultCard.setVisibility(View.VISIBLE);
            }
            
        });
    }
    
    /**
     * The head keeps its HTML styling as Spanned, while the content is converted to plain text, so
     * any markup in it is dropped.
     */
    private void setCardText(String headTitle, String headContentTitle) {
        resultCard.setHeadTitle(Html.fromHtml(headTitle));
        Spanned headContentText = Html.fromHtml(headContentTitle);
        resultCard.setHeadContentTitle(headContentText.toString());
    }
    
    private void initCardManager() {
        EntranceType cardType = EntranceType.ANTIVIRUS;
        cardType.setTitle("ss_antivirus");
        CardListLoader loader = new CardListLoader(cardType);
        List<BaseCard> cardItems = loader.loadCards();
        // Loading the cards may take time, so the destroyed check comes after it, and the adapter
        // is created only if the page still exists.
        if (isPageDestroyed()) {
            return;
        }
        cardController = new CardAdapter(getActivity(), cardItems, EntranceType.ANTIVIRUS);
    }
    
    /**
     * Does nothing until springRope is bound. It expects the rope's layout params to be
     * RelativeLayout params.
     */
    final void setSpringMargin(final int margin) {
        if (springRope != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) springRope.getLayoutParams();
            params.topMargin = margin;
            springRope.setLayoutParams(params);
        }
    }

    /**
     * Sets the global flag AppConfig.resultPageShown and binds the views that playResultAnimation
     * needs. The card header is inflated without a parent and kept invisible until it is revealed.
     */
    @Override
    protected void onFragmentReady() {
        AppConfig.resultPageShown = true;
        resultCard = (ResultCardLayout) findView(R.id.card_area);

        headerView = LayoutInflater.from(AntivirusApp.getInstance()).inflate(R.layout.card_header, null);
        headerView.setVisibility(View.INVISIBLE);
        resultCard.setHeaderView(headerView);

        springRope = (SpringRopeView) findView(R.id.spring);
        headTitle = findView(R.id.head_title);
    }
}

/*
 * Turns scanner and clean-progress callbacks into UI updates on a weakly held
 * NewSDCardScanFragment. One shared ValueAnimator drives selectLayout's progress and summary
 * percent: onScanStarted nudges it from 0 to 5, onCategoryStarted crawls on toward 75, and
 * onItemFound jumps ahead once past three quarters of the items; the last two cancel the running
 * animator first. onItemsFound sorts category 2 items into two level lists and stores them through
 * AntivirusDatabase, and onScanCompleted hands those lists to the fragment. onScanResults buffers
 * items for the counts shown in onScanEnd, or feeds them to the adapter once resultShown is set.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.util.SparseArray;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanListener;
import com.duapps.antivirus.security.antivirus.scanner.CleanProgressListener;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.SdcardScanResultItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SdcardScanListener implements ScanListener, CleanProgressListener {
    /**
     * Filled by onItemsFound: key 4 holds level-4 items, key 3 holds level 3 and level 2 items.
     * onScanCompleted passes both lists to the fragment, and getResults returns this same map.
     */
    private SparseArray<List<ScanResultItem>> resultsByTag;
    /**
     * Filled by onScanResults only while resultShown is false, with the same level split as
     * resultsByTag. onScanEnd uses only the sizes of its lists.
     */
    private SparseArray<List<ScanResultItem>> bufferedByTag;
    /**
     * Held weakly, so this listener does not keep the fragment alive after the page is gone.
     */
    WeakReference<NewSDCardScanFragment> fragmentRef;
    /**
     * The progress animation that is currently running, if any. Replacing it without cancelling
     * would leave two animators writing to selectLayout at once.
     */
    ValueAnimator animator;

    public SdcardScanListener(NewSDCardScanFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
        resultsByTag = new SparseArray<>();
        // The keys are filled in up front because onScanEnd calls size() on the buffered lists and
        // onScanCompleted sorts the key-3 list without a null check.
        resultsByTag.put(4, new ArrayList<ScanResultItem>());
        resultsByTag.put(3, new ArrayList<ScanResultItem>());

        bufferedByTag = new SparseArray<>();
        bufferedByTag.put(4, new ArrayList<ScanResultItem>());
        bufferedByTag.put(3, new ArrayList<ScanResultItem>());
    }

    public SparseArray<List<ScanResultItem>> getResults() {
        return resultsByTag;
    }

    boolean isFragmentReady() {
        // Every callback that touches the UI checks this first: the fragment must still be
        // referenced, its page must not be destroyed, and selectLayout must exist.
        return fragmentRef.get() != null && !fragmentRef.get().isPageDestroyed() && fragmentRef.get().selectLayout != null;
    }

    @Override
    public void onScanStarted() {
        Logger.logDebug("sdcard_scan", "onModuleScanStart() called with: ");
        if (isFragmentReady()) {
            fragmentRef.get().beginScan();

            // Moves the shown progress from 0 to 5 over one second, after a one-second delay, so
            // the bar moves before any category reports.
            animator = ValueAnimator.ofFloat(0, 5);
            animator.setDuration(1000);
            animator.setStartDelay(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fragmentRef.get().selectLayout.setScanProgress(value);
                    fragmentRef.get().selectLayout.setSummaryPercent(value);
                }
            });
            animator.start();
        }
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onCategoryStarted(int tag) {
        Logger.logDebug("sdcard_scan", "onItemScanStart() called with: tag = [" + tag + "]");
        if (isFragmentReady()) {
            fragmentRef.get().beginScan();
            if (animator != null) {
                animator.cancel();
            }
            // The animation starts from the progress already shown, so the bar does not jump back.
            // The 30-second climb to 75 is slow enough for onItemFound to overtake it.
            animator = ValueAnimator.ofFloat(fragmentRef.get().selectLayout.getScanProgress(), 75);
            animator.setDuration(30000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    fragmentRef.get().selectLayout.setScanProgress(value);
                    fragmentRef.get().selectLayout.setSummaryPercent(value);
                }
            });
            animator.start();
        }
    }

    @Override
    public void onTaskStarted(int tag) {

    }

    @Override
    public void onItemFound(int tag, int index, int num, ScanResultItem scanResultItem) {
        Logger.logDebug("sdcard_scan", "onItemProcessUpdate() called with: tag = [" + tag + "], index = [" + index + "], totalNum = [" + num + "], scanResultItem = [" + scanResultItem + "]");
        if (isFragmentReady()) {

            // With num 0, this gives NaN when index is 0, and the check below fails; any other
            // index gives Infinity, which casts to Integer.MAX_VALUE and is then capped at 95.
            float fraction = index * 1.0F / num;
            // Only the last quarter of the items drives the progress animation.
            if (fraction - 0.75 > 0) {
                if (animator != null) {
                    // This cancels the running animation even when the early return below follows,
                    // so in that case the bar holds at its current value.
                    animator.cancel();
                }
                int progress = (int) (fraction * 100);
                // The cap of 95 keeps the bar short of full until the scan is reported done.
                if (progress > 95) {
                    progress = 95;
                }
                float shownProgress = fragmentRef.get().selectLayout.getScanProgress();
                // Progress never moves backward. For example, with index 80 and num 100, progress
                // is 80, and the method returns here if the bar already shows 80 or more.
                if (shownProgress >= progress) {
                    return;
                }
                animator = ValueAnimator.ofFloat(shownProgress, progress);
                animator.setInterpolator(new LinearInterpolator());
                // The duration is 200 ms per whole percent still to cover. For example, with 76.4
                // shown and a target of 80, (80 - 76) * 200 gives 800 ms.
                long duration = (progress - (int) shownProgress) * 200L;
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        fragmentRef.get().selectLayout.setScanProgress(value);
                        fragmentRef.get().selectLayout.setSummaryPercent(value);
                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public void onTaskFinished(int tag) {

    }

    @Override
    public void onTaskCancelled(int tag) {

    }

    @Override
    public void onItemScanned(int index, int num, int process, ScanResultItem scanResultItem) {
    }

    @Override
    public void onItemsFound(int tag, List<ScanResultItem> list) {
        Logger.logDebug("sdcard_scan", "onItemScanResult() called with: tag = [" + tag + "]");
        // Only category 2 results are collected; other tags and a null list are ignored.
        if (isFragmentReady() && tag == 2 && list != null) {
            for (ScanResultItem item : list) {
                if (item != null) {
                    // Level 4 goes to key 4, and levels 3 and 2 go to key 3. Items at any other
                    // level are neither listed nor saved.
                    if (item.getLevel() == 4) {
                        List<ScanResultItem> appScanResults = resultsByTag.get(4);
                        // The constructor already put this list in, so this branch only runs if
                        // the key was removed.
                        if (appScanResults == null) {
                            appScanResults = new ArrayList<>();
                            resultsByTag.put(4, appScanResults);
                        }
                        appScanResults.add(item);
                        // App items are saved with type 1 and sd-card items with type 2. An item
                        // of neither class is still listed but is not saved.
                        if (item instanceof AppScanResultItem) {
                            AntivirusDatabase.getInstance(fragmentRef.get().getActivity()).saveScanResult(item.getPackageName(), 1, item, null);
                        }
                        if (item instanceof SdcardScanResultItem) {
                            AntivirusDatabase.getInstance(fragmentRef.get().getActivity()).saveScanResult(item.getPackageName(), 2, item, null);
                        }
                    } else if (item.getLevel() == 3 || item.getLevel() == 2) {
                        List<ScanResultItem> appScanResults = resultsByTag.get(3);
                        if (appScanResults == null) {
                            appScanResults = new ArrayList<>();
                            resultsByTag.put(3, appScanResults);
                        }
                        appScanResults.add(item);
                        if (item instanceof AppScanResultItem) {
                            AntivirusDatabase.getInstance(fragmentRef.get().getActivity()).saveScanResult(item.getPackageName(), 1, item, null);
                        }
                        if (item instanceof SdcardScanResultItem) {
                            AntivirusDatabase.getInstance(fragmentRef.get().getActivity()).saveScanResult(item.getPackageName(), 2, item, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCategoryFinished(int tag) {
        Logger.logDebug("sdcard_scan", "onItemScanFinish() called with: tag = [" + tag + "]");
        if (isFragmentReady()) {
            // The animator exists only if onScanStarted or onCategoryStarted created it.
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public void onAllTasksDone() {
    }

    @Override
    public void onScanEnd() {
        // Once a result is pending, the counts are not refreshed. The first argument is the
        // level-4 count and the second is the combined level 3 and level 2 count.
        if (isFragmentReady() && !fragmentRef.get().resultShown) {
            fragmentRef.get().selectLayout.updateCounts(bufferedByTag.get(4).size(), bufferedByTag.get(3).size());
        }
    }

    @Override
    public void onCategoryCancelled(int tag) {
        Logger.logDebug("sdcard_scan", "onItemCancel() called with: tag = [" + tag + "]");
    }

    @Override
    public void onScanCompleted() {
        Logger.logDebug("sdcard_scan", "onModuleScanFinish() called with: ");
        if (isFragmentReady()) {
            // The key-3 list is sorted in place by ascending getType, so getResults also sees the
            // sorted order. The level-4 list is passed on in arrival order.
            List<ScanResultItem> list = resultsByTag.get(3);
            Collections.sort(list, new Comparator<ScanResultItem>() {
                @Override
                public int compare(ScanResultItem lhs, ScanResultItem rhs) {
                    return lhs.getType() - rhs.getType();
                }
            });
            fragmentRef.get().onScanResultReady(resultsByTag.get(4), list);
        }
    }

    @Override
    public void onScanResults(int tag, List<ScanResultItem> list) {
        if (isFragmentReady() && list != null) {
            // Until a result is pending, items are buffered for the counts in onScanEnd. After
            // that they go straight to the adapter. Category 2 goes in with 3, as in onItemsFound;
            // other categories are dropped from the buffer.
            if (!fragmentRef.get().resultShown) {
                for (ScanResultItem item : list) {
                    if (item.getLevel() == 4) {
                        bufferedByTag.get(4).add(item);
                    } else if (item.getLevel() == 3 || item.getLevel() == 2) {
                        bufferedByTag.get(3).add(item);
                    }
                }
            } else {
                for (ScanResultItem item : list) {
                    // Once a result is pending, every item goes to the adapter whatever its level,
                    // and the buffers stop growing.
                    fragmentRef.get().resultAdapter.addItem(item);
                }
            }
        }
    }

    @Override
    public void onScanCancelled() {
        Logger.logDebug("sdcard_scan", "onModuleScanCanceled() called with: ");
    }
}

/*
 * Holds the app-wide scan results in two lists, danger and risk; addResult sorts level 4 items
 * into danger. It drives the scanner through ScanCallback and CleanCallback and reports changes to
 * registered DataListener objects. Scanner callbacks and public calls change the lists and flags,
 * and each notify method then posts a runnable to the main looper that walks the listener list, so
 * listeners hear about changes later, on the main thread. refreshState derives a SafetyState from
 * the list sizes, preferences and the stored scan time. An alarm set one interval ahead lets
 * onTimeUpdate recompute that state and re-arm itself.
 */
package com.evsavel.duprivacylock.c;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.duapps.AppStatePrefs;
import com.duapps.antivirus.base.PackageChangeListener;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.PackageChangeReceiver;
import com.duapps.antivirus.compat.AlarmCompat;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.scanner.EmptyCleanListener;
import com.duapps.antivirus.security.antivirus.scanner.ScanControllerImpl;
import com.duapps.antivirus.security.antivirus.scanner.ScanListener;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoreDataSource implements PackageChangeListener {
    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to threads
     * that skip the lock.
     */
    private static volatile CoreDataSource instance;
    // after this long since the last scan the state becomes UNKNOWN
    private final static long updateIntervalMillis = DateUtils.HOUR_IN_MILLIS * 1;

    /**
     * Registered observers. addListener only logs when a listener of the same class is already
     * present, then appends the new one anyway.
     */
    List<DataListener> listeners = new ArrayList<DataListener>();

    Context context;
    /**
     * Package-visible so the callbacks can read and change them directly; listeners receive these
     * same list objects, not copies.
     */
    List<ScanResultItem> riskItems;
    List<ScanResultItem> dangerItems;
    private ScanListener scanCallback;
    private EmptyCleanListener cleanCallback;

    /**
     * Set by startClean and cleared by ScanCallback when a scan completes or is cancelled. While
     * it is true, startClean does nothing and per-item added and removed notices are dropped.
     */
    boolean scanning = false;
    /**
     * Set by cleanItems and by CleanCallback.onScanStart, and cleared by CleanCallback.onScanEnd
     * or onAllTasksDone. While it is true, cleanItems ignores new requests.
     */
    boolean cleaning = false;
    SafetyState state = SafetyState.NEVER_SCANNED;
    private long lastCheckTime = 0L;

    /**
     * Running totals that CleanCallback increments once per cleaned item, split by level like the
     * lists.
     */
    int riskCount = 0;
    int dangerCount = 0;
    /**
     * Set by cleanItem and cleared in CleanCallback.onScanEnd, which skips notifyCleanDone while
     * it is set.
     */
    boolean singleCleaning = false;
    private ScanControllerImpl scanner;
    private Handler handler;

    private CoreDataSource(Context context) {
        this.context = context;
        riskItems = new ArrayList<ScanResultItem>();
        dangerItems = new ArrayList<ScanResultItem>();
        scanCallback = new ScanCallback(this);
        cleanCallback = new CleanCallback(this);
        scanner = new ScanControllerImpl();
        scanner.setScanListener(scanCallback).setCleanListener(cleanCallback);
        PackageChangeReceiver.registerListener(this);
        // Must exist before refreshState below, because refreshState may post a state change
        // through it.
        handler = new Handler(Looper.getMainLooper());
        // State is computed before any listener exists; its first notifyStateChanged reaches none.
        refreshState();
        // Arms the first status alarm, one interval from now.
        scheduleStatusUpdate();
    }

    public static CoreDataSource getInstance(Context context) {
        if (instance == null) {
            synchronized (CoreDataSource.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton does not hold on to the
                    // caller's Activity or Service.
                    instance = new CoreDataSource(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Empties both lists before a new scan and posts the empty lists to listeners.
     */
    private synchronized void resetDataSource() {
        log("reset data source");
        dangerItems.clear();
        riskItems.clear();
        notifyDataChanged();
    }

    /**
     * refreshState runs first. The new listener then receives the current lists and state
     * synchronously on the caller's thread. Any change that refreshState found is also posted to
     * all listeners, this one included, so it can hear onStateChanged twice.
     */
    public synchronized void addListener(DataListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<DataListener>();
        }
        for (DataListener dataListener : listeners) {
            if (dataListener.getClass() == listener.getClass()) {
                log("list have already have an " + listener.getClass()
                        + "listener,check if you have forgot to call method removeListener()");
            }
        }
        listeners.add(listener);
        log("add listener " + listener);
        refreshState();
        listener.onResultsChanged(riskItems, dangerItems);
        listener.onStateChanged(state);
    }

    public synchronized void removeListener(DataListener listener2Remove) {
        if (listeners != null) {
            listeners.remove(listener2Remove);
        }
        log("remove listener " + listener2Remove);
    }

    /**
     * Level 4 goes to danger and always raises onResultAdded; anything else goes to risk and raises
     * it only for type 1. Both are skipped while a scan runs.
     */
    public synchronized void addResult(ScanResultItem scanResultItem) {
        if (scanResultItem.getLevel() == 4) {
            notifyResultAdded(scanResultItem);
            dangerItems.add(scanResultItem);
        } else {
            if (scanResultItem.getType() == 1) {
                notifyResultAdded(scanResultItem);
            }
            riskItems.add(scanResultItem);
        }
        log("add scan result" + scanResultItem);
        notifyDataChanged();
    }

    public synchronized void removeResult(ScanResultItem deleteItem) {
        if (deleteItem.getLevel() == 4) {
            dangerItems.remove(deleteItem);
        } else {
            riskItems.remove(deleteItem);
        }
        log("remove scan result" + deleteItem);
        notifyDataChanged();
        // A removal that leaves both lists empty posts onScanFinished on top of onResultsChanged.
        if (riskItems.size() == 0 && dangerItems.size() == 0) {
            notifyAllCleaned();
            log("single clean to none!");
        }
    }

    private void notifyAllCleaned() {
        // Every notify method posts to the main looper and walks the live listener list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener dataListener : listeners) {
                    dataListener.onScanFinished();
                }
            }
        });
    }

    final void notifyDataChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onResultsChanged(riskItems, dangerItems);
                }
            }
        });
    }

    final void notifyScanStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onScanStarted();
                }
            }
        });
    }

    final void notifyCleanDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onScanFinished();
                }
            }
        });
    }

    /**
     * Hands the current lists to onResultsRemoved, which DataListener treats as the results of the
     * scan that just ended.
     */
    final void notifyScanFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onResultsRemoved(riskItems, dangerItems);
                }
            }
        });
    }

    /**
     * percent is final so the posted runnable captures the value from this call.
     */
    void notifyScanProgress(final float percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onScanProgress(percent);
                }
            }
        });
    }

    private void notifyStateChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onStateChanged(state);
                }
            }
        });
    }

    final void notifyCleaningItem(final ScanResultItem scanResultItem) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onItemCleaning(scanResultItem);
                }
            }
        });
    }

    /**
     * During a scan, listeners therefore learn of new results only through onResultsChanged and
     * the end-of-scan onResultsRemoved.
     */
    private void notifyResultAdded(final ScanResultItem scanResultItem) {
        if (scanning) {
            log("scan result change,but is scanning , return.");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onResultAdded(scanResultItem);
                }
            }
        });
    }

    /**
     * Has the same scan guard as notifyResultAdded, so a reportClick removal during a scan posts
     * only onResultsChanged.
     */
    private void notifyResultRemoved(final ScanResultItem scanResultItem) {
        if (scanning) {
            log("scan result change,but is scanning , return.");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onResultRemoved(scanResultItem);
                }
            }
        });
    }

    /**
     * Called by CleanCallback with each cleaned batch. Each item is routed by level, as in
     * removeResult. onResultsChanged is always posted, even for a null or empty batch, and
     * onScanFinished follows once both lists are empty.
     */
    void removeResults(List<ScanResultItem> list) {
        if (list != null && list.size() > 0) {
            for (ScanResultItem scanResultItem : list) {
                if (scanResultItem.getLevel() == 4) {
                    dangerItems.remove(scanResultItem);
                } else {
                    riskItems.remove(scanResultItem);
                }
            }
        }
        notifyDataChanged();
        if (dangerItems.size() == 0 && riskItems.size() == 0) {
            notifyCleanDone();
        }
    }

    /**
     * Clears the old results before starting the scanner, and does nothing while a scan is already
     * running.
     */
    public synchronized void startClean() {
        if (!scanning) {
            resetDataSource();
            scanning = true;
            scanner.startScan();
        }
    }

    /**
     * Arrays.asList wraps the one item as a fixed-size list for cleanItems.
     */
    public void cleanItem(ScanResultItem scanResultItem) {
        singleCleaning = true;
        cleanItems(Arrays.asList(scanResultItem));
    }

    /**
     * cleaning is set here before the scanner's onScanStart sets it again, so a second call made
     * in between is also ignored.
     */
    public void cleanItems(List<ScanResultItem> scanResultItems) {
        if (!cleaning) {
            cleaning = true;
            scanner.cleanResults(scanResultItems);
        }
    }

    /**
     * The first match wins: any danger item gives DANGER and any risk item gives RISK. Otherwise
     * NEVER_SCANNED is chosen when isNewUser and isShowUnknowStateInVirusState both hold, and
     * UNKNOWN when the stored time is older than the interval. Everything else is SAFE. A stored
     * time of 0 never counts as stale. Listeners hear only real changes. Example: empty lists,
     * isNewUser false, stored time 90 minutes ago: 5,400,000 ms exceeds 3,600,000 ms, so the state
     * becomes UNKNOWN.
     */
    final void refreshState() {
        lastCheckTime = AppPreferences.getLastShowVirusScanTime();
        SafetyState safetyState = this.state;

        if (dangerItems.size() > 0) {
            log("current state is danger");
            state = SafetyState.DANGER;
            if (safetyState != state) {
                notifyStateChanged();
            }
        } else if (riskItems.size() > 0) {
            log("current state is risk");
            state = SafetyState.RISK;
            if (safetyState != state) {
                notifyStateChanged();
            }
        } else if (AppStatePrefs.isNewUser(context) && AppPreferences.isShowUnknowStateInVirusState()) {
            log("current state is never scanned");
            state = SafetyState.NEVER_SCANNED;
            if (safetyState != state) {
                notifyStateChanged();
            }
        } else if (lastCheckTime != 0 && (System.currentTimeMillis() - lastCheckTime) > updateIntervalMillis) {
            state = SafetyState.UNKNOWN;
            log("current state is unknown");
            if (safetyState != state) {
                notifyStateChanged();
            }
        } else {
            log("current state is safe");
            state = SafetyState.SAFE;
            if (safetyState != state) {
                notifyStateChanged();
            }
        }
    }

    /**
     * This PackageChangeListener callback and reportCancel do nothing here; only reportClick
     * changes the lists.
     */
    @Override
    public void reportShow(Context context, String s, int i) {

    }

    @Override
    public void reportCancel(Context context, String s, int i) {

    }

    /**
     * Package-change callback: the first type 1 entry matching the package is dropped, danger
     * list first. The loop returns right after removal, so the iterator never advances past a
     * structural change.
     */
    @Override
    public void reportClick(Context context, String pkgName, int i) {
        for (ScanResultItem scanResultItem : dangerItems) {
            if (scanResultItem.getType() == 1 && TextUtils.equals(pkgName, scanResultItem.getPackageName())) {
                log("app pkg: +" + pkgName + "is removed and it is virus");
                dangerItems.remove(scanResultItem);
                notifyResultRemoved(scanResultItem);
                notifyDataChanged();
                return;
            }
        }
        for (ScanResultItem scanResultItem : riskItems) {
            if (scanResultItem.getType() == 1 && TextUtils.equals(pkgName, scanResultItem.getPackageName())) {
                log("app pkg:pkgName is removed and it is risk");
                riskItems.remove(scanResultItem);
                notifyDataChanged();
                notifyResultRemoved(scanResultItem);
                return;
            }
        }
    }

    void log(String s) {
        Logger.logDebug("CoreDataSource", s);
    }

    /**
     * Matches by package name rather than identity. Danger is tried only for level 4. Type 1
     * matches risk by package, and other types drop the first risk item of the same type.
     */
    public void removeItem(ScanResultItem scanResultItem) {
        ScanResultItem toRemove = null;
        boolean bdanger = false;

        // A level 4 item with no danger entry for its package falls through to the risk search
        // below.
        if (scanResultItem.getLevel() == 4) {
            for (ScanResultItem item : dangerItems) {
                if (TextUtils.equals(item.getPackageName(),
                        scanResultItem.getPackageName())) {
                    toRemove = item;
                    bdanger = true;
                    break;
                }
            }
        }

        if (toRemove == null) {
            if (scanResultItem.getType() == 1) {
                bdanger = false;
                for (ScanResultItem item : riskItems) {
                    if (item.getType() == 1 && TextUtils.equals(
                            item.getPackageName(),
                            scanResultItem.getPackageName())) {
                        toRemove = item;
                        break;
                    }
                }
            } else {
                for (ScanResultItem item : riskItems) {
                    if (item.getType() == scanResultItem.getType()) {
                        toRemove = item;
                        break;
                    }
                }
            }
        }

        if (toRemove == null) {
            return;
        } else {
            if (bdanger) {
                dangerItems.remove(toRemove);
                log("remove item " + toRemove);
            } else {
                riskItems.remove(toRemove);
                log("remove item " + toRemove);
            }
        }
        notifyDataChanged();
        // As in removeResult and removeResults, emptying both lists also posts onScanFinished.
        if (dangerItems.size() == 0 && riskItems.size() == 0) {
            Logger.logDebug("CoreDataSource", "delete item " + toRemove.getType() + "from third scene,and result is none , notifyCleanDone.");
            notifyCleanDone();
        }
    }

    /**
     * Sets a one-shot wakeup alarm one interval ahead that broadcasts the status action. Each call
     * builds the PendingIntent from the same action and request code. Any exception is swallowed,
     * and no alarm is armed in that case.
     */
    private void scheduleStatusUpdate() {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("com.duapps.antivirus.scene.Change.STATUS");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 352, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmCompat.set(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (updateIntervalMillis), pendingIntent);
        } catch (Exception exception) {

        }
    }

    /**
     * Recomputes the state, then re-arms the alarm for another interval, so each call continues
     * the hourly cycle.
     */
    public void onTimeUpdate() {
        log("time update status broadcast arrived!");
        refreshState();
        scheduleStatusUpdate();
    }

    /**
     * Returns the last computed state without recomputing it.
     */
    public SafetyState getState() {
        return state;
    }
}

package com.duapps.antivirus.trash.scan;

import android.content.Context;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the junk scanners run by a TrashHandler. startScan(share) runs runScan, which runs scan;
 * a scanner overrides one of them. It is running while startScan runs, or while it says so. share is the part of the handler's 0..100 progress that the
 * scanner owns; the reporter hands progress, found items and category totals to the handler.
 */
public abstract class BaseScanner {

    /** Packages never offered for cleaning. */
    public static final Set<String> excludedPackages = new HashSet<String>();

    static {
        excludedPackages.add("android");
        excludedPackages.add("com.android.systemui");
        excludedPackages.add("com.android.phone");
        excludedPackages.add("com.duapps.antivirus");
    }

    protected final Context context;
    protected final TrashHandler handler;
    /** Set by scanners that run on past startScan (their own threads, cloud replies). */
    protected volatile boolean running;
    private volatile boolean active;
    protected volatile boolean cancelled;
    protected volatile boolean aborted;
    protected final Reporter progressReporter = new Reporter();
    protected final Reporter reporter = progressReporter;
    protected final Results results = new Results();
    protected final ItemSink itemSink = new ItemSink();

    public BaseScanner(Context context, TrashHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** The progress reached after index of count steps of a share (index 0 → first step). */
    public static int progressFor(int share, int index, int count) {
        if (count <= 0) {
            return share;
        }
        return (int) ((long) share * (index + 1) / count);
    }

    /** The index-th of count pieces of share; the pieces add up to share. */
    public static int splitPercent(int share, int index, int count) {
        if (count <= 0) {
            return share;
        }
        return (int) ((long) share * (index + 1) / count - (long) share * index / count);
    }

    /** share split evenly over the roots. */
    public static int[] splitPercents(int[] weights, String[] roots, int share) {
        int[] pieces = new int[roots.length];
        for (int i = 0; i < roots.length; i++) {
            pieces[i] = splitPercent(share, i, roots.length);
        }
        return pieces;
    }

    public void startScan(int share) {
        active = true;
        try {
            runScan(share);
        } finally {
            active = false;
        }
    }

    public void runScan(int share) {
        scan(share);
    }

    public void scan(int share) {
    }

    public void stop() {
        cancelled = true;
        aborted = true;
    }

    public boolean isRunning() {
        return running || active;
    }

    /** Turns a scanner's progress into the handler's: steps, totals per category. */
    public class Reporter {
        private int reported;

        /** progress is absolute within the scanner's share; only the rise is passed on. */
        public void update(int progress, String path) {
            int delta = Math.max(0, progress - reported);
            reported = Math.max(reported, progress);
            handler.updateProgress(delta, path);
        }

        /** delta is added to the scanner's progress. */
        public void reportProgress(int delta, String path) {
            reported += delta;
            handler.updateProgress(delta, path);
        }

        public void reportTotal(TrashCategory category, long size) {
            handler.onItemScanned(category, size);
        }

        public void reportCategorySize(TrashCategory category, long size) {
            reportTotal(category, size);
        }

        public void reportSize(TrashCategory category, long size) {
            reportTotal(category, size);
        }
    }

    /** The handler's result list, by category. */
    public class Results {
        public void addItem(TrashCategory category, TrashFile item) {
            handler.addItem(category, item);
        }

        public List<TrashFile> getItems(TrashCategory category) {
            List<TrashFile> items = handler.getResult().getItemsOf(category);
            return items == null ? new ArrayList<TrashFile>() : items;
        }
    }

    /** Where the rules-based scanners put what they find. */
    public class ItemSink {
        public void onItemFound(TrashCategory category, TrashFile item) {
            if (!cancelled) {
                handler.addItem(category, item);
            }
        }
    }
}

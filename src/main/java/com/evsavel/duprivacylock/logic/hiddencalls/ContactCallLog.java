/*
 * Keeps the call history for one contact, sorted into three lists by call type, and reads and
 * writes it as JSON through JsonFileStore. addRecord files each call by type, and sortAndTrim
 * orders the lists newest first, caps the total at 100 and recomputes lastModified.
 * getLatestMissedDate and countBefore assume that order, so they give correct answers only after
 * sortAndTrim has run. Entries are FileItem objects, which are rebuilt as CallRecord on load.
 */
package com.evsavel.duprivacylock.logic.hiddencalls;

import android.content.Context;

import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.json.JsonSerializable;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;
import com.evsavel.duprivacylock.logic.vault.model.Album;
import com.evsavel.duprivacylock.logic.vault.model.FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Per-number call log; incomingCalls, outgoingCalls and missedCalls (the Album's photos, videos and
 * files) hold incoming, outgoing and missed calls, stored under matching JSON keys.
 */
public class ContactCallLog implements Album, JsonSerializable {
    private Context context = null;
    private List missedCalls = null;
    private long lastModified = 0;
    private String name = null;
    private String number = null;
    private List incomingCalls = null;
    private List outgoingCalls = null;

    public ContactCallLog() {
        this.context = AppLogic.getContext();
        init();
    }

    private void init() {
        // Number and name start as empty strings rather than null, so toJson writes "" for any
        // that were never set.
        this.number = new String();
        this.name = new String();
        this.incomingCalls = new ArrayList();
        this.outgoingCalls = new ArrayList();
        this.missedCalls = new ArrayList();
    }

    /**
     * As an Album, the name it reports is the stored number and its path is the stored name.
     */
    public String getName() {
        return this.number;
    }

    public String getPath() {
        return this.name;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    /**
     * Reads the first missed call, which is the newest only after sortAndTrim; it returns 0 for an
     * empty list or a null first element.
     */
    public long getLatestMissedDate() {
        long date = 0;
        FileItem item = null;
        if (this.missedCalls.isEmpty()) {
            return 0;
        }
        item = (FileItem) this.missedCalls.get(0);
        if (item == null) {
            return 0;
        }
        date = item.setup();
        return date;
    }

    /**
     * Counts the missed calls dated after milliseconds, scanning from the front and stopping at
     * the first call with a date at or before it. For dates [50, 40, 30] and milliseconds 35 the
     * count is 2. Zero milliseconds always gives 0, and null entries are skipped.
     */
    public int countBefore(long milliseconds) {
        int count = 0;
        FileItem item = null;
        if (0 != milliseconds && !this.missedCalls.isEmpty()) {
            for (int i = 0; i < this.missedCalls.size(); i++) {
                item = (FileItem) this.missedCalls.get(i);
                if (item != null) {
                    if (item.setup() <= milliseconds) {
                        break;
                    }
                    count++;
                }
            }
        }
        return count;
    }

    public List getPhotos() {
        return this.incomingCalls;
    }

    public List getVideos() {
        return this.outgoingCalls;
    }

    public List getFiles() {
        return this.missedCalls;
    }

    public JSONObject toJson() {
        JSONObject js = new JSONObject();
        JsonFileStore.putValue(js, "number", this.number);
        JsonFileStore.putValue(js, "name", this.name);
        JsonFileStore.putValue(js, "date", Long.valueOf(this.lastModified));
        // The stored keys are "incomming", "outgoing" and "missed", and fromJson reads the same
        // keys.
        JsonFileStore.putList(js, "incomming", this.incomingCalls);
        JsonFileStore.putList(js, "outgoing", this.outgoingCalls);
        JsonFileStore.putList(js, "missed", this.missedCalls);
        return js;
    }

    /**
     * Number, name and date use the current values as defaults, and the three lists are read into
     * the existing list objects as CallRecord instances.
     */
    public void fromJson(JSONObject js) {
        if (js != null) {
            this.number = JsonFileStore.getValue(js, "number", this.number);
            this.name = JsonFileStore.getValue(js, "name", this.name);
            this.lastModified = JsonFileStore.getValue(js, "date", Long.valueOf(this.lastModified)).longValue();
            JsonFileStore.getList(js, "incomming", this.incomingCalls, CallRecord.class, FileItem.class, CallRecord.class);
            JsonFileStore.getList(js, "outgoing", this.outgoingCalls, CallRecord.class, FileItem.class, CallRecord.class);
            JsonFileStore.getList(js, "missed", this.missedCalls, CallRecord.class, FileItem.class, CallRecord.class);
        }
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Type 1 goes to incoming, 2 to outgoing and 3 to missed; any other type is not stored but
     * still returns true, and only null returns false.
     */
    public boolean addRecord(FileItem file) {
        boolean result = true;
        if (file == null) {
            result = false;
        } else if (file.getType() == 1) {
            this.incomingCalls.add(file);
        } else if (file.getType() == 2) {
            this.outgoingCalls.add(file);
        } else if (file.getType() == 3) {
            this.missedCalls.add(file);
        }
        return result;
    }

    public void sortAndTrim() {
        long newDate = 0;
        // Orders records by date, newest first
        Comparator<FileItem> comparator = new Comparator<FileItem>() {
            // Returning 0 on equal dates keeps the original order of those records, because
            // Collections.sort is stable.
            public int compare(FileItem call1, FileItem call2) {
                return compareItems(call1, call2);
            }

            private int compareItems(FileItem call1, FileItem call2) {
                if (call1.setup() < call2.setup()) {
                    return 1;
                } else if (call1.setup() > call2.setup()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        };
        Collections.sort(this.incomingCalls, comparator);
        Collections.sort(this.outgoingCalls, comparator);
        Collections.sort(this.missedCalls, comparator);

        // For example, 60 incoming, 30 outgoing and 20 missed give 110, so the 10 oldest records
        // are removed.
        int ts = (this.incomingCalls.size() + this.outgoingCalls.size()) + this.missedCalls.size();
        if (ts > 100) {
            List entries = new ArrayList();
            entries.addAll(this.incomingCalls);
            entries.addAll(this.outgoingCalls);
            entries.addAll(this.missedCalls);
            Collections.sort(entries, comparator);
            // Each pass removes the next oldest entry from the end of entries, so the total is
            // capped at 100 and the newest calls are kept.
            for (int i = 0; i < ts - 100; i++) {
                // The combined list itself is never shrunk, so counting back from its end with i
                // reaches each next-oldest record.
                FileItem call = (FileItem) entries.get(entries.size() - 1 - i);
                if (this.incomingCalls.contains(call)) {
                    this.incomingCalls.remove(call);
                } else if (this.outgoingCalls.contains(call)) {
                    this.outgoingCalls.remove(call);
                } else if (this.missedCalls.contains(call)) {
                    this.missedCalls.remove(call);
                }
            }
        }

        // Lists are newest first, so the first element is each list's newest; lastModified becomes
        // the largest of these newest dates.
        if (!this.incomingCalls.isEmpty()) {
            newDate = ((FileItem) this.incomingCalls.get(0)).setup();
        }
        if (!this.outgoingCalls.isEmpty()) {
            long lastValue = ((FileItem) this.outgoingCalls.get(0)).setup();
            if (lastValue > newDate) {
                newDate = lastValue;
            }
        }
        if (!this.missedCalls.isEmpty()) {
            long last = ((FileItem) this.missedCalls.get(0)).setup();
            if (last > newDate) {
                newDate = last;
            }
        }
        // Stays 0 when all three lists are empty.
        this.lastModified = newDate;
    }

    /**
     * Number and name are kept; only the calls and lastModified are reset.
     */
    public void clear() {
        this.lastModified = 0;
        this.incomingCalls.clear();
        this.outgoingCalls.clear();
        this.missedCalls.clear();
    }
}

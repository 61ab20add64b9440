/*
 * Builds the lists that the blocking screens show and edits the block list through
 * BlackListProvider. loadCleanItems copies call-log entries into a set and then into a list.
 * createItemList maps each blocked-call pair to a CallRecord. createEntryList copies each stored
 * block-list item into the app's own BlackListItem type. addEntry and removeEntry write changes
 * straight to the provider.
 */
package com.evsavel.duprivacylock;

import android.content.Context;
import android.util.Pair;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogHelper;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallBean;
import com.renrelix.fsdk.provider.BlackListProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.CallerHelper;

public class PrivacyCleanUtils {

    /**
     * Returns null when the call log is unavailable, else one entry a number.
     */
    public static List<CallBean> loadCleanItems(Context ctx) {
        // The set drops entries that CallBean's equals and hashCode treat as equal, so the
        // returned list follows the set's iteration order rather than the call-log order.
        Set<CallBean> histories = new HashSet<CallBean>();
        List<CallBean> resultList = new ArrayList<CallBean>();
        //collect items
        List<CallBean> callLogs = CallLogHelper.getInstance(AntivirusApp.getInstance()).getCallList();
        if (null != callLogs) {
            for (CallBean log : callLogs) {
                histories.add(log);
            }
            resultList.addAll(histories);
        } else {
            return null;
        }
        return resultList;
    }

    public static List<CallRecord> createItemList() {
        List<CallRecord> records = new ArrayList<CallRecord>();
        for (Pair<String, Long> call : BlackListProvider.queryBlockedCalls()) {
            // The pair's string fills both of the first two constructor arguments, and its Long is
            // passed as the third.
            records.add(new CallRecord(call.first, call.first, call.second));
        }
        return records;
    }

    public static List<BlackListItem> createEntryList() {
        List<BlackListItem> entries = new ArrayList<BlackListItem>();
        for (c.blacklist.BlackListItem item : BlackListProvider.queryAll()) {
            BlackListItem entry = new BlackListItem();
            entry.setNumber(item.name);
            entry.setName(item.number);
            entries.add(entry);
        }
        return entries;
    }

    /** Blocks calls from the number. */
    public static void addEntry(String number) {
        // Stores the raw number, a zero flag, the current time and the number's E.164 form from
        // CallerHelper.
        BlackListProvider.insert(number, 0, System.currentTimeMillis(), CallerHelper.toE164(number));
    }

    /** Takes the number off the block list, exact or as a prefix. */
    public static void removeEntry(String number) {
        // Deleting with both flag values, 0 and 1, clears any matching entry stored under either
        // flag.
        BlackListProvider.delete(number, 0);
        BlackListProvider.delete(number, 1);
    }
}

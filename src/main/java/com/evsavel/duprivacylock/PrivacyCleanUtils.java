package com.evsavel.duprivacylock;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogHelper;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivacyCleanUtils {

    /**
     * Returns null when the call log is unavailable, and an empty list otherwise, since the loop
     * adds nothing to the set.
     */
    public static List<CallBean> loadCleanItems(Context ctx) {
        Set<CallBean> histories = new HashSet<CallBean>();
        List<CallBean> resultList = new ArrayList<CallBean>();
        //collect items
        List<CallBean> callLogs = CallLogHelper.getInstance(AntivirusApp.getInstance()).getCallList();
        if (null != callLogs) {
            for (CallBean log : callLogs) {
            }
            // Built from a HashSet, so duplicates merge and the result order is not the call-log
            // order.
            resultList.addAll(histories);
        } else {
            return null;
        }
        return resultList;
    }

    public static List<CallRecord> createItemList() {
        return new ArrayList<CallRecord>();
    }

    public static List<BlackListItem> createEntryList() {
        return new ArrayList<BlackListItem>();
    }
}

/*
 * Static helpers for privacy-clean data. One reads the item list from the shared CleanItemManager
 * instance. The other two each return a new, mutable, empty list of PrivacyItem or PrivacyData.
 */
package com.evsavel.duprivacylock;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.logic.privacyclean.model.CleanItem;
import com.evsavel.duprivacylock.logic.privacyclean.manager.CleanItemManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivacyCleanHelper {


    public static List<CleanItem> getPrivacyCleanItems(Context context){

        Set<CleanItem> cleanItemSet = new HashSet<>();
        List<CleanItem> list = new ArrayList<CleanItem>();

        CleanItemManager itemManager = CleanItemManager.getInstance(AntivirusApp.getInstance());
        List<CleanItem> cleanItems = itemManager.getItems();
        // A null from the manager is passed on as null rather than as an empty list, so callers
        // must check for it.
        if(cleanItems==null){
            return null;
        }
        for (CleanItem item : cleanItems){
        }

        list.addAll(cleanItemSet);
        return list;

    }



    public static List<PrivacyItem> emptyItemList(){
        return new ArrayList<>();
    }

    public static List<PrivacyData> emptyDataList(){
        return new ArrayList<>();
    }
}

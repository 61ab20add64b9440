package com.rensaza.service.util;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.duapps.antivirus.R;

/**
 * The categories a number can be tagged with (14 spam, 13 scam, 1 service ... 12 shopping), their
 * icons and texts, and the last lookup's category and name.
 */
public class SpamTypes {
    public static final int SPAM = 14;
    public static final int SCAM = 13;
    /** Category codes in the order the tag list shows them. */
    public static final int[] CATEGORIES = {SPAM, SCAM, 4, 5, 12, 2, 1, 6, 10, 7, 3};

    public static final SparseArray<Integer> categoryIcons = new SparseArray<Integer>();
    public static final SparseIntArray categoryTexts = new SparseIntArray();

    static {
        int[] texts = {R.string.whosdk_tag_spam, R.string.whosdk_tag_scam, R.string.whosdk_tag_express,
                R.string.whosdk_tag_transportation, R.string.whosdk_tag_shopping, R.string.whosdk_tag_food,
                R.string.whosdk_tag_service, R.string.whosdk_tag_health, R.string.whosdk_tag_education,
                R.string.whosdk_tag_travel, R.string.whosdk_tag_hotel};
        for (int i = 0; i < CATEGORIES.length; i++) {
            int code = CATEGORIES[i];
            categoryTexts.put(code, texts[i]);
            categoryIcons.put(code, code == SPAM || code == SCAM ? R.drawable.whosdk_tag_spam : R.drawable.whosdk_tag_normal);
        }
    }

    private static final SpamTypes INSTANCE = new SpamTypes();
    private String categoryName;
    private int category;
    private String name;

    public static SpamTypes getInstance() {
        return INSTANCE;
    }

    /** Spam and scam numbers are the ones warned of and blocked. */
    public boolean isSpam(int category) {
        return category == SPAM || category == SCAM;
    }

    public synchronized void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public synchronized void setCategory(int category) {
        this.category = category;
    }

    public synchronized void setName(String name) {
        this.name = name;
    }
}

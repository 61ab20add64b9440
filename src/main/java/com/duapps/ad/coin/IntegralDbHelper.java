package com.duapps.ad.coin;

import android.content.Context;

import com.duapps.ad.stats.DuAdDbHelper;

/** integral.db: coin records and the items bought with them. */
public class IntegralDbHelper extends DuAdDbHelper {
    public IntegralDbHelper(Context context) {
        super(context, "integral.db", null, "record", "items");
    }
}

package com.duapps.ad.coin;

import android.content.Context;

import com.duapps.ad.stats.DuAdDbHelper;

/** integral.db: coin records and the items bought with them. */
public class IntegralRecordManager$IntegralHelper extends DuAdDbHelper {
    public IntegralRecordManager$IntegralHelper(Context context) {
        super(context, "integral.db", null, "record", "items");
    }
}

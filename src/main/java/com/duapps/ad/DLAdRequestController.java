package com.duapps.ad;

import android.content.Context;

/**
 * A placement served by the in-house channel alone.
 */
public class DLAdRequestController extends ADRequestController {
    public DLAdRequestController(Context context, int sid) {
        super(context, sid, 1);
        setPriority(new String[]{"download"});
    }
}

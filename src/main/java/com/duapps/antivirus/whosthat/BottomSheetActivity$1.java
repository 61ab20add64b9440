package com.duapps.antivirus.whosthat;

import com.rensaza.service.data.CallInfo;
import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.net.Request;
import com.rensaza.service.net.ResponseListener;
import com.rensaza.service.parser.CallInfoParser;

import org.json.JSONObject;

/**
 * Response handler for a caller lookup. It stores the parsed info and refreshes the sheet.
 */
class BottomSheetActivity$1 implements ResponseListener {
    boolean spamFlag;
    BottomSheetActivity activity;

    @Override
    public void onSuccess(Request request, JSONObject json) {
        CallInfoParser parser = new CallInfoParser();
         final CallInfo callInfo = parser.parse(json);
        if (callInfo != null) {
            // A null parse result is not stored, but the UI update still runs with null and is a
            // no-op.
            CallInfoStore.of(activity).save(callInfo);
        }
        //update ui;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateCallInfo(callInfo, spamFlag);
            }
        });
    }

    @Override
    public void onFailure(Request request, int i, String s) {

    }
}

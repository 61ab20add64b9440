package com.rensaza.service.util;

import android.app.IntentService;
import android.content.Intent;

import com.rensaza.service.data.CallInfoStore;

import java.util.ArrayList;

/**
 * Hands the block list to the other apps that share the caller-ID SDK: for "sendBlacks" it
 * broadcasts {@link #ACTION_BLACK_LIST} with the blocked numbers in {@link #EXTRA_NUMBERS}, to the
 * receivers that hold {@link #PERMISSION_BLACK_LIST} (a signature permission: the SDK's apps).
 */
public class SyncDBData extends IntentService {
    public static final String ACTION_BLACK_LIST = "com.rensaza.black.list";
    public static final String EXTRA_NUMBERS = "numbers";
    public static final String PERMISSION_BLACK_LIST = "com.rensaza.permission.BLACK_LIST";

    public SyncDBData() {
        super("SyncDBData");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"sendBlacks".equals(intent.getStringExtra("action"))) {
            return;
        }
        ArrayList<String> numbers = new ArrayList<String>(CallInfoStore.of(this).getBlockedNumbers());
        sendBroadcast(new Intent(ACTION_BLACK_LIST).putStringArrayListExtra(EXTRA_NUMBERS, numbers), PERMISSION_BLACK_LIST);
    }
}

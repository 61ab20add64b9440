package com.duapps.search.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.search.internal.util.CommonUtils;

/**
 * The network came back while the overlay shows its offline card: the overlay opens again, now on the hot words page.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final SearchWindow window;

    ConnectivityReceiver(SearchWindow window) {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (window.localCardView == null || !CommonUtils.isNetworkConnected(context)) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("searchSourceTagKey", window.sourceTag);
        data.putInt("searchSidKey", window.searchSid);
        window.dismiss();
        new SearchWindow(context, data);
    }
}

/*
 * Receives notify messages and, when the category matches the one it was built with, hands the
 * body to GridManager.storeDataPipe together with the stored context.
 */
package com.baidu.grid;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.scenery.helper.SceneryLog;
import com.daldato.library.notify.NotifyListener;

final class SlotMessageListener implements NotifyListener {
    final String category;
    final Context context;

    SlotMessageListener(String category, Context context) {
        this.category = category;
        this.context = context;
    }

    @Override
    public void onNotify(String category, String body) {
        // The log line is written for every message, including ones whose category doesn't match.
        if (GridManager.logEnabled) {
            SceneryLog.info("SDKGrid", "category " + category + ", body " + body);
        }

        // TextUtils.equals treats two nulls as equal, so a listener built with a null category
        // accepts messages that have a null category.
        if (TextUtils.equals(this.category, category)) {
            GridManager.storeDataPipe(this.context, body);
        }

    }
}

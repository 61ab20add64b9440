/*
 * Delivers each message to handleMessage on the DownloadActivity it was constructed with.
 */
package com.duapps.antivirus.update;

import android.os.Message;

import com.daldato.library.os.WeakHandler;

class DownloadHandler extends WeakHandler<DownloadActivity> {
    DownloadHandler(DownloadActivity activity) {
        super(activity);
    }

    @Override
    protected void handleMessage(DownloadActivity activity, Message msg) {
        activity.handleMessage(msg);
    }
}

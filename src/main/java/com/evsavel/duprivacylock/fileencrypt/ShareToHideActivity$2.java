package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;

class ShareToHideActivity$2 implements DialogInterface.OnClickListener {
    final ShareToHideActivity activity;

    final ProtectFilesTask cancelTask;

    ShareToHideActivity$2(ShareToHideActivity activity, ProtectFilesTask task) {
        this.activity = activity;
        this.cancelTask = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel(false) does not interrupt the running thread; the task itself has to notice the
        // cancel and stop.
        this.cancelTask.cancel(false);
    }
}

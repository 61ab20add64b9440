package com.daldato.library.notify.dispatcher;

import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.DxLog;
import com.daldato.library.thread.ThreadPool;
import com.daldato.library.notify.manager.FetchScheduler;
import com.daldato.library.notify.net.ResponseCallback;

class NotifyDispatcher$11 implements ResponseCallback {
    final /* synthetic */ NotifyDispatcher dispatcher;

    NotifyDispatcher$11(NotifyDispatcher param) {
        this.dispatcher = param;
    }

    @Override
    public void onResponse(int statusCode, byte[] data) {
        if (DxConfig.DEBUG) {
            DxLog.debug(new StringBuilder()
                    .append("response: ")
                    .append(statusCode)
                    .append(", data is empty: ")
                    .append(data == null).toString());
        }

        FetchScheduler.setLastFetchTime(System.currentTimeMillis());
        boolean success = statusCode == 200 && data != null;
        if (success) {
            this.dispatcher.postResponse(5, data);
        } else if (!this.dispatcher.released && this.dispatcher.initialized) {
            this.dispatcher.onFetchFailed();
        } else if (!this.dispatcher.released && !this.dispatcher.initialized) {
            ThreadPool.post(new NotifyDispatcher$11$1(this));
        }
    }
}

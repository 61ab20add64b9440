/*
 * Handles delayed messages for AntivirusMainActivity. Its one message reports the app's channel
 * code as a metric from a pool thread at background priority.
 */
package com.duapps.antivirus.security.antivirus;

import android.os.Message;
import android.os.Process;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.ChannelUtils;
import com.daldato.library.os.WeakHandler;

/**
 * @Description: 主页面处理消息.
 */
class MainHandler extends WeakHandler<AntivirusMainActivity> {
    static final int MSG_SEND_CHANNEL_AND_CHANNELPARMA = 0x3E9;//1001

    MainHandler(AntivirusMainActivity owner) {
        super(owner);
    }

    @Override
    protected void handleMessage(AntivirusMainActivity owner, Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case MSG_SEND_CHANNEL_AND_CHANNELPARMA:
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        AntivirusApp app = AntivirusApp.getInstance();
                        String sign = ChannelUtils.getChannelCode(app);
                        // The metric is sent only when a channel code is found.
                        if (sign != null) {
                            StatsReporter.getInstance(app).reportMetricAlt("sign", sign, 1);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }
}

package app.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

/**
 * The caller-ID SDK's call-message queue: one background thread whose handler (set by
 * CallMonitorService, with CallStateHandler as its callback) takes the messages in order.
 */
public final class SceneType {
    private static SceneType sInstance;
    public final HandlerThread handlerThread;
    public Handler handler;

    private SceneType() {
        handlerThread = new HandlerThread("renrelix-calls");
        handlerThread.start();
    }

    public static synchronized SceneType getInstance() {
        if (sInstance == null) {
            sInstance = new SceneType();
        }
        return sInstance;
    }

    public void postMessage(CallMessage message) {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(0, message));
        }
    }
}

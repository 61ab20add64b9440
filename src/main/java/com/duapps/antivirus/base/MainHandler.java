/*
 * Owns one background HandlerThread, started when the class loads, with a Handler on its looper.
 * It is used for delayed hand-offs to the main thread and for direct background posts.
 */
package com.duapps.antivirus.base;

import android.os.Handler;
import android.os.HandlerThread;

public final class MainHandler {

    private static final HandlerThread thread;

    private static final Handler handler;

    static {
        thread = new HandlerThread("AsyncHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Only the delay runs on the background thread; r itself goes through AntivirusApp.postToMainThread.
     */
    public static void postDelayed(final Runnable r, final long delayMillis) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                AntivirusApp.getInstance().postToMainThread(r);
            }

        }, delayMillis);
    }

    /**
     * Runnables posted to this handler run on the background thread, not the main one.
     */
    public static Handler getHandler() {
        return handler;
    }

}

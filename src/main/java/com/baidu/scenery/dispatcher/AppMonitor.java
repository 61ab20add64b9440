package com.baidu.scenery.dispatcher;

import android.content.Context;

/**
 * Watches which app is in front (every 3 s on the scenery worker, while a listener is set) and
 * tells the listener when another app than this one leaves the front.
 */
public class AppMonitor implements Runnable {
    public interface AppExitListener {
        void onAppExit(String pkg);
    }

    private static AppMonitor instance;
    private final Context context;
    private AppExitListener listener;
    private String lastPackage;

    private AppMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new AppMonitor(context);
        }
        return instance;
    }

    /** Starts watching with the listener; null stops it. */
    public synchronized void setListener(AppExitListener appExitListener) {
        boolean start = listener == null && appExitListener != null;
        listener = appExitListener;
        if (start) {
            SceneryHandler.getInstance().post(this);
        }
    }

    @Override
    public void run() {
        AppExitListener current;
        synchronized (this) {
            current = listener;
        }
        if (current == null) {
            lastPackage = null;
            return;
        }
        String[] front = AppLauncher.foregroundPackages(context);
        String top = front == null || front.length == 0 ? null : front[0];
        if (lastPackage != null && !lastPackage.equals(top) && !lastPackage.equals(context.getPackageName())) {
            current.onAppExit(lastPackage);
        }
        lastPackage = top;
        SceneryHandler.getInstance().postDelayed(this, 3000);
    }
}

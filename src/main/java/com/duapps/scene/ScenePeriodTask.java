package com.duapps.scene;

/**
 * While scene detection runs, checks memory use and CPU temperature every 30 minutes.
 */
public class ScenePeriodTask implements Runnable {
    static final long PERIOD_MS = 30 * 60 * 1000L;
    private static ScenePeriodTask instance;
    private boolean scheduled;

    public static synchronized ScenePeriodTask getInstance() {
        if (instance == null) {
            instance = new ScenePeriodTask();
        }
        return instance;
    }

    public synchronized void schedule() {
        if (!scheduled) {
            scheduled = true;
            SceneProcessor.getInstance().postDelayed(this, PERIOD_MS);
        }
    }

    public synchronized void cancel() {
        scheduled = false;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (!scheduled) {
                return;
            }
            scheduled = false;
        }
        SceneProcessor.getInstance().trigger(SceneEventType.BG_MEM_OVERLOAD, null);
        SceneProcessor.getInstance().trigger(SceneEventType.CPU_COOLER, null);
        if (SceneProcessor.getInstance().hasScenes()) {
            schedule();
        }
    }
}

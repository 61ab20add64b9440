package app.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * A window of the caller-ID SDK over other apps (the in-call overlay): the subclass builds its
 * view, its layout and position, and adds it; this takes it away.
 */
public abstract class BaseFloatWindow {
    public Context context = RenreLixSdk.getAppContext();
    public WindowManager windowManager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    protected abstract int getWindowHeight();

    protected abstract void release();

    protected abstract View getFloatView();

    public abstract void setLayoutParams(WindowManager.LayoutParams layoutParams);

    protected abstract View getBackgroundView();

    protected abstract int[] getPosition();

    protected abstract void show();

    /** Takes the window away and lets the subclass drop its view. */
    public void hide() {
        View view = getFloatView();
        if (windowManager != null && view != null && view.getParent() != null) {
            windowManager.removeView(view);
        }
        release();
    }

    public void dismiss() {
        hide();
    }

    /** Runs a queued step of the window (a retry of its show), if there is one. */
    public void runTask(Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}

package app.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * A full-width window of the caller-ID SDK over other apps (the after-call card): shows the
 * subclass's view, takes it away, and swaps it for a new one.
 */
public abstract class FloatViewBase {
    public Context context = RenreLixSdk.getAppContext();
    private View shownView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    protected abstract View getFloatView();

    /** {width, height} of the window, or null for the whole width and the view's height. */
    protected abstract int[] getFloatViewSize();

    protected abstract View getFullScreenView();

    protected abstract void releaseViews();

    private WindowManager windowManager() {
        return context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        View view = getFullScreenView() != null ? getFullScreenView() : getFloatView();
        WindowManager wm = windowManager();
        if (view == null || wm == null || view.getParent() != null) {
            return;
        }
        int[] size = getFloatViewSize();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                size == null ? WindowManager.LayoutParams.MATCH_PARENT : size[0],
                size == null ? WindowManager.LayoutParams.WRAP_CONTENT : size[1],
                CallerHelper.adjustApiLevel(WindowManager.LayoutParams.TYPE_PHONE),
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        try {
            wm.addView(view, params);
            shownView = view;
        } catch (RuntimeException e) {
            // no permission to draw over other apps
        }
    }

    /** Takes the window away and drops its views. */
    public void hide() {
        removeView();
        releaseViews();
    }

    /** Takes the window away; its views are kept for a later show. */
    public void reset() {
        removeView();
    }

    public void dismiss() {
        hide();
    }

    /** Takes the shown window away and runs the step that builds and shows the next one. */
    public void enqueueUpdate(Runnable update) {
        removeView();
        uiHandler.post(update);
    }

    public boolean isShowing() {
        return shownView != null && shownView.getParent() != null;
    }

    private void removeView() {
        WindowManager wm = windowManager();
        if (wm != null && shownView != null && shownView.getParent() != null) {
            wm.removeView(shownView);
        }
        shownView = null;
    }
}

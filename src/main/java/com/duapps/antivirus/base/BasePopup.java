package com.duapps.antivirus.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * base class for popup windows
 *
 */
public class BasePopup {

    /**
     * Application window manager
     */
    protected final WindowManager windowManager;

    /**
     * pop-up window
     */
    protected final PopupWindow popupWindow;

    /**
     * anchor view
     */
    protected View anchorView;

    /**
     * The background Drawable to use for the popup window.
     */
    private Drawable background = null;

    /**
     * content view
     */
    private View contentView;

    /**
     * Wraps a focusable PopupWindow built on the anchor's context. Outside touches dismiss it
     * through BasePopupTouchListener. onInit runs at the end of this constructor, before any
     * subclass field initializers.
     */
    public BasePopup(View anchor) {
        this.anchorView = anchor;
        this.popupWindow = new PopupWindow(anchor.getContext());

        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new BasePopupTouchListener(this));

        windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);

        onInit();
    }

    protected void onInit() {
    }

    protected void onPrepare() {
    }

    /**
     * Prepares the window's background, size and touch settings. Nothing here puts the window on
     * screen.
     */
    protected void show() {
        // setContentView must be called first. The check runs before onPrepare.
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        onPrepare();

        // An empty BitmapDrawable is used when no background was set, so the window always has a
        // background.
        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }

        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(contentView);
    }

    /**
     * Set content view.
     *
     * @param view Content view.
     */
    public void setContentView(View view) {
        this.contentView = view;
        popupWindow.setContentView(view);
    }

    /**
     * Set listener on window dismissed.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * Dismiss the popup window.
     */
    public void dismiss() {
        // Focus is dropped first. From API 13, dismiss runs at once and any failure is ignored.
        // Below 13, it is posted 20 ms later on contentView, which must then be non-null.
        popupWindow.setFocusable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                // Ignore failures while dismissing.
            }
        } else {
            // Below API 13 the dismiss is posted with a short delay.
            contentView.postDelayed(new BasePopupDismissTask(this), 20L);
        }
    }


}

/*
 * Adds a hidden close ImageButton, right-aligned, to the given container and makes it call the
 * activity's closeAd() when clicked. showAfterDelay posts a task on a Handler that later makes the
 * button visible. hide() and cancelPendingShow() clear every pending callback on that Handler, so
 * a queued show cannot reveal the button afterwards. The no-argument Handler binds to the
 * constructing thread's Looper, so the controller must be built on a thread that has one.
 */
package io.presage.interstitial;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import io.presage.R;

public final class CloseButtonController {

    private final InterstitialActivity activity;

    private final ViewGroup container;

    private ImageButton closeButton;

    private final Handler handler;

    /**
     * Static accessor that CloseClickListener uses to reach the activity.
     */
    public static final InterstitialActivity getActivity(CloseButtonController controller) {
        return controller.activity;
    }

    @SuppressLint(value={"RtlHardcoded"})
    private final void setUp() {
        this.styleCloseButton();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.RIGHT is used instead of END, which is why setUp suppresses the RtlHardcoded
        // lint check.
        layoutParams.gravity = Gravity.RIGHT;
        this.closeButton.setLayoutParams(layoutParams);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        // The button takes no space until shown.
        this.closeButton.setVisibility(View.GONE);
        this.container.addView(this.closeButton, layoutParams);
    }

    private final void styleCloseButton() {
        // setBackground only exists from API 16; older devices clear the background with resource
        // id 0 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.closeButton.setBackground(null);
        } else {
            this.closeButton.setBackgroundResource(0);
        }
        this.closeButton.setImageResource(R.drawable.btn_presage_mraid_close);
    }

    /**
     * Each call posts a separate task, so two calls give two shows, and each one only sets the
     * button visible.
     */
    public final void showAfterDelay(long delay) {
        this.handler.postDelayed(new ShowCloseButtonTask(this), delay);
    }

    public final void show() {
        this.closeButton.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        // Passing null removes every callback and message on this handler, including any
        // ShowCloseButtonTask still waiting.
        this.handler.removeCallbacksAndMessages(null);
        this.closeButton.setVisibility(View.GONE);
    }

    public final void cancelPendingShow() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public CloseButtonController(InterstitialActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        this.closeButton = new ImageButton(this.container.getContext());
        // Delayed tasks run on the Looper of the thread that calls this constructor.
        this.handler = new Handler();
        // setUp dereferences closeButton and container, so it must run after both are assigned.
        this.setUp();
    }

    static final class CloseClickListener
    implements View.OnClickListener {
        CloseClickListener(CloseButtonController controller) {
            this.controller = controller;
        }

        @Override
        public final void onClick(View view) {
            CloseButtonController.getActivity(this.controller).closeAd();
        }

        final CloseButtonController controller;
    }

    static final class ShowCloseButtonTask implements Runnable {
        ShowCloseButtonTask(CloseButtonController controller) {
            this.controller = controller;
        }

        @Override
        public final void run() {
            this.controller.show();
        }

        final CloseButtonController controller;
    }
}

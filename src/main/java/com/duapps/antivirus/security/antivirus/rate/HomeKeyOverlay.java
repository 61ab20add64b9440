/*
 * Full-screen, non-interactive overlay window that plays a chain of animations on a message view
 * and then removes itself. showDelayed posts message 1 to a main-looper handler 400 ms later,
 * which adds rootView to the window manager and fades it in. Each animation's end listener starts
 * the next one, in the order fadeIn, animateIn, zoomOut, then slideOutViews, which removes the
 * window. A CLOSE_SYSTEM_DIALOGS broadcast with reason homekey sends message 2, which jumps
 * straight to zoomOut. The dismissing flag, shared by the handler and the animation callbacks,
 * blocks a new show while that exit runs.
 */
package com.duapps.antivirus.security.antivirus.rate;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.library.util.DensityUtils;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppConfig;
import com.duapps.antivirus.compat.DeviceCompat;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class HomeKeyOverlay {

    /**
     * Lazily created singleton; the static field keeps all the state below alive for as long as
     * the class is loaded.
     */
    private static HomeKeyOverlay instance;
    Context context;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    LayoutInflater inflater;

    View rootView;
    TextView messageView;
    ImageView topIcon, middleIcon, bottomIcon;
    LinearLayout buttonLayout;
    /**
     * Set only by message 2 and cleared at the end of slideOutViews. While it is true, message 1
     * does nothing.
     */
    boolean dismissing = false;
    /**
     * Starts true. The receiver flips it to false and calls hideOverlay, which sees false, sends
     * message 2 and sets it back to true. A hideOverlay call made while it is true does nothing.
     */
    private boolean ready = true;
    boolean registered = false;
    private final String reasonKey = "reason";
    private final String homeKeyValue = "homekey";

    /**
     * Acts only on the homekey reason. Any other CLOSE_SYSTEM_DIALOGS reason, or a missing extra,
     * leaves the overlay alone.
     */
    BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            String reason = intent.getStringExtra(reasonKey);
            if (reason != null && reason.equals(homeKeyValue) && ready) {
                setReady(false);
                hideOverlay();
            }
        }
    };
    IntentFilter closeDialogFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    Handler handler;

    private HomeKeyOverlay() {
        super();

        // Bound to the main looper, so window changes and animations run on the UI thread whatever
        // thread sends the message.
        handler = new Handler(AntivirusApp.getInstance().getMainLooper()) {

            public void handleMessage(Message message)
            {
                // Message 2 acts only while the view is on screen, so a hide that arrives before
                // the 400 ms show delay has elapsed is dropped.
                if (message.what != 1) {
                    if (message.what == 2 && rootView != null && rootView.isShown()) {
                        dismissing = true;
                        zoomOut(messageView);
                    }
                } else if (!dismissing && rootView != null) {
                    // Without a view there is nothing to show. The view is added only when it is
                    // not already shown, so repeated message 1s do not add the same view twice.
                    if (!rootView.isShown()) {
                        windowManager.addView(rootView, layoutParams);
                    }
                    fadeIn(rootView);
                }
                super.handleMessage(message);
            }
        };
        context = AntivirusApp.getInstance();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = AppConfig.windowType;
        // The overlay fills the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Not focusable and not touchable, so keys and touches go to the windows beneath while the
        // overlay is visible.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // RGBA_8888 keeps per-pixel alpha, so the fade-in and any transparent areas show the
        // screen behind.
        layoutParams.format = PixelFormat.RGBA_8888;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Locks the class on every call, so concurrent first calls still create only one instance.
     */
    public static HomeKeyOverlay getInstance()
    {
        synchronized (HomeKeyOverlay.class) {
            if (instance == null) {
                instance = new HomeKeyOverlay();
            }
        }
        return instance;
    }

    public void showDelayed()
    {
        // Relies on the handler's own delay. Calling it twice queues two message 1s, and the
        // second only reruns fadeIn because the view is already shown.
        handler.sendEmptyMessageDelayed(1, 400L);
    }

    public void hideOverlay() {
        if (ready) return;
        handler.sendEmptyMessage(2);
        setReady(true);
    }

    private void setReady(boolean ready) {
        this.ready = ready;
    }


    private void fadeIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[] {
                0.0F, 1.0F
        });
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] {
                animator
        });
        // On end, animateIn runs on messageView rather than on the view passed in, so the chain
        // continues on the message.
        animatorSet.setDuration(600L);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(com.nineoldandroids.animation.Animator finished)
            {
                super.onAnimationEnd(finished);
                animateIn(messageView);
            }
        });
        animatorSet.start();
    }

    final void animateIn(final View view) {
        view.setVisibility(View.VISIBLE);
        // A 3 px drop with a 10 degree tilt on both axes over 500 ms; when it ends, zoomOut runs
        // on the same view.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[] {
                0.0F, 3F
        });
        ObjectAnimator rotationXAnimator = ObjectAnimator.ofFloat(view, "rotationX", new float[] {
                0.0F, 10F
        });
        ObjectAnimator rotationYAnimator = ObjectAnimator.ofFloat(view, "rotationY", new float[] {
                0.0F, -10F
        });
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(new com.nineoldandroids.animation.Animator[] {
                translationAnimator, rotationXAnimator, rotationYAnimator
        });
        set.setDuration(500L);
        set.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(com.nineoldandroids.animation.Animator finished)
            {
                super.onAnimationEnd(finished);
                zoomOut(view);
            }
        });
        set.start();
    }

    @SuppressLint("NewApi")
    final void zoomOut(final View zoomView) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(zoomView, "alpha", new float[] {
                1.0F, 0F
        });
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(zoomView, "scaleX", new float[] {
                1.0F, 1.5F
        });
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(zoomView, "scaleY", new float[] {
                1.0F, 1.5F
        });
        // pivot setters need API 11
        if (DeviceCompat.hasHoneycomb()) {
            // Puts the pivot at a quarter of the width and height, for example at 100, 50 on a 400
            // by 200 view, so the 1.5x scale grows mostly toward the bottom right.
            zoomView.setPivotX(zoomView.getWidth() >> 2);
            zoomView.setPivotY(zoomView.getHeight() >> 2);
        }
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] {
                alphaAnimator, scaleXAnimator, scaleYAnimator
        });
        animatorSet.setDuration(500L);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(com.nineoldandroids.animation.Animator finished)
            {
                super.onAnimationEnd(finished);
                // buttonLayout is read when the zoom ends and slides out together with the zoomed
                // view.
                slideOutViews(zoomView, buttonLayout);
            }
        });
        animatorSet.start();
    }

    final void slideOutViews(final View view, final View buttonView) {
        int reservedHeight = DensityUtils.dpToPx(200);
        // The slide distance is the display height minus 200 dp. For example, on a 1920 px screen
        // with 200 dp = 600 px, it is 1320: the view rises 1320 px and the buttons 660 px.
        int slideDistance = windowManager.getDefaultDisplay().getHeight() - reservedHeight;
        ObjectAnimator viewAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[] {
                1.0F, 0F
        });
        // A negative translation moves the view up by the full slide distance while it fades out
        // over 600 ms.
        ValueAnimator viewValueAnimator = ObjectAnimator.ofObject(view, "translationY", new com.nineoldandroids.animation.FloatEvaluator(), new Object[] {
                Integer.valueOf(0), Integer.valueOf(-slideDistance)
        });
        ObjectAnimator buttonAlphaAnimator = ObjectAnimator.ofFloat(buttonView, "alpha", new float[] {
                1.0F, 0F
        });
        ValueAnimator buttonValueAnimator = ObjectAnimator.ofObject(buttonView, "translationY", new com.nineoldandroids.animation.FloatEvaluator(), new Object[] {
                Integer.valueOf(0), Integer.valueOf(-(slideDistance / 2))
        });
        // The buttons finish in 300 ms, half the time of the main view, and also travel half as
        // far.
        buttonAlphaAnimator.setDuration(300L);
        buttonValueAnimator.setDuration(300L);
        viewAlphaAnimator.setDuration(600L);
        viewValueAnimator.setDuration(600L);
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[] {
                viewAlphaAnimator, viewValueAnimator, buttonAlphaAnimator, buttonValueAnimator
        });
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(com.nineoldandroids.animation.Animator finished)
            {
                super.onAnimationEnd(finished);
                // Removes the window and clears dismissing only after every animator in the set
                // has ended, which lets message 1 show the overlay again.
                view.setVisibility(View.INVISIBLE);
                buttonView.setVisibility(View.INVISIBLE);
                windowManager.removeView(rootView);
                dismissing = false;
            }
        }
                );
    }
}

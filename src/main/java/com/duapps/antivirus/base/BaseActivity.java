package com.duapps.antivirus.base;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.duapps.antivirus.R;

/**
 * Base activity that fades on open and close only when it was started through
 * startActivityWithAnim.
 */
public class BaseActivity extends android.support.v4.app.FragmentActivity implements Refreshable {
    private boolean hasAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A malformed extra in the launching intent throws BadParcelableException. In that case
        // the activity does not animate.
        try {
            hasAnim = getIntent().getBooleanExtra("extra.has_anim", hasAnim);
        } catch (BadParcelableException e) {
            hasAnim = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @return True if we should play activity open/close animations.
     */
    protected boolean shouldAnimate() {
        return hasAnim;
    }

    protected void showToast(int res) {
        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String toastMsg) {
        Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finish current activity.
     * <p/>
     * Applies the fade transition if animations are enabled.
     */
    @Override
    public void finish() {
        // The transition is applied after finish, since overridePendingTransition must follow
        // finish or startActivity.
        super.finish();

        if (shouldAnimate()) {
            applyFadeTransition();
        }
    }

    /**
     * Call {@link #startActivity(Intent)} while applying fade in/out transition animation.
     *
     * @param intent intent of the activity to start
     */
    public void startActivityWithAnim(Intent intent) {
        // This flag makes the started activity fade on its own finish as well.
        intent.putExtra("extra.has_anim", true);
        startActivity(intent);
        applyFadeTransition();
    }

    /**
     * Handle a refresh signal by going back.
     */
    @Override
    public void onRefresh() {
        // A refresh means going back. Any exception from onBackPressed is ignored.
        try {
            onBackPressed();
        } catch (Exception e) {
            // Nothing to do...
        }
    }

    /**
     * Applies fade in/out animations. All subclasses should call this method instead.
     *
     * @deprecated Use {@link #applyFadeTransition()} instead.
     */
    @Deprecated
    @Override
    public final void overridePendingTransition(int enterAnim, int exitAnim) {
        // Final, and its arguments are ignored, so every call through this method gets the fade
        // pair.
        applyFadeTransition();
    }

    /**
     * Applies fade in/out animations. All subclasses should call this method instead.
     */
    protected final void applyFadeTransition() {
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * These two skip the fade override and apply the given animations.
     */
    public void applyTransitionAnim(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    public void overrideTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

}

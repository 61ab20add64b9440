/*
 * Base screen that decides on each start whether to ask for an unlock, through the subclass hooks
 * shouldLock and onUnlockRequired. onStop recomputes the static needsUnlock from ActivityMonitor.
 * When nothing is started, it also marks the app active, so the next onStart prompts. Request 300
 * results close the screen on cancel and clear the active flag on success. It also offers a
 * centered custom toast.
 */
package com.evsavel.duprivacylock.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.ActivityMonitor;
import com.evsavel.duprivacylock.lock.LockManager;

public abstract class BaseLockActivity extends Activity {

    /**
     * Static, so one value is shared by every subclass instance. refreshLockState writes it and
     * isLockRequired reads it.
     */
    public static boolean needsUnlock = true;
    protected boolean lockEnabled;

    /**
     * The lockEnabled argument has no effect here. requestWindowFeature must run before content is
     * set, which is why onCreate calls this before subclasses inflate their layout.
     */
    public static void hideTitleBar(Activity activity, boolean lockEnabled) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hideTitleBar(this, lockEnabled);
    }

    /**
     * Empty hook; subclasses override it to show their unlock step when onStart decides one is
     * needed.
     */
    protected void onUnlockRequired() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Branch order matters. A set password flag is consumed (reset to false) and skips the
        // prompt for this one start. Otherwise a prompt needs shouldLock plus either needsUnlock
        // or the app-wide active flag.
        if (LockManager.isLockActive() && !LockManager.isSessionUnlocked()) {
            if (SettingsStore.isPasswordSet(AntivirusApp.getInstance())) {
                SettingsStore.setPasswordSet(AntivirusApp.getInstance(), false);
            } else if (isLockRequired() && shouldLock()) {
                onUnlockRequired();
            } else if(AntivirusApp.getInstance().isActive() && shouldLock()){
                onUnlockRequired();
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the unlock request. Cancelling it finishes this screen instead of leaving it
        // visible, and success clears the active flag so later starts do not prompt again.
        if(requestCode == 300 && resultCode == RESULT_CANCELED){
            this.finish();
        }
        if(requestCode == 300 && resultCode == RESULT_OK){
            AntivirusApp.getInstance().setActive(false);
        }
    }

    public static void refreshLockState(Context context) {
        // needsUnlock becomes true only when ActivityMonitor reports no started activities. In
        // that case the app is also flagged active.
        needsUnlock = !ActivityMonitor.getInstance().hasStartedActivities();

        if (needsUnlock) {
            AntivirusApp.getInstance().setActive(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        applyWindowFlags();
    }

    protected void applyWindowFlags() {
        refreshLockState(this);
    }

    protected boolean isLockRequired() {
        return needsUnlock;
    }

    protected abstract boolean shouldLock();


    /**
     * msg is parsed as HTML by Html.fromHtml, so markup in it is rendered rather than shown
     * literally.
     */
    protected void showToast(String msg) {

        Toast toast = new Toast(BaseLockActivity.this);
        toast.setDuration(Toast.LENGTH_SHORT);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast,
                (ViewGroup) findViewById(R.id.layout_root));

        TextView textView = (TextView) layout.findViewById(R.id.textView);
        textView.setText(Html.fromHtml(msg));
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

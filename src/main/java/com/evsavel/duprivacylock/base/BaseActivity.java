/*
 * Gives activities a window with no title bar and asks the app to lock again each time one of them
 * stops. onCreate hides the title right after the superclass runs, and onStop goes through relock
 * to lockIfNeeded. That method marks the application active only when DeviceCompat reports that a
 * lock is required and ActivityMonitor reports no started activities. Subclasses also get a helper
 * that shows an HTML message in a custom toast.
 */
package com.evsavel.duprivacylock.base;

import android.app.Activity;
import android.content.Context;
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
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.compat.DeviceCompat;
import com.evsavel.duprivacylock.ActivityMonitor;

/**
 * Base activity that hides the title bar and re-locks when it is stopped.
 */
public class BaseActivity extends SingleInstanceActivity {

	/**
	 * Static, so one value is shared by all activities; setLockEnabled is the writer here.
	 */
	public static boolean lockEnabled = true;

	protected boolean secured;

	public static void setLockEnabled(boolean enabled) {
		lockEnabled = enabled;
	}

	public static void hideTitleBar(Activity activity, boolean secured) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android rejects window feature requests once content has been added, so subclasses must
		// call super.onCreate before setContentView.
		hideTitleBar(this, secured);
	}

	public static void lockIfNeeded(Context ctx) {
		final boolean isNeed = DeviceCompat.isLockRequired();
		if (isNeed) {
			// if something is started - do not force onFirstRun
			if (!ActivityMonitor.getInstance().hasStartedActivities()) {
				AntivirusApp.getInstance().setActive(true);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		relock();
	}

	protected void relock() {
		lockIfNeeded(this);
	}

	/**
	* Shows the given HTML text in a centered toast.
	* @param htmlMessage
	*/
	protected void onTrustAdded(String htmlMessage){
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		LayoutInflater inflater = getLayoutInflater();
		View toastView = inflater.inflate(R.layout.fileencrypt_images_encrypted_toast, (ViewGroup) findViewById(R.id.layout_root));

		TextView text = (TextView) toastView.findViewById(R.id.textView);
		text.setText(Html.fromHtml(htmlMessage));
		toast.setView(toastView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

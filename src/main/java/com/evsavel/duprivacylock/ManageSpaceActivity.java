/*
 * Shows a confirmation dialog over a password-check layout offering to wipe this app's data. The
 * OK label runs clearAppData, which calls ActivityManager.clearApplicationUserData through
 * reflection with an observer that ignores the outcome. The cancel label, and any dismissal of the
 * dialog, finishes the activity.
 */
package com.evsavel.duprivacylock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.IPackageDataObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.ScanCancelDialog;

import java.lang.reflect.Method;

public class ManageSpaceActivity extends Activity {
    /**
     * Built once and reused on later calls to showClearDataDialog.
     */
    private ScanCancelDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	    setContentView(R.layout.space_check_pwd_layout);
	    showClearDataDialog();
    }

    protected void clearAppData() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // clearApplicationUserData is found by reflection; any failure is caught and
            // reported to the user with a short message.
            Method method = am.getClass().getMethod("clearApplicationUserData",
                    String.class, IPackageDataObserver.class);
            // The observer ignores the outcome; a toast appears only if finding or invoking the
            // method throws.
            method.invoke(am, getPackageName(), new IPackageDataObserver.Stub() {

                @Override
                public void onRemoveCompleted(String packageName,
                        boolean succeeded) {
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to clear app data",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Button listeners are attached only when the dialog is first built; the title, message, show
     * call and dismiss listener are applied on every call.
     */
    private void showClearDataDialog() {
        if(dialog==null) {
            dialog = new ScanCancelDialog(this);
            // The OK label is wired through setCancelButton and the cancel label through
            // setOkButton, so the visible OK is the one that clears data.
            dialog.setCancelButton(R.string.common_ok, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clearAppData();
                }
            }, false);
            dialog.setOkButton(R.string.common_cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            }, true);
        }
        dialog.setTitle(R.string.app_lock_clear_data);
        dialog.setMessage(getString(R.string.clean_data_notice));
        dialog.show();
        // Closing the dialog in any way finishes the activity, so it is never left showing only
        // the bare layout.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                	finish();
            }
        });
    }
}

/*
 * Hosts the unlock-app rate dialog and finishes itself when the dialog is dismissed. If the
 * activity is already finishing, the manager shows nothing and the listener never runs.
 */
package com.duapps.antivirus.security.antivirus.rate;

import android.app.Activity;
import android.os.Bundle;

public class UnlockAppSuccessedRateActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        RateDialogManager.getInstance().show(this, new RateDismissListener() {

            @Override
            public void onDismissed()
            {
                UnlockAppSuccessedRateActivity.this.finish();
            }

        }, RateSource.UNLOCK_APP);
    }
}

/*
 * Callback run once the rate dialog shown by RateDialogManager has been dismissed.
 */
package com.duapps.antivirus.security.antivirus.rate;

public interface RateDismissListener {
    void onDismissed();
}

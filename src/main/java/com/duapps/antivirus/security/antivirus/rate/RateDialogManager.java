/*
 * Singleton entry point that builds and shows a RateDialog for an activity, wiring the dialog's
 * dismissal to a caller listener and to event logging. It also composes the clean-result tip text
 * from AntivirusPreferences counts and flags.
 */
package com.duapps.antivirus.security.antivirus.rate;

import android.app.Activity;
import android.content.DialogInterface;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;

/**
 * The RateDialogManager
 */
public class RateDialogManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RateDialogManager instance;
    /**
     * Cleared by reset, which RateDialog.show calls.
     */
    public boolean shown = false;

    private RateDialogManager() {
    }

    /**
     * 获取RateDialogManager实例
     *
     * @return RateDialogManager
     */
    public static RateDialogManager getInstance() {
        RateDialogManager manager;
        if (instance == null) {
            synchronized (RateDialogManager.class) {
                if (instance == null) {
                    instance = new RateDialogManager();
                }

                manager = instance;
            }
        } else {
            manager = instance;
        }

        return manager;
    }

    /**
     * 展现RateDialog
     *
     * @param activity Activity
     * @param listener RateDismissListener
     * @param source   RateSource
     */
    public void show(Activity activity, final RateDismissListener listener, RateSource source) {
        // A finishing activity gets no dialog, and its listener is never called.
        if (!activity.isFinishing()){
            final RateDialog dialog = new RateDialog(activity, source);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The listener may be null. The dismiss event is logged either way, after the
                    // listener has run.
                    if (listener != null) {
                        listener.onDismissed();
                    }
                    dialog.logEvent("r_d_dis");
                }
            });
            // Lets outside taps and the back key close the dialog, replacing the false set in
            // RateDialog's constructor. Each of these also runs the dismiss listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            // Logged after show even when inflation failed and show did nothing.
            dialog.logEvent("r_d_show");
        }
    }

    /**
     * reset shown
     */
    public void reset() {
        shown = false;
    }

    static String getRateTipText() {
        int count = AntivirusPreferences.getInstance(AntivirusApp.getInstance()).getVirusCleanCount();
        // Both clean flags pick the virus-and-risk text, virus alone picks the virus text, and
        // anything else, including neither flag, picks the risk text. For example, risk only with
        // a count of 3 formats the risk string with 3.
        String rateText = AntivirusPreferences.getInstance(AntivirusApp.getInstance()).isCleanRisk() && AntivirusPreferences.getInstance(AntivirusApp.getInstance()).isCleanVirus() ?
                String.format(AntivirusApp.getInstance().getResources().getString(R.string.rate_in_scan_result_page_fix_virus_and_risk), count) :
                AntivirusPreferences.getInstance(AntivirusApp.getInstance()).isCleanVirus() ?
                        String.format(AntivirusApp.getInstance().getResources().getString(R.string.rate_in_scan_result_page_fix_virus), count) :
                        String.format(AntivirusApp.getInstance().getResources().getString(R.string.rate_in_scan_result_page_fix_risk), count);
        return rateText;
    }
}

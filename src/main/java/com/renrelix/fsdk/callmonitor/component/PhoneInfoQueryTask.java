/*
 * Looks up a number off the UI thread and shows the result on the card. The lookup order is the
 * local NumberInfoProvider first, then RensaZaApi if the local one found nothing and online
 * queries are allowed. A CallerHelper spam type overrides the result's type. The result is never
 * null, because an empty PhoneNumberInfo replaces a failed or missing lookup.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.os.AsyncTask;

import net.selladex.RensaZaApi;
import app.util.CallTypeHelper;
import app.util.CallerHelper;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.provider.NumberInfoProvider;

final class PhoneInfoQueryTask extends AsyncTask {
    final FloatPhoneView floatView;
    PhoneInfoQueryTask(FloatPhoneView floatPhoneView) {
        this.floatView = floatPhoneView;
    }
    private static PhoneNumberInfo queryPhoneInfo(String... strArr) {
        PhoneNumberInfo phoneNumberInfo = null;
        try {
            // Only the first argument is used as the number.
            phoneNumberInfo = NumberInfoProvider.query(strArr[0]);
            if (phoneNumberInfo == null && CallTypeHelper.canQueryOnline()) {
                phoneNumberInfo = RensaZaApi.lookupNumber(strArr[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (phoneNumberInfo == null) {
            phoneNumberInfo = new PhoneNumberInfo();
        }
        int spamType = CallerHelper.getSpamType(strArr[0]);
        // A spam type of -1 leaves the looked-up type unchanged.
        if (spamType != -1) {
            phoneNumberInfo.type = spamType;
        }
        return phoneNumberInfo;
    }
    @Override
    protected final Object doInBackground(Object[] objArr) {
        return queryPhoneInfo((String[]) objArr);
    }
    @Override
    protected final void onPostExecute(Object result) {
        PhoneNumberInfo phoneNumberInfo = (PhoneNumberInfo) result;
        super.onPostExecute(phoneNumberInfo);
        // While loading is visible, showing the result waits until three seconds after
        // lastShowTime. Shown at T with the result at T+1200 gives a delay of 1800 ms, and at
        // T+3000 or later the delay is 0.
        if (floatView.loadingView.getVisibility() == 0) {
            // Keep the loading indicator visible for at least three seconds
            long currentTimeMillis = System.currentTimeMillis() - floatView.lastShowTime > 3000 ? 0 : (floatView.lastShowTime + 3000) - System.currentTimeMillis();
            floatView.floatWindow.handler.postDelayed(new PhoneInfoDelayRunnable(this, phoneNumberInfo), currentTimeMillis);
            return;
        }
        // When loading is already hidden, the result is applied at once.
        if (phoneNumberInfo != null) {
            floatView.showPhoneInfo(phoneNumberInfo);
        }
    }
}

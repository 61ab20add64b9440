/*
 * Maps a lock mode to the intent for the screen that handles it. Verify, reset and unlock-app
 * modes choose between a Password and a Number screen from the stored lock type. The two direct
 * reset modes always open fixed reset screens that are told to skip the old-password check.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.Intent;

import com.evsavel.duprivacylock.base.SettingsStore;

import java.security.InvalidParameterException;

public class LockIntentFactory {
    /**
     * create the Intent of the lock screen for the given LockMode
     */
    public static Intent createIntent(LockMode lockMode, Context context) {
        Intent intent;
        switch (lockMode) {
            case VERIFY:
                // Lock type 0 picks the Password variant in each of these three cases; any other
                // stored value picks the Number variant.
                if (SettingsStore.getLockType(context) == 0) {
                    intent = new Intent(context, VerifyPasswordActivity.class);
                } else {
                    intent = new Intent(context, VerifyNumberActivity.class);
                }
                break;
            case RESET:
                if (SettingsStore.getLockType(context) == 0) {
                    intent = new Intent(context, ResetGuidePasswordActivity.class);
                } else {
                    intent = new Intent(context, ResetGuideNumberActivity.class);
                }
                break;
            case UNLOCKAPP:
                if (SettingsStore.getLockType(context) == 0) {
                    intent = new Intent(context, UnlockAppActivity.class);
                } else {
                    intent = new Intent(context, UnlockNumberAppActivity.class);
                }
                break;
            case RESRT_PATTERN:
                intent = new Intent(context, ResetPasswordActivity.class);
                // These extras tell the opened screen to skip verifying the old password and to
                // suppress its toast.
                intent.putExtra("SkipVerifyOldPassword", true);
                intent.putExtra("ShowToast", false);
                break;
            case RESET_PASSCODE:
                intent = new Intent(context, ResetNumberActivity.class);
                intent.putExtra("SkipVerifyOldPassword", true);
                intent.putExtra("ShowToast", false);
                break;
            default:
                // A null mode throws when the switch runs, before reaching here.
                throw new InvalidParameterException("can not identify the mode");
        }
        return intent;
    }
}

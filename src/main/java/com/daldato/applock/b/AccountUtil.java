/*
 * Returns the name of the first account of type com.google that AccountManager lists, or null when
 * there is none.
 */
package com.daldato.applock.b;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtil {
    public static String getGoogleAccountName(Context context){
        AccountManager accountmanager = AccountManager.get(context);
        String name = null;
        Account[] accountArray = accountmanager.getAccountsByType("com.google");
        if(accountArray != null && accountArray.length > 0){
            name = accountArray[0].name;
        }
        return name;
    }
}

/*
 * Gives the result-card SDK its user type by calling DispatcherManager.resolveUserType with the
 * stored context on every request, so preference changes take effect.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.baidu.usertype.UserType;
import com.baidu.usertype.UserTypeProvider;

final class ResultCardUserTypeProvider implements UserTypeProvider {
    final Context context;

    ResultCardUserTypeProvider(Context context) {
        this.context = context;
    }

    @Override
    public UserType getUserType() {
        return DispatcherManager.resolveUserType(this.context);
    }
}

/*
 * Gives the scenery SDK its user type by calling DispatcherManager.resolveUserType with the stored
 * context on every request.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.baidu.usertype.UserType;
import com.baidu.usertype.UserTypeProvider;

final class SceneryUserTypeProvider implements UserTypeProvider {
    final Context context;

    SceneryUserTypeProvider(Context context) {
        this.context = context;
    }

    @Override
    public UserType getUserType() {
        return DispatcherManager.resolveUserType(this.context);
    }
}

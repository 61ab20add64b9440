package com.baidu.resultcard;

import com.baidu.usertype.UserType;

/**
 * Whether the user came to the app on his own (organic), as the app's user-type provider in the
 * result-card settings says; organic when no provider was handed in.
 */
public class OrgUserManager {
    private static final OrgUserManager INSTANCE = new OrgUserManager();

    public static OrgUserManager getInstance() {
        return INSTANCE;
    }

    public boolean isOrgUser() {
        ResultCardConfig config = ResultCardContext.getConfig();
        if (config == null || config.userTypeProvider == null) {
            return true;
        }
        UserType type = config.userTypeProvider.getUserType();
        return type == null || type.isOrganic();
    }
}

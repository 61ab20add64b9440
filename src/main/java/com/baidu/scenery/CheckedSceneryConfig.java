/*
 * Holds the settings a caller fills in and checks them, storing the application context on
 * SceneryConfig as a side effect of that check.
 */
package com.baidu.scenery;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.scenery.helper.SceneryLog;
import com.baidu.usertype.UserTypeProvider;

public class CheckedSceneryConfig {
    public final String appId;
    public final Context context;
    public EncryptedItem appLockProvider;
    public StatusCallback callback;
    public boolean appLockRequired = false;

    public String env = "prod";

    public String sceneryKey = "a";

    public int sid = 0;

    public UserTypeProvider statsHandler;

    public CheckedSceneryConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Returns false for a null context, an empty appId or a sid left at 0; a missing
     * appLockProvider while appLockRequired is set is only logged and still passes.
     */
    public boolean isValid() {
        if (this.context == null) {
            return false;
        }
        // Runs before the appId check, so SceneryConfig.context is set even when validation then
        // fails.
        SceneryConfig.context = this.context.getApplicationContext();

        if (TextUtils.isEmpty(this.appId)) {
            return false;
        }
        // Zero is the field's default, so sid must be assigned explicitly before this check.
        if (this.sid == 0) {
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug("scenery",
                        "sid = 0 请确认参数");
            }
            return false;
        }
        if ((this.appLockProvider == null) && (this.appLockRequired)) {
            SceneryLog.debug("scenery",
                    "没有提供applock开启接口，请确认是否提供");
        }

        return true;
    }
}

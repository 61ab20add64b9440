/*
 * Holds per-category switches and integer settings read from the UserTypeConfig JSON object.
 */
package com.baidu.usertype;

import org.json.JSONObject;

public class UserTypeConfig {
    public boolean organicNewuserSwitch = false;
    public boolean organicOlduserSwitch = false;
    public boolean buyUserSwitch = false;
    public boolean produceUserSwitch = false;

    public int organicNewuserProtime = 24;
    public int organicOlduserProtime = 6;
    public int buyUserProtime = 0;
    public int produceUserProtime = 0;

    /**
     * Never returns null. A missing UserTypeConfig object keeps all field defaults, and each
     * missing key falls back separately to the same default: switches false and protimes 24, 6, 0
     * and 0. The config argument itself must be non-null.
     */
    public static UserTypeConfig parse(JSONObject config) {
        JSONObject ut = config.optJSONObject("UserTypeConfig");
        UserTypeConfig r = new UserTypeConfig();
        if (ut != null) {
            r.organicNewuserSwitch = ut.optBoolean("organic_newuser_switch", false);
            r.organicOlduserSwitch = ut.optBoolean("organic_olduser_switch", false);
            r.buyUserSwitch = ut.optBoolean("buy_user_switch", false);
            r.produceUserSwitch = ut.optBoolean("produce_user_switch", false);

            r.organicNewuserProtime = ut.optInt("organic_newuser_protime", 24);
            r.organicOlduserProtime = ut.optInt("organic_olduser_protime", 6);
            r.buyUserProtime = ut.optInt("buy_user_protime", 0);
            r.produceUserProtime = ut.optInt("produce_user_protime", 0);
        }

        return r;
    }
}

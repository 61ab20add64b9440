/*
 * Takes responseHeader's errcode, or its status when errcode is null or absent, and reports
 * success only for 200. A missing responseHeader throws JSONException.
 */
package com.duapps.antivirus.base;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseChecker {

    public static boolean isSuccess(JSONObject jsonObject) throws JSONException {
        JSONObject object = jsonObject.getJSONObject("responseHeader");
        int code = object.isNull("errcode")?object.getInt("status"):object.getInt("errcode");
        return code == 200;
    }
}

/*
 * Reads and writes flags and values in the private "rensaza_pre" preferences file. Every method
 * shares one lazily set static SharedPreferences, so the Context passed on the first call decides
 * the instance and later contexts are ignored. Writes go through EditorUtil.applyEditor, and reads
 * return fixed defaults when a key is absent.
 */
package com.duapps.antivirus.rensaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.duapps.antivirus.base.EditorUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RensaZaPrefs
{
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context mContext) {
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("rensaza_pre", Context.MODE_PRIVATE);
        }
        
        return prefs;
    }
    

    /*   是否使用各流程功能
     *  
     */
    public static void setEnabled(Context mContext, boolean enable) {
        // The enable flag is stored under the key "rensaza_pre", which is also the name of the
        // preferences file.
        Editor edit = getPrefs(mContext).edit().putBoolean("rensaza_pre", enable);
        EditorUtil.applyEditor(edit);
    }
    
    
    /*    设置是否默认展示隐藏第三方
     *  
     */
    public static void setDefault(Context mContext, boolean enable) {
        Editor edit = getPrefs(mContext).edit().putBoolean("rensaza_default", enable);
        EditorUtil.applyEditor(edit);
    }
    
    public static void saveJsonArray(Context mContext, JSONArray array) {
        SharedPreferences prefs = getPrefs(mContext);
        JSONObject json = new JSONObject();
        // The array is wrapped under "array" before storing, so [1,2] is saved as {"array":[1,2]}.
        // A null array leaves the key out and saves "{}". A JSONException is ignored, and the
        // object is stored as it stands.
        try {
            json.put("array", array);
        } catch (JSONException e) {
        }
        String json_str = json.toString();
        Editor edit = prefs.edit().putString("rensaza_json", json_str);
        EditorUtil.applyEditor(edit);
    }


    public static void setFirstRun(Context mContext, boolean firstRun){
        SharedPreferences prefs = getPrefs(mContext);
        Editor edit = prefs.edit().putBoolean("is_first", firstRun);
        EditorUtil.applyEditor(edit);
    }
    
    /**
     * Returns true until setFirstRun has stored a value.
     */
    public static boolean isFirstRun(Context mContext){
        SharedPreferences prefs = getPrefs(mContext);
        return prefs.getBoolean("is_first", true);
    }
    
    /**
     * Defaults to true when "enter" is absent.
     */
    public static boolean isEntered(Context mContext){
        SharedPreferences prefs = getPrefs(mContext);
        return prefs.getBoolean("enter", true);
    }
    
    public static void setLimit(Context mContext,int limit) {
        SharedPreferences prefs = getPrefs(mContext);
        Editor edit = prefs.edit().putInt("limit", limit);
        EditorUtil.applyEditor(edit);
    }
    
    public static int getLimit(Context mContext){
        SharedPreferences prefs = getPrefs(mContext);
        // Defaults to 0 when no limit has been stored.
        return prefs.getInt("limit", 0);
    }
    
    public static String getNumber(Context mContext){
        SharedPreferences prefs = getPrefs(mContext);
        // A random number from 0 to 9,999,999 is built on each call, but it is returned only when
        // no "number" is stored, and it is never saved. Repeated calls without a stored value
        // therefore differ; for example, Math.random() giving 0.12345678 yields "1234567".
        String num = String.valueOf((int)(Math.random() * 10000000));
        return prefs.getString("number", num);
    }
    
    /**
     * Boxes the primitive getBoolean result, which defaults to false. RensaZaConfigParser unboxes
     * it inside its || expression.
     */
    public static Boolean isSeen(Context mContext){
        SharedPreferences prefs = getPrefs(mContext);
        return prefs.getBoolean("see", false);
    }
}

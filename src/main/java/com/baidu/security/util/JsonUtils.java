/*
 * Reads values out of JSON, catching parse and lookup errors, which reach FileUtils.logThrowable
 * and print only in debug builds, and returns a fallback instead of throwing.
 */
package com.baidu.security.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * Parses the whole string on every call; malformed JSON or a missing key both give null.
	 */
	public static Object parseJsonValue(String jsonString, String key) {
		Object result = null;
		try {
			JSONObject jobject = new JSONObject(jsonString);
			result = jobject.opt(key);
		} catch (JSONException e) {
			FileUtils.logThrowable(e);
		}

		return result;
	}
	
	/**
	 * 获取json中的字符串
	 */
	public static String getJsonString(JSONObject json, String key){
		String result = "";
		try {
			// A missing key makes get throw, so "" is returned; any present value becomes text,
			// for example the number 5 becomes "5".
			result = (String.valueOf(json.get(key)));
		} catch (Exception e) {
			FileUtils.logThrowable(e);
		}
		return result;
	}
	
	/**
	 * 获取json中的数组
	 */
	public static JSONArray getJsonArray(JSONObject json, String key) {
		JSONArray result = new JSONArray();
		try {
			result = json.optJSONArray(key);
		} catch (Exception e) {
			FileUtils.logThrowable(e);
		}
		return result;
	}

	
}

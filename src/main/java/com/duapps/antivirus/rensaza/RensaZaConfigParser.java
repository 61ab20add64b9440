/*
 * Reads a JSON config string and writes three values into RensaZaPrefs: the "default" flag, an
 * enable flag that stays on once isSeen is true, and the "array" list. Any parse or save exception
 * is printed and dropped.
 */
package com.duapps.antivirus.rensaza;

import com.duapps.antivirus.base.AntivirusApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析配置 JSON 并保存到偏好设置
 */
public class RensaZaConfigParser
{
	public static void applyConfig(String config) {
		try {
			JSONObject json = new JSONObject(config);
			boolean defaultHide =  json.optBoolean("default");
			RensaZaPrefs.setDefault(
					AntivirusApp.getInstance(), defaultHide);
			boolean enable = RensaZaPrefs
					.isSeen(AntivirusApp.getInstance())
					|| json.optBoolean("switch");
			RensaZaPrefs.setEnabled(
					AntivirusApp.getInstance(), enable);
			JSONArray array = json.optJSONArray("array");
			RensaZaPrefs.saveJsonArray(
					AntivirusApp.getInstance(), array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

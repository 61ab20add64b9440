/*
 * Turns an object into a JSONObject by reflection over its public fields, writing only non-null
 * fields that carry KeyName or ValueMap. Strings, Integers and Booleans go in directly, lists
 * become arrays whose non-string elements are serialized recursively, and other values nest as
 * recursive objects. An array landing on a key already present is appended by arrayMergePut
 * instead of replacing it.
 */
package com.duapps.ad.config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer {
	static JSONObject serialize(Object object) {
		JSONObject jsonObject = null;
		if (object != null) {
			// getFields returns public fields only, so a private field such as
			// PlacementConfigHolder.type is never written.
			Field[] fields = object.getClass().getFields();
			Field field;
			String key;
			Object val;
			try {
				for (int i = 0; i < fields.length; i++) {
					field = fields[i];
					val = field.get(object);
					// fields left null are not written
					if (val != null) {
						// The object is created before the annotation checks, so a non-null
						// unannotated field alone yields {} rather than null.
						if (jsonObject == null)
							jsonObject = new JSONObject();
						// mark value map
						ValueMap valueMap = field.getAnnotation(ValueMap.class);
						if (valueMap != null && val instanceof Map) {
							Map<String, Object> map = (Map<String, Object>) val;
							// each pair is written as a top-level key
							for (Map.Entry<String, Object> entry : map.entrySet()) {
								val = entry.getValue();
								if (val instanceof List) {
									jsonObject.put(entry.getKey(), new JSONArray(
											(List<Object>) val));
								} else
									jsonObject.put(entry.getKey(), val);
							}
							continue;
						}
						KeyName keyName = field.getAnnotation(KeyName.class);
						if (keyName != null) {
							key = keyName.value();
							if (val.getClass().isPrimitive()
									|| val instanceof String
									|| val instanceof Boolean
									|| val instanceof Integer) {
								jsonObject.put(key, val);
							} else if (val instanceof List) {
								List list = (List) val;
								if (list.isEmpty()
										|| list.get(0) instanceof String
										|| (list.get(0) != null && list.get(0)
												.getClass().isPrimitive())) {
									arrayMergePut(jsonObject, key,
											new JSONArray(list));
								} else {
									JSONArray jsonArray = new JSONArray();
									for (Object obj : list) {
										jsonArray.put(serialize(obj));
									}
									arrayMergePut(jsonObject, key, jsonArray);
								}
							} else {
								jsonObject.put(key, serialize(val));
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception ends the loop, and whatever was built so far, possibly null, is
				// returned.
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	/**
	 * Puts jsonArray under key, or if the key already holds an array appends its elements in
	 * order, e.g. existing [a,b] plus [c] gives [a,b,c]; if the key holds a non-array value
	 * nothing is written.
	 */
	private static void arrayMergePut(JSONObject jsonObject, String key,
			JSONArray jsonArray) throws JSONException {
		JSONArray old;
		if (!jsonObject.has(key))
			jsonObject.put(key, jsonArray);
		else {
			old = jsonObject.optJSONArray(key);
			if (old != null) {
				for (int j = 0; j < jsonArray.length(); j++) {
					old.put(jsonArray.get(j));
				}
				jsonObject.put(key, old);
			}
		}
	}
}

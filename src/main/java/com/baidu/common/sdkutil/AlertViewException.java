/*
 * Reports an ad result event as a JSON string through MobulaReporter under the "behavior" type.
 */
package com.baidu.common.sdkutil;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobula.reportsdk.MobulaReporter;
import com.baidu.scenery.helper.SceneryLog;

import org.json.JSONException;
import org.json.JSONStringer;

public class AlertViewException {

	// 上报广告结果
	public static void reportAdResult(Context context, int sid, int count, long tsi, String logId) {
		report(context, sid, count, tsi, "dailiang_adresult", logId);
	}
	
	private static void report(Context context, int sid, int count, long tsi, String key, String logId) {
		try {
			MobulaReporter mReportHelper = MobulaReporter.getInstance(context);
			// Produces an object with "key", "sid", "co", "tsi" and "ts", plus "logId" when it is
			// non-empty; ts is the current time in milliseconds.
			JSONStringer builder = new JSONStringer().object()
			.key("key").value(key)
			.key("sid").value(sid)
			.key("co").value(count)
			.key("tsi").value(tsi)
			.key("ts").value(System.currentTimeMillis());
			if (!TextUtils.isEmpty(logId)) {
				builder.key("logId").value(logId);
			}
			builder.endObject();
			String msg = builder.toString();
			mReportHelper.report("behavior", msg, 1);
			if (SceneryLog.isEnabled()) {
				SceneryLog.debug("SDKGrid", "mobula report:stypebehavior json:" + msg.toString());
			}
		} catch (JSONException e) {
			
		}
	}
	
}

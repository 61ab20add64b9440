/*
 * Builds the name/value list sent with an ad request. Device and app fields that do not change are
 * gathered once into a shared static list under the class lock. buildParams copies that list and
 * appends values read on every call, such as operator, locale, network type, channel and device
 * ids.
 */
package com.baidu.common.download;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.mobula.reportsdk.AdvertisingIdHelper;
import com.daldato.DXStatService.stat.TokenManager;
import com.daldato.DXStatService.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DownloadParams {
	/**
	 * Shared by all callers and filled only once; buildParams never adds to it, which is why it
	 * copies it first.
	 */
	private static final List<NameValuePair> commonParams = new ArrayList<NameValuePair>();
	private static boolean paramsReady = false;

	private DownloadParams() {}
	
	public static void addCommonParams(Context context) {
		synchronized (DownloadParams.class) {
			if (!paramsReady) {
				commonParams.add(new BasicNameValuePair("h", DeviceInfo.getScreenHeight(context)));
				commonParams.add(new BasicNameValuePair("w", DeviceInfo.getScreenWidth(context)));
				commonParams.add(new BasicNameValuePair("model", DeviceInfo.getModel(context)));
				commonParams.add(new BasicNameValuePair("vendor", DeviceInfo.getVendor(context)));
				commonParams.add(new BasicNameValuePair("sdk", DeviceInfo.getSdkVersion(context)));
				commonParams.add(new BasicNameValuePair("dpi", DeviceInfo.getDpi(context)));
				commonParams.add(new BasicNameValuePair("sv", "1.0"));
				commonParams.add(new BasicNameValuePair("svn", "1.0"));
				commonParams.add(new BasicNameValuePair("pkg", DeviceInfo.getPackageName(context)));
				String v = String.valueOf(DeviceInfo.getVersionCode(context));
				commonParams.add(new BasicNameValuePair("v", v));
				commonParams.add(new BasicNameValuePair("vn", DeviceInfo.getVersionName(context)));
				// The token is read only on the first call; if it is empty then, "tk" stays out of
				// every later request as well.
				String token = TokenManager.getToken(context);
				if (!TextUtils.isEmpty(token)) {
					commonParams.add(new BasicNameValuePair("tk", token));
				}
				paramsReady = true;
			}
		}
	}

	public static List<NameValuePair> buildParams(Context context, String sChannel) {
		addCommonParams(context);
		// Copying keeps the per-call values below out of the shared list; without the copy, each
		// call would append another op, locale and so on to it.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>(commonParams);
		String op = DeviceInfo.getOperator(context);
		if (!TextUtils.isEmpty(op)) {
			postParams.add(new BasicNameValuePair("op", op));
		}
		String goid = AdvertisingIdHelper.getAdvertisingId(context);
		if (!TextUtils.isEmpty(goid)) {
			postParams.add(new BasicNameValuePair("goid", goid));
		}
		postParams.add(new BasicNameValuePair("locale", DeviceInfo.getLocale(context)));
		postParams.add(new BasicNameValuePair("ntt", DeviceInfo.getNetworkType(context)));

		// The caller's channel is added without the emptiness check that op, goid and aid get.
		postParams.add(new BasicNameValuePair("ls", sChannel));
		String aid = getAndroidId(context);
		if (!TextUtils.isEmpty(aid)) {
			postParams.add(new BasicNameValuePair("aid", aid));
		}
		return postParams;
	}
	
	public static String getAndroidId(Context context) {
	  return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}

/*
 * Looks up a speed-test address recommended for the SIM's operator and caches it in AppPreferences
 * under the operator code. It also maps the current connection to a numeric network code and gives
 * the download file's address. Both server addresses pass through serverUrl, so setting the
 * SERVER_PROPERTY system property sends them to another host while keeping their paths.
 */
package com.duapps.speedtest.measure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.ResponseChecker;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.ServerRequest;
import com.duapps.net.NetworkTypeUtils;

import org.json.JSONObject;

public class RecommendUrlHelper {
	private static final String recommendUrl = "http://misc.example/overseathird/gettesturl?";

	/** Set to a base such as http://127.0.0.1:8080, it takes the place of the speed-test hosts. */
	public static final String SERVER_PROPERTY = "duapps.speedtest.server";

	/**
	 * The address itself, or the same path on the server named by SERVER_PROPERTY when that is set.
	 */
	static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		return TextUtils.isEmpty(server) ? url : server + url.substring(url.indexOf('/', "http://".length()));
	}

	private static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Uses the SIM operator code first and falls back to the registered network's code.
		String operator = tm.getSimOperator();
		if(TextUtils.isEmpty(operator)){
			operator = tm.getNetworkOperator();
		}
		return operator;
		
	}
	
	public static  void fetchRecommendUrl(Context context){
		String operator = getOperator(context);
		String url = AppPreferences.getPrefString(operator);
		// The server is asked only when nothing is cached for this operator.
		if(TextUtils.isEmpty(url)){
			try {
				String params = "op="+operator;
					String response = ServerRequest.httpGet(context,serverUrl(recommendUrl),params);
					JSONObject json = new JSONObject(response);
					JSONObject responseJson = null;
					// The response object is read only when ResponseChecker accepts the reply.
					if(ResponseChecker.isSuccess(json)){
						responseJson = json.getJSONObject("response");
					}
					if(responseJson != null){
						Logger.logDebug("NetSpeedTest", " recommend url "+responseJson);
						AppPreferences.setPrefString(operator, responseJson.getString("data"));
					}

			} catch (Exception e) {
				// Network, JSON and missing-field failures are only printed; nothing is cached, so
				// the next call asks again.
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Codes: 2 for Wi-Fi, 3 for 2G, 4 for 3G, 5 for 4G and 1 for anything else.
	 */
	@SuppressWarnings("deprecation")
	public static int getNetworkType(Context context) {
		int type;
		switch (NetworkTypeUtils.getNetworkType(context)) {
		case NetworkTypeUtils.WIFI:
			type = 2;
			break;
		case NetworkTypeUtils.MOBILE_2G:
			type = 3;
			break;
			case NetworkTypeUtils.MOBILE_3G:
				ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (mConnectivity == null) {
					type = 4;
				}else{
					NetworkInfo network = mConnectivity.getActiveNetworkInfo();
					if (network != null) {
						int nType = network.getType();
						int nEType = network.getSubtype();
						// A 3G result becomes 5 when the active network is mobile with an LTE
						// subtype; a missing service or missing network info keeps 4.
						if (nType == ConnectivityManager.TYPE_MOBILE && TelephonyManager.NETWORK_TYPE_LTE == nEType) {
							type = 5;
						} else {
							type = 4;
						}
					} else {
						type = 4;
					}
				}
				break;
			case NetworkTypeUtils.MOBILE_4G:
				type = 5;
				break;
		default:
			type = 1;
			break;
		}
		return type;
		
	}
	
	public static String getSpeedFileUrl(){
		return serverUrl("http://cdn.example/cms/prod/upload/oversea/linespeed/default/speed.file");
	}
}

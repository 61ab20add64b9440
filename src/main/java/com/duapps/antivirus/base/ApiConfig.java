/*
 * Sets up the app's endpoints at startup. init builds a URL map from a system-property base, gives
 * the update library its environment and URL, then starts its manager. Last, it passes the map,
 * environment and channel to the service library.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.daldato.appupdate.UpdateConfig;
import com.daldato.appupdate.UpdateManager;
import com.daldato.dxservice.core.ServiceConfig;

import java.util.HashMap;
import java.util.Map;

public class ApiConfig {
    private static final String environment = "prod";

    private static Map<String, String> configMap = new HashMap<String, String>();

    public static void init(Context context) {
        String service = System.getProperty("duapps.service.server", "http://service.example");
        configMap.put("feedback", service + "/feedback");
        configMap.put("appInfo", service + "/api/tokens");
        configMap.put("data", service + "/api/data");

        configMap.put("token", service + "/api/tokens");

        UpdateConfig.setEnvironment(environment);
        UpdateConfig.setServerUrl(System.getProperty("duapps.update.url", "http://update.example/api/apps"));
        // A SecurityException from starting the update manager is swallowed so the service
        // settings below are still applied.
        try {
            UpdateManager.getInstance(AntivirusApp.getInstance()).start();
        } catch (SecurityException e) {
        }
        ServiceConfig.setEnvironment(environment);
        ServiceConfig.setUrls(configMap);
        ServiceConfig.setChannel("others");
        ServiceConfig.setEnvironment(environment);
    }
}

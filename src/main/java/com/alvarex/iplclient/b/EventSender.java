package com.alvarex.iplclient.b;

import com.alvarex.iplclient.c.InstallInfo;
import com.alvarex.iplclient.c.ReferrerInfo;

import org.json.JSONObject;

/**
 * Where the IPL library's reports go.
 */
public interface EventSender {
    void send(JSONObject json);

    void track(String name);

    void sendEvent(Event event);

    void sendReferrer(ReferrerInfo info);

    void sendInstallInfo(InstallInfo info);

    void identify(String clientId);

    void flushReports();
}

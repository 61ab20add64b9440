/*
 * A card offering a Wi-Fi safety scan. It shows only while Wi-Fi is connected and the current
 * BSSID is not in the record of networks already scanned. That record is one preference string
 * split on "###", reloaded into scannedSsids on each check. Binding shows the SSID in the title,
 * wires body and button clicks to WiFiCheckActivity and sends a show report once. On resume, the
 * card calls notifyHost with its bound data once Wi-Fi drops or the current network appears in the
 * record.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.WifiScanCard;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.tools.wifi.WiFiCheckActivity;
import com.duapps.tools.wifi.WifiUtils;

import java.util.HashSet;
import java.util.Set;

public class WifiDetectCard extends BaseCard {
    /**
     * 已经扫描过的wifissid
     */
    private Set<String> scannedSsids;
    /**
     * Set by bindView; onResume does nothing while it is still null.
     */
    private Object data;

    public WifiDetectCard(EntranceType pageType, int position) {
        super(pageType, position);
        scannedSsids = new HashSet<String>();
    }


    @Override
    public CardViewType getCardType() {
        return CardViewType.WIFI_DETECT;
    }

    @Override
    public boolean shouldShow(EntranceType pageType) {
        boolean net = NetworkUtils.isWifiConnected(AntivirusApp.getInstance());
        if (!net) {
            return false;
        }

        // The record is reloaded on every call, so a scan saved since the last check takes effect
        // immediately.
        loadScannedWifi();
        String key = WifiUtils.getWifiBssid(AntivirusApp.getInstance());
        if (scannedSsids.contains(key)) {
            Logger.logDebug(getCardName(), key + "已经被扫描过了！");
            return false;
        }

        return true;
    }

    @Override
    public void bindView(final Activity activity, CardHolder cardHolderView,
        Object dataModel, final int position) {
        this.data = dataModel;
        WifiScanCard view = (WifiScanCard) cardHolderView;
        String ssid = WifiUtils.getWifiSsid(AntivirusApp.getInstance());
        // The title is set only with a non-empty SSID and a live Wi-Fi connection; otherwise the
        // holder keeps its existing text.
        if (ssid != null && ssid.length() > 0) {
            boolean net = NetworkUtils.isWifiConnected(AntivirusApp.getInstance());
            if (net) {
                // The SSID is placed into the resource format and the result parsed as HTML, so
                // formatting tags in the resource are applied.
                String format = String.format(activity.getString(R.string.wifi_scan_card_title), ssid);
                view.wifiStatus.setText(Html.fromHtml(format));
            }
        }
        view.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleWifiClick(activity, position, "clc_bu");
            }
        });
        view.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleWifiClick(activity, position, "clc_ca");
            }
        });
        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    @Override
    public String getCardName() {
        return CardKey.WIFI_DETECT.key;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either condition, no Wi-Fi or a current network now in the scanned record, leads to
        // notifyHost with the data from the last bind.
        if (data != null) {
            boolean net = NetworkUtils.isWifiConnected(AntivirusApp.getInstance());
            if (!net) {
                Logger.logDebug(getCardName(), "当前无wifi网络");
                notifyHost(data);
            } else {//处于WiFi网络情况下，需要判断是否扫描过
                loadScannedWifi();
                String key = WifiUtils.getWifiBssid(AntivirusApp.getInstance());
                if (scannedSsids.contains(key)) {
                    Logger.logDebug(getCardName(), key + "已经被扫描过了！");
                    notifyHost(data);
                }
            }
        }
    }

    /**
     * 加载已经扫描过的wifi
     */
    private void loadScannedWifi() {
        // The set is cleared first, so entries removed from the preference drop out. For example,
        // "aa###bb" gives {aa, bb}, and a null preference leaves the set empty.
        scannedSsids.clear();
        String content = AppPreferences.getHaveScannedWifiSsids();
        if (content != null) {
            String[] array = content.split("###");
            if (array != null && array.length > 0) {
                for (int i = 0; i < array.length; i++) {
                    scannedSsids.add(array[i]);
                }
            }
        }
    }

    /**
     * 导流跳转逻辑
     * @param activity 当前activity
     * @param position 卡片位置
     */
    private void handleWifiClick(Activity activity, int position, String entrance) {
        // Opens the Wi-Fi check screen first, then reports the click with its position and
        // entrance tag.
        Intent intent = new Intent();
        intent.setClass(activity, WiFiCheckActivity.class);
        activity.startActivity(intent);
        reportClick(position, entrance);
    }
}

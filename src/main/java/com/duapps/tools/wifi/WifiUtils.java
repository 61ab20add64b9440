/*
 * Static helpers shared by the Wi-Fi checks: SSID, BSSID and connection lookups through system
 * services, an HTTP reachability probe, and an encryption test against saved configurations. They
 * also include a whole-file reader and conversions between Android's little-endian int IPv4 form
 * and dotted strings.
 */
package com.duapps.tools.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.duapps.antivirus.base.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class WifiUtils {
  public static boolean isWifiConnected(Context context) {
    NetworkInfo info =
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
            .getActiveNetworkInfo();
    if (info == null) {
      return false;
    } else {
      // A mobile or any other active network type gives false even when Wi-Fi is switched on.
      return ConnectivityManager.TYPE_WIFI == info.getType();
    }
  }

  public static String getWifiSsid(Context context) {
    WifiInfo wifiInfo =
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    String wifiName = wifiInfo == null ? null : wifiInfo.getSSID();
    // Quotes are stripped from the SSID, and a null or empty SSID becomes an empty string.
    return TextUtils.isEmpty(wifiName) ? "" : wifiName.replace("\"", "");
  }

  public static String getWifiBssid(Context context) {
    WifiInfo wifiInfo =
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    return wifiInfo ==  null? null : wifiInfo.getBSSID();
  }

  public static boolean isUrlReachable(final String url) {
    boolean connected = false;
    HttpURLConnection urlConnection = null;
    try {
      URL checkUrl = new URL(url);
      urlConnection = (HttpURLConnection) checkUrl.openConnection();
      urlConnection.setRequestMethod("GET");
      // Only the connect timeout is set; a 200 status is the only success, and any other code or
      // any exception gives false.
      urlConnection.setConnectTimeout(2000);
      urlConnection.connect();
      if (urlConnection.getResponseCode() == 200) {
        connected = true;
      }
    } catch (ProtocolException e) {
      e.printStackTrace();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
    return connected;
  }

  public static boolean isCurrentWifiEncrypted(final Context context){
    boolean isEncrypted = false;
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    String currentSsid = wifiInfo.getSSID();
    currentSsid = TextUtils.isEmpty(currentSsid)? "" : currentSsid.replace("\"", "");
    List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
    if (wifiConfigurations != null && !wifiConfigurations.isEmpty()) {
      for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
        String cachedSsid = wifiConfiguration.SSID;
        cachedSsid = TextUtils.isEmpty(cachedSsid)? "" : cachedSsid.replace("\"", "");
        // Both the unquoted SSID and the network id must match, so a saved entry with the same
        // name but a different id is skipped.
        if (currentSsid.equals(cachedSsid) &&
            wifiInfo.getNetworkId() == wifiConfiguration.networkId) {
          // Any non-zero type counts as encrypted; if no entry matches, the result stays false.
          isEncrypted = getEncryptionType(wifiConfiguration) != 0;
          break;
        }
      }
    } else {
      Logger.logError("Utils", "No WiFi connected, check encryption failed");
    }
    return isEncrypted;
  }

  // 0: open network, 1: WEP, 2: WPA-PSK, 3: WPA-EAP or IEEE 802.1X
  private static int getEncryptionType(WifiConfiguration wifiConfiguration) {
    int result;
    // WPA-PSK is tested first, so a configuration that allows both PSK and EAP reports 2.
    if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
      result = 2;
    } else if (
        wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
        wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
      result = 3;
    } else {
      // With no WPA key management, a WEP key in slot 0 marks the network as WEP.
      result = wifiConfiguration.wepKeys[0] != null ? 1 : 0;
    }
    return result;
  }

  public static byte[] readFileBytes(String file) throws IOException{
    // Reads in 4096-byte chunks until end of stream; the input stream is closed even when a read
    // throws.
    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(4096);
    FileInputStream is = new FileInputStream(file);
    try {
      byte[] temp = new byte[4096];
      int n;
      while ((n = is.read(temp)) != -1) {
        arrayOutputStream.write(temp, 0, n);
      }
    } finally {
      is.close();
    }
    byte[] result = arrayOutputStream.toByteArray();
    arrayOutputStream.close();
    return result;
  }

  public static String intToIpString(int i) {
    // The lowest byte becomes the first octet, the byte order of WifiInfo and DhcpInfo addresses;
    // for example, 0x0100A8C0 gives 192.168.0.1.
    return String.format(Locale.US, "%d.%d.%d.%d",
        (i & 0xff),
        (i >> 8 & 0xff),
        (i >> 16 & 0xff),
        (i >> 24 & 0xff));
  }

  public static int reverseIntBytes(int input) {
    // Swaps the byte order, so 0x0100A8C0 becomes 0xC0A80001 and subnet arithmetic can treat the
    // first octet as the high byte; applying it twice gives back the input.
    return ((input & 0xff) << 24) +
        (((input >> 8) & 0xff) << 16) +
        (((input >> 16) & 0xff) << 8) +
        ((input >> 24) & 0xff);
  }
}

/*
 * Finds other devices on the current Wi-Fi subnet and reports them as the task result, with this
 * device first. run() works out the subnet from the interface prefix length or the DHCP netmask
 * and builds the set of host addresses. It then sends a UDP datagram to each address and reads
 * /proc/net/arp every 64 sends, turning the answered entries into Device records keyed by MAC. An
 * optional DeviceListener gets the growing collection during the scan and the final list at the
 * end. The canceled flag is checked between stages and inside the send loop.
 */
package com.duapps.tools.wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EquipmentsCheckTask extends WifiTask {
  private Pattern ipPattern = Pattern.compile("([0-9]" + "{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})");
  private Pattern macPattern = Pattern.compile("([0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2})");

  public EquipmentsCheckTask(int id) {
    this(id, null);
  }

  public EquipmentsCheckTask(int id, TaskListener listener) {
    super(id, listener);
  }

  private DeviceListener deviceListener;

  @Override
  public void run() {
    // The flag is reset here, so a task object can run again after a cancel.
    canceled = false;
    Logger.logDebug("WiFiEquipmentsCheck", "WiFi equipments check start");
    long startTimestamp = System.currentTimeMillis();
    String targetBssid = WifiUtils.getWifiBssid(AntivirusApp.getInstance());
    notifyStart();
    WifiManager wifiManager = (WifiManager) AntivirusApp.getInstance().getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
    TaskResult findDevicesResult;
    // Without connection or DHCP info, an empty device list is reported, still stamped with the
    // start time and the BSSID.
    if (wifiInfo == null || dhcpInfo == null) {
      findDevicesResult = new TaskResult(true, new ArrayList<Device>());
      findDevicesResult.timestamp = startTimestamp;
      findDevicesResult.message = targetBssid;
    } else {
      Set<String> ipsToScan;
      Device thisDevice;
      // Find the network prefix length of the interface holding our IP address
      Log.d("WiFiEquipmentsCheck", "dhcpInfo.ip = " + WifiUtils.intToIpString(WifiUtils.reverseIntBytes(dhcpInfo.ipAddress)));
      short prefixLength = 0;
      try {
        final InetAddress sourceAddress = InetAddress.getByAddress(BigInteger.valueOf(WifiUtils.reverseIntBytes(dhcpInfo.ipAddress)).toByteArray());
        final NetworkInterface networkInterface = NetworkInterface.getByInetAddress(sourceAddress);
        if (networkInterface != null) {
          for (final InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
            Log.d("WiFiEquipmentsCheck", "interfaceAddress is " + interfaceAddress.toString());
            // The first address that has a broadcast address is taken to be the IPv4 one;
            // prefixLength stays 0 when none is found or the lookup throws.
            if (interfaceAddress.getBroadcast() != null) {
              prefixLength = interfaceAddress.getNetworkPrefixLength();
              Log.d("WiFiEquipmentsCheck", "prefix length = " + prefixLength);
              break;
            }
          }
        }
      } catch (SocketException | UnknownHostException e) {
        e.printStackTrace();
      }
      if (this.canceled) {
        notifyEnd();
        return;
      }

      // Get network count
      int prefix;
      int netCount;
      // Example: prefix 24 gives mask -1 - 255 = 0xFFFFFF00 and netCount 256 - 2 = 254 host
      // addresses; a prefix of 0 or 32 falls back to the DHCP netmask.
      if (prefixLength < 32 && prefixLength > 0) {
        prefix = (1 << (32 - prefixLength)) - 1;
        prefix = -1 - prefix;
        netCount = (1 << (32 - prefixLength)) - 2;
      } else {
        prefix = WifiUtils.reverseIntBytes(dhcpInfo.netmask);
        // -1 - mask is the host part: mask 0xFFFFFF00 gives 255, and minus 1 gives 254. A zero
        // netmask makes netCount -2, so no addresses are added.
        netCount = -1 - prefix - 1;
      }
      Log.d("WiFiEquipmentsCheck", "netCount = " + netCount);
      Log.d("WiFiEquipmentsCheck", "gateway = " + WifiUtils.intToIpString(prefix));

      // Get IP to scan
      int ipHost;
      // Masking the network-order own address gives the network address, and probing starts one
      // above it.
      ipHost = prefix & WifiUtils.reverseIntBytes(dhcpInfo.ipAddress);
      Log.d("WiFiEquipmentsCheck", "ipHost = " + WifiUtils.intToIpString(ipHost));
      int ipToScan = ipHost + 1;
      if (netCount < 1024) {
        ipsToScan = new HashSet<>(netCount > 0 ? netCount : 254);
      } else {
        ipToScan = (WifiUtils.reverseIntBytes(dhcpInfo.ipAddress) & ~0xff) + 1;
        ipsToScan = new HashSet<String>(netCount = 254);
      }
      for (int i = 0; i < netCount; ++i, ++ipToScan) {
        ipsToScan.add(WifiUtils.intToIpString(WifiUtils.reverseIntBytes(ipToScan)));
      }
      if (this.canceled) {
        notifyEnd();
        return;
      }

      thisDevice = new Device();
      // DHCP's ipAddress is already in the byte order that intToIpString expects, so this string
      // matches the set entries and can be removed.
      thisDevice.ip = WifiUtils.intToIpString(dhcpInfo.ipAddress);
      thisDevice.mac = wifiInfo.getMacAddress();
      thisDevice.hostName = "My Device";
      // Removing these two addresses also keeps readArpTable from recording them, because it skips
      // any address not in the set.
      ipsToScan.remove(thisDevice.ip);
      ipsToScan.remove(WifiUtils.intToIpString(dhcpInfo.gateway));
      // The map is keyed by MAC, so a host that changes IP stays one device.
      Map<String, Device> devices = new HashMap<>(ipsToScan.size() / 3);
      Logger.logDebug("WiFiEquipmentsCheck", "Start find devices");
      DatagramSocket socket = null;
      try {
        socket = new DatagramSocket();
        byte[] buffer = new byte[32];
        Iterator<String> iterator = ipsToScan.iterator();
        int count = 0;
        while (!canceled && iterator.hasNext()) {
          // Every 64 sends, including before the first, the loop pauses 100 ms and rereads the ARP
          // table so the listener sees devices as they appear.
          if (0 == count % 64) {
            Thread.sleep(100);
            readArpTable(ipsToScan, devices);
            if (deviceListener != null) {
              deviceListener.onDevicesFound(devices.values(), targetBssid);
            }
          }
          // Port 137 is the NetBIOS name service port; the same 32-byte buffer is sent to every
          // address.
          DatagramPacket packet =
              new DatagramPacket(buffer, buffer.length, InetAddress.getByName(iterator.next()), 137);
          socket.send(packet);
          ++count;
        }
        SystemClock.sleep(100);
        readArpTable(ipsToScan, devices);
        if (deviceListener != null) {
          deviceListener.onDevicesFound(devices.values(), targetBssid);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (socket != null) {
          socket.close();
        }
      }

      Logger.logDebug("WiFiEquipmentsCheck", "Find " + devices.size() + " devices");
      List<Device> result = new ArrayList<>(devices.values());
      result.add(0, thisDevice);

      if (deviceListener != null) {
        deviceListener.onDevicesFound(result, targetBssid);
      }
      findDevicesResult = new TaskResult(true, result);
      findDevicesResult.timestamp = startTimestamp;
      findDevicesResult.message = targetBssid;
    }
    sleepRemaining(startTimestamp, 1000);
    if (this.canceled) {
      notifyEnd();
    } else {
      notifyResult(findDevicesResult);
    }
    Logger.logDebug("WiFiEquipmentsCheck", "WiFi equipments check done");
  }

  /**
   * Parses each ARP line for an IP and a MAC, skipping all-zero MACs and addresses outside the
   * scan set. A new MAC becomes a Device with its vendor and reverse-lookup host name; a known MAC
   * only gets its IP refreshed.
   */
  private void readArpTable(Set<String> ipsToScan, Map<String, Device> devices) {
    String arpTable = "/proc/net/arp";
    byte[] bContent = new byte[0];
    try {
      bContent = WifiUtils.readFileBytes(arpTable);
    } catch (IOException e) {
      e.printStackTrace();
    }
    Scanner scanner = new Scanner(new ByteArrayInputStream(bContent));
    while (scanner.hasNextLine()) {
      String line = scanner.nextLine();
      Matcher ipMatcher = ipPattern.matcher(line);
      Matcher macMatcher = macPattern.matcher(line);
      if (ipMatcher.find() && macMatcher.find()) {
        String matchIp = ipMatcher.group(1);
        String matchMac = macMatcher.group(1);
        if ("00:00:00:00:00:00".equals(matchMac) || !ipsToScan.contains(matchIp)) {
          continue;
        }
        Device device = null;
        if (devices.containsKey(matchMac)) {
          device = devices.get(matchMac);
        }
        if (device == null) {
          String name;
          try {
            name = InetAddress.getByName(matchIp).getHostName();
          } catch (UnknownHostException e) {
            e.printStackTrace();
            name = null;
          }
          device = new Device();
          device.ip = matchIp;
          device.mac = matchMac;
          device.vendor = VendorDatabase.getInstance().getVendorName(device.mac);
          // getHostName returns the address text when no name is found, and that case is stored as
          // null.
          device.hostName = name != null && name.equals(matchIp) ? null : name;
          devices.put(device.mac, device);
        } else if (null == device.ip || !device.ip.equals(matchIp)) {
          device.ip = matchIp;
          device.mac = matchMac;
        }
      }
    }
    scanner.close();
  }

  public void setListener(DeviceListener listener) {
    this.deviceListener = listener;
  }

  public boolean isCancelled() {
    return canceled;
  }
}

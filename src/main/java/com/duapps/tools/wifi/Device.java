package com.duapps.tools.wifi;

/**
 * A device found on the Wi-Fi network: its address, hardware address and vendor, the name it is shown under,
 * and the names it announced itself with (host name, NetBIOS name and workgroup, null when unknown).
 */
public class Device {
    public String ip;
    public String mac;
    public String vendor;
    public String name;
    public String hostName;
    public String netbiosName;
    public String workgroup;
}

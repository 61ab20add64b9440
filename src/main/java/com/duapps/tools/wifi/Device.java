package com.duapps.tools.wifi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device found on the Wi-Fi network: its address, hardware address and vendor, and the names it announced
 * itself with (host name, NetBIOS name and workgroup, null when unknown).
 * Parcelable, as the front page hands the list to DeviceListActivity in its extras.
 */
public class Device implements Parcelable {
    public String ip;
    public String mac;
    public String vendor;
    public String hostName;
    public String netbiosName;
    public String workgroup;

    public Device() {
    }

    private Device(Parcel in) {
        ip = in.readString();
        mac = in.readString();
        vendor = in.readString();
        hostName = in.readString();
        netbiosName = in.readString();
        workgroup = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ip);
        out.writeString(mac);
        out.writeString(vendor);
        out.writeString(hostName);
        out.writeString(netbiosName);
        out.writeString(workgroup);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}

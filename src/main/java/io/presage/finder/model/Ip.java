package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One connection record. Its identity is the address, port and uid only. Byte counts, times,
 * protocol and package take no part in equals or hashCode.
 */
public class Ip implements IFinderResult, Serializable {

    private String ipAddress;
    private int port;
    private int rxBytes;
    private int txBytes;
    private int uid;
    private Long startTime;
    private Long endTime;
    private String protocol;
    private String packageName;

    public Ip(String ipAddress, int port, int rx, int tx, int uid, Long startTime, Long endTime, String protocol, String packageName) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.rxBytes = rx;
        this.txBytes = tx;
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.protocol = protocol;
        this.packageName = packageName;
    }

    protected Ip(Parcel in) {
        this.ipAddress = in.readString();
        this.port = in.readInt();
        this.rxBytes = in.readInt();
        this.txBytes = in.readInt();
        this.uid = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.protocol = in.readString();
        this.packageName = in.readString();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getRxBytes() {
        return rxBytes;
    }

    /**
     * Adds to the running totals, for merging records that share a connection key. The sums are
     * int and wrap to negative past 2,147,483,647.
     */
    public void addBytes(int rx, int tx) {
        this.rxBytes += rx;
        this.txBytes += tx;
    }

    public int getTxBytes() {
        return txBytes;
    }

    public int getUid() {
        return uid;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getPackageName() {return packageName;}

    public int getPort() {
        return port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getConnectionKey() {
        return this.ipAddress + "_" + this.getPort() + "_" + this.uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Subclasses of Ip compare by the same key.
        if (o == null || !Ip.class.isAssignableFrom(o.getClass()))
            return false;
        Ip that = (Ip) o;
        return this.getConnectionKey().equals(that.getConnectionKey());
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as getConnectionKey, so equal records hash alike. ipAddress
        // must be non-null here.
        int result = 17;
        result = 31 * result + this.ipAddress.hashCode();
        result = 31 * result + this.port;
        result = 31 * result + this.uid;
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values in this order, matching Ip(Parcel). startTime and endTime are unboxed, so
        // both must be set before writing.
        dest.writeString(this.ipAddress);
        dest.writeInt(this.port);
        dest.writeInt(this.rxBytes);
        dest.writeInt(this.txBytes);
        dest.writeInt(this.uid);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.protocol);
        dest.writeString(this.packageName);
    }

    public static final Parcelable.Creator<Ip> CREATOR = new Parcelable.Creator<Ip>() {
        @Override
        public Ip createFromParcel(Parcel source) {
            return new Ip(source);
        }

        @Override
        public Ip[] newArray(int size) {
            return new Ip[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ip_visit", this.ipAddress);
            json.put("port", this.port);
            json.put("rx", this.rxBytes);
            json.put("tx", this.txBytes);
            json.put("uid", this.uid);
            json.put("start", this.startTime);
            json.put("end", this.endTime);
            json.put("protocol", this.protocol);
            json.put("package_name", this.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

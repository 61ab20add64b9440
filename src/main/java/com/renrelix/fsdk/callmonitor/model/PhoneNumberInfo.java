package com.renrelix.fsdk.callmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is known of a phone number: the lookup server's answer (name, tag, type, location, carrier,
 * E.164 form), the contact's name and the user's own mark. type -1 means no type is known.
 */
public class PhoneNumberInfo implements Parcelable {
    public static final Creator CREATOR = new PhoneNumberInfoCreator();
    public String number;
    public String name;
    public String contactName;
    public String tag;
    public int type = -1;
    public String location;
    public String carrier;
    public String e164;
    public boolean isSpecial;

    public PhoneNumberInfo() {
    }

    PhoneNumberInfo(Parcel parcel, byte unused) {
        this.number = parcel.readString();
        this.name = parcel.readString();
        this.contactName = parcel.readString();
        this.tag = parcel.readString();
        this.type = parcel.readInt();
        this.location = parcel.readString();
        this.carrier = parcel.readString();
        this.e164 = parcel.readString();
        this.isSpecial = parcel.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.number);
        parcel.writeString(this.name);
        parcel.writeString(this.contactName);
        parcel.writeString(this.tag);
        parcel.writeInt(this.type);
        parcel.writeString(this.location);
        parcel.writeString(this.carrier);
        parcel.writeString(this.e164);
        parcel.writeByte((byte) (this.isSpecial ? 1 : 0));
    }
}

/*
 * Parcelable factory for PhoneNumberInfo: reads one instance from a Parcel through its
 * package-level constructor and allocates arrays of the requested size.
 */
package com.renrelix.fsdk.callmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneNumberInfoCreator implements Parcelable.Creator {
    PhoneNumberInfoCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new PhoneNumberInfo(parcel, (byte) 0);
    }

    public final Object[] newArray(int size) {
        return new PhoneNumberInfo[size];
    }
}

/*
 * Recreates CallMessage objects from a Parcel through the package-level constructor, and allocates
 * typed arrays during Parcelable unmarshalling.
 */
package com.renrelix.fsdk.callmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CallMessageCreator implements Parcelable.Creator {
    CallMessageCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new CallMessage(parcel, (byte) 0);
    }

    public final Object[] newArray(int size) {
        return new CallMessage[size];
    }
}

package io.presage.finder;

import android.os.Parcelable;

/**
 * One result of the device profiling ("finder"): a record that travels in a Parcel and is sent as JSON.
 */
public interface IFinderResult extends Parcelable {
    String toJson();
}

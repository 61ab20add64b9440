/*
 * Rebuilds IMDataModel from a parcel through its package-private constructor and allocates typed
 * arrays, serving as IMDataModel.CREATOR.
 */
package com.duapps.ad.inmobi;

import android.os.Parcel;
import android.os.Parcelable;

final class IMDataModelCreator implements Parcelable.Creator<IMDataModel> {
	@Override
	public IMDataModel createFromParcel(Parcel parcel) {
		return new IMDataModel(parcel);
	}

	@Override
	public IMDataModel[] newArray(int size) {
		return new IMDataModel[size];
	}
}

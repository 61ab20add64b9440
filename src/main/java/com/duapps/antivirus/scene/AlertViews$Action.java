package com.duapps.antivirus.scene;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class AlertViews$Action implements Parcelable {
    int viewId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewId);
    }

    public abstract void apply(View root, ViewGroup rootView, Activity activity);
}

/*
 * Rebuilds CleanTrashTabFragment.MemoryBean objects and arrays from a Parcel, so a memory list
 * passed through an Intent can be read back.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class MemoryBeanCreator implements Parcelable.Creator{

@Override
public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
        }

@Override
public Object[] newArray(int size) {
        return newMemoryBeanArray(size);
        }

/**
 * Reads the package name and then the size as a long, the same order MemoryBean.writeToParcel
 * uses.
 */
public CleanTrashTabFragment.MemoryBean readFromParcel(Parcel src) {
        CleanTrashTabFragment.MemoryBean instance = new CleanTrashTabFragment.MemoryBean();
        instance.packageName = src.readString();
        instance.size = src.readLong();
        return instance;
        }

public CleanTrashTabFragment.MemoryBean[] newMemoryBeanArray(int size) {
        return new CleanTrashTabFragment.MemoryBean[size];
        }
}

package com.baidu.scenery.process;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

/** /proc/[pid]/stat: the process's status fields, separated by spaces; field 1 is "(name)". */
public final class Stat extends ProcFile {
    private final String[] fields;

    public static Stat forPid(int pid) throws IOException {
        return new Stat(String.format(Locale.US, "/proc/%d/stat", pid));
    }

    private Stat(String path) throws IOException {
        super(path);
        fields = content.split("\\s+");
    }

    private Stat(Parcel in) {
        super(in);
        fields = in.createStringArray();
    }

    /** The name of the program, without the parentheses. */
    public String getName() {
        return fields[1].replace("(", "").replace(")", "");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }

    public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel source) {
            return new Stat(source);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}

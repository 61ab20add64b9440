/*
 * Snapshot of a process's status file, with lookup by key over its "Key:\tvalue" lines and a
 * helper that parses the first Uid field. Values are parsed again from content on each call, so
 * they never change after construction.
 */
package com.baidu.scenery.process;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

/**
 * Represents a Linux `/proc/[pid]/status` file.
 */
public final class Status extends ProcFile {

    public static Status forPid(int pid) throws IOException {
        return new Status(String.format(Locale.US, "/proc/%d/status", pid));
    }

    private Status(String path) throws IOException {
        super(path);
    }

    /**
     * Returns the trimmed text after the first line that starts with the key plus a colon, or null
     * if no line matches. For the line "Uid:\t10050\t10050\t10050\t10050" and key "Uid" it gives
     * "10050\t10050\t10050\t10050".
     */
    public String getValue(String key) {
        String result = null;
        String[] lines = content.split("\n");
        String line;
        for (String aLine : lines) {
            line = aLine;
            if (line.startsWith(key + ":")) {
                result = line.split(key + ":")[1].trim();
                break;
            }
        }
        return result;
    }

    //获取application Uid
    public int getUid() {
        int uid = -1;
        try {
            // Takes the first whitespace-separated field, giving 10050 for the example above. A
            // missing key yields null and a non-numeric field fails to parse; both end at -1.
            uid = Integer.parseInt(getValue("Uid").split("\\s+")[0]);
        } catch (Exception e) {
        }
        return uid;
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    private Status(Parcel in) {
        super(in);
    }
}

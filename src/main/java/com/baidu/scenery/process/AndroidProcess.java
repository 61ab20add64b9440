/*
 * Holds a process id and its command line read from procfs, and hands out readers for that
 * process's cgroup, stat and status files. The command line is read once, at construction. The
 * other files are read again on each getter call. Parcelling carries only cmdline and pid.
 */
package com.baidu.scenery.process;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

/**
 * Represents a running Process from `/proc`.
 */
public class AndroidProcess implements Parcelable {
    /** The process id. */
    public final int pid;

    /** The contents of the /proc/[pid]/cmdline file, or the name from stat when it is empty. */
    public final String cmdline;

    static String readCmdline(int pid) throws IOException {
        String cmdline = null;
        try {
            // trim() drops leading and trailing characters up to space, including the NUL
            // terminator procfs leaves at the end. A read failure leaves cmdline null and falls
            // through to the stat name.
            cmdline = ProcFile.readFile(String.format(Locale.US, "/proc/%d/cmdline", pid)).trim();
        } catch (IOException ignored) {
        }
        if (TextUtils.isEmpty(cmdline)) {
            // Reached when cmdline is empty or could not be read. This call can itself throw
            // IOException, for example if the process has exited.
            cmdline = Stat.forPid(pid).getName();
        }
        return cmdline;
    }

    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        cmdline = readCmdline(pid);
    }

    public Cgroup getCgroup() throws IOException {
        return Cgroup.forPid(pid);
    }

    public Stat getStat() throws IOException {
        return Stat.forPid(pid);
    }

    public Status getStatus() throws IOException {
        return Status.forPid(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * cmdline is written before pid, and the Parcel constructor must read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cmdline);
        out.writeInt(pid);
    }

    public static final Parcelable.Creator<AndroidProcess> CREATOR
            = new Parcelable.Creator<AndroidProcess>() {
        public AndroidProcess createFromParcel(Parcel in) {
            return new AndroidProcess(in);
        }

        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };

    protected AndroidProcess(Parcel in) {
        this.cmdline = in.readString();
        this.pid = in.readInt();
    }
}

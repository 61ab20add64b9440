package com.baidu.scenery.process;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Represents a Linux `/proc/[pid]/cgroup` file.
 */
public final class Cgroup extends ProcFile {
    /** A list of all control groups for the process. */
    public final ArrayList<ControlGroup> controlGroups;

    public static Cgroup forPid(int pid) throws IOException {
        return new Cgroup(String.format(Locale.US, "/proc/%d/cgroup", pid));
    }

    private Cgroup(String path) throws IOException {
        super(path);

        // Lines are parsed one by one. Lines that ControlGroup rejects are dropped, so the list
        // can be shorter than the file or empty.
        String[] lines = content.split("\n");
        controlGroups = new ArrayList<>();
        for (String line : lines) {
            try {
                controlGroups.add(new ControlGroup(line));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Searches the {@link #controlGroups} for a `ControlGroup` with a subsystem matching
     * the {@code subsystem} passed in.
     *
     * @param subsystem The subsystem to search for.
     * @return An instance of the first {@link ControlGroup}, or {@code null}.
     */
    public ControlGroup findControlGroup(String subsystem) {
        for (ControlGroup group : controlGroups) {
            // The subsystems field is comma-separated. For example, "cpu,cpuacct" matches both
            // "cpu" and "cpuacct", but only as an exact name. The first group in file order wins.
            String[] subsystems = group.subsystems.split(",");
            for (String sub : subsystems) {
                if (sub.equals(subsystem)) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The superclass writes path and content first. The Parcel constructor reads them back
        // through super(in) before reading the list, so this order must stay in step.
        super.writeToParcel(out, flags);
        out.writeTypedList(controlGroups);
    }

    public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
        public Cgroup createFromParcel(Parcel in) {
            return new Cgroup(in);
        }

        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };

    private Cgroup(Parcel in) {
        super(in);
        controlGroups = in.createTypedArrayList(ControlGroup.CREATOR);
    }
}

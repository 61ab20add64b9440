/*
 * Binds a /proc path to its text, read fully at construction, so later accesses all see one
 * snapshot. Subclasses pass their path to the protected constructor and parse content. Parcelling
 * carries the absolute path and the content, so a receiver rebuilds the object from the parcel
 * without reading the file again.
 */
package com.baidu.scenery.process;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Represents a file under `/proc` together with its contents.
 */
public class ProcFile extends File implements Parcelable {
    /**
     * The file contents.
     */
    public final String content;

    /**
     * Joins lines with "\n" and adds no trailing newline: a file of "a\nb\n" yields "a\nb", and an
     * empty file yields "". The reader is closed in finally even when reading throws.
     */
    protected static String readFile(String path) throws IOException {
        BufferedReader r = null;
        try {
            StringBuilder total = new StringBuilder();
            r = new BufferedReader(new FileReader(path));
            String line = r.readLine();
            String prefix = "";
            while (line != null) {
                total.append(prefix).append(line);
                prefix = "\n";
                line = r.readLine();
            }
            return total.toString();
        } finally {
            if (r != null) {
                r.close();
            }
        }
    }

    protected ProcFile(String path) throws IOException {
        super(path);
        content = readFile(path);
    }

    /**
     * Reports the length of the cached content in chars, not the size the filesystem gives for the
     * path.
     */
    @Override
    public long length() {
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The path is written before the content, matching the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getAbsolutePath());
        out.writeString(content);
    }

    public static final Parcelable.Creator<ProcFile> CREATOR
            = new Parcelable.Creator<ProcFile>() {
        public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

    protected ProcFile(Parcel in) {
        super(in.readString());
        content = in.readString();
    }
}

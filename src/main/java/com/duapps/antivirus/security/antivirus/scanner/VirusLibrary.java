package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Base for virus engines. The STATE_ constants use 1 for ready and negative values for failure.
 */
public abstract class VirusLibrary {

    public static String TAG = "VirusLibrary";

    public static int STATE_READY = 1;
    public static int STATE_ERROR= -1;
    public static int STATE_UNAVAILABLE = -2;

    abstract public int updateVirusLibrary(boolean force);

    abstract public void cancel();
    abstract public void startScan(List<String> list, ScanCallback callback);
    abstract public List<ThreatInfo> onThreatsFound(List<ThreatInfo> threats);

    /**
     * Always returns the AvpVirusLibrary implementation.
     */
    public static VirusLibrary create(Context context) {
        return new AvpVirusLibrary(context);
    }

    /**
     * Per-file scan result passed through a parcel; the booleans are stored as bytes, 1 for true
     * and 0 for false.
     */
    static class ScannedItem implements Parcelable {
        boolean malicious;
        boolean suspicious;
        int level;
        String name;
        String path;
        List<ThreatInfo> threats;

        public ScannedItem() {

        }

        protected ScannedItem(Parcel in) {
            malicious = in.readByte() != 0;
            suspicious = in.readByte() != 0;
            level = in.readInt();
            name = in.readString();
            path = in.readString();
            // Threats are read with ThreatInfo.CREATOR and must match the writeTypedList order in
            // writeToParcel.
            threats = in.createTypedArrayList(ThreatInfo.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (malicious ? 1 : 0));
            dest.writeByte((byte) (suspicious ? 1 : 0));
            dest.writeInt(level);
            dest.writeString(name);
            dest.writeString(path);
            dest.writeTypedList(threats);
        }

        public static final Creator<ScannedItem> CREATOR = new Creator<ScannedItem>() {
            @Override
            public ScannedItem createFromParcel(Parcel in) {
                return new ScannedItem(in);
            }

            @Override
            public ScannedItem[] newArray(int size) {
                return new ScannedItem[size];
            }
        };

        public boolean isMalicious() {
            return malicious;
        }

        public boolean isSuspicious() {
            return suspicious;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public List<ThreatInfo> getThreats() {
            return threats;
        }


    }

}

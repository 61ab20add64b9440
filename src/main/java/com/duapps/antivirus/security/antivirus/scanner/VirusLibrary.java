/*
 * An abstract engine for virus scanning with one process-wide instance, plus the parcelable
 * ScannedItem that holds one scanned entry's verdict. Subclasses update the signature library,
 * scan a list of entries with a callback, cancel, and add detail to threat lists.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Base for virus engines. The RESULT_ constants are the outcomes of updateVirusLibrary: 1 for
 * updated, 0 for already up to date, negative values for failure.
 */
public abstract class VirusLibrary {

    public static String TAG = "VirusLibrary";

    public static int RESULT_UPDATED = 1;
    public static int RESULT_UP_TO_DATE = 0;
    public static int RESULT_FAILED = -1;
    public static int RESULT_DEFAULT = -2;

    private static VirusLibrary instance;

    abstract public int updateVirusLibrary(boolean force);

    abstract public void cancel();
    abstract public void startScan(List<String> list, ScanCallback callback);
    abstract public List<ThreatInfo> getThreatInfoDetail(List<ThreatInfo> threats);

    /**
     * Always returns the AvpVirusLibrary implementation, made once: its engine loads asynchronously.
     */
    public static synchronized VirusLibrary getInstance(Context context) {
        // The method is synchronized, so concurrent first calls create a single instance. Later
        // calls ignore their context argument and return the instance made on the first call.
        if (instance == null) {
            instance = new AvpVirusLibrary(context);
        }
        return instance;
    }

    /**
     * Holds one entry's scan verdict: four flags, a level, name, path, an MD5 string and the
     * threats found. It is parceled as four single bytes for the flags, then magicMd5, level,
     * name, path and a typed ThreatInfo list, and the parcel constructor must keep that order.
     */
    static class ScannedItem implements Parcelable {
        boolean malicious;
        boolean suspicious;
        boolean sampleWanted;
        boolean stubbornVirus;
        int level;
        String name;
        String path;
        String magicMd5;
        List<ThreatInfo> threats;

        public ScannedItem() {

        }

        protected ScannedItem(Parcel in) {
            // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
            malicious = in.readByte() != 0;
            suspicious = in.readByte() != 0;
            sampleWanted = in.readByte() != 0;
            stubbornVirus = in.readByte() != 0;
            magicMd5 = in.readString();
            level = in.readInt();
            name = in.readString();
            path = in.readString();
            // createTypedArrayList returns null when a null list was written, so threats may be
            // null after unparceling.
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
            dest.writeByte((byte) (sampleWanted ? 1 : 0));
            dest.writeByte((byte) (stubbornVirus ? 1 : 0));
            dest.writeString(magicMd5);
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

        public boolean isSampleWanted() {
            return sampleWanted;
        }

        public boolean isStubbornVirus() {
            return stubbornVirus;
        }

        public String getMagicMd5() {
            return magicMd5;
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

        /**
         * Returns the list held by the item, which may be null.
         */
        public List<ThreatInfo> getThreats() {
            return threats;
        }


    }

}

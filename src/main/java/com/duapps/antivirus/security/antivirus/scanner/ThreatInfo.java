/*
 * A parcelable description of one detected threat: a name, a level, several string lists and a
 * description. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must change together. The aliases and variants lists are only parceled; no
 * getter exposes them.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ThreatInfo implements Parcelable {
    String name;
    int level;
    /**
     * Lists start empty on a new instance, but setKeys can store null. A null list is written to
     * the parcel as null and comes back as null from createStringArrayList, so readers such as the
     * result items' getSuggestion check for null.
     */
    List<String> keys = new ArrayList<>();
    List<String> tags = new ArrayList<>();
    List<String> aliases = new ArrayList<>();
    List<String> variants = new ArrayList<>();
    List<String> extras = new ArrayList<>();
    String description;

    public ThreatInfo() {
    }

    protected ThreatInfo(Parcel in) {
        name = in.readString();
        level = in.readInt();
        keys = in.createStringArrayList();
        tags = in.createStringArrayList();
        aliases = in.createStringArrayList();
        variants = in.createStringArrayList();
        extras = in.createStringArrayList();
        description = in.readString();
    }

    public static final Creator<ThreatInfo> CREATOR = new Creator<ThreatInfo>() {
        @Override
        public ThreatInfo createFromParcel(Parcel in) {
            return new ThreatInfo(in);
        }

        @Override
        public ThreatInfo[] newArray(int size) {
            return new ThreatInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns the extras list; there is no separate behaviors field.
     */
    public List<String> getBehaviors() {
        return extras;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeStringList(keys);
        dest.writeStringList(tags);
        dest.writeStringList(aliases);
        dest.writeStringList(variants);
        dest.writeStringList(extras);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

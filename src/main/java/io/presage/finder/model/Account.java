package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account name and type, parcelled and rendered as JSON under the "name" and "type" keys.
 */
public class Account implements IFinderResult {

    private String name;
    private String type;

    public Account(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads name then type, so this write order must stay in step with it.
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            String name = source.readString();
            String type = source.readString();
            return new Account(name, type);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @Override
    public String toJson() {
        // A null field leaves its key out of the JSON rather than writing null.
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            json.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}

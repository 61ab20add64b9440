package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of results under one type string. That string decides how the parcel is read back:
 * "apps", "android_accounts" and "ips" map to App, Account and Ip.
 */
public class CollectionFinderResult implements IFinderResult {

    private String type;
    private List<IFinderResult> results;

    public CollectionFinderResult(String type) {
        this.type = type;
        this.results = new ArrayList<>();
    }

    public void addResult(IFinderResult result) {
        this.results.add(result);
    }

    /**
     * Keeps the given list itself, so later addResult calls add to the caller's list.
     */
    public void setResults(List<IFinderResult> results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // The typed list carries a count and each element's fields but no class names. Every entry
        // must therefore be of the class the type string selects.
        dest.writeTypedList(this.results);
    }

    public static final Parcelable.Creator<CollectionFinderResult> CREATOR = new Parcelable.Creator<CollectionFinderResult>() {
        @Override
        public CollectionFinderResult createFromParcel(Parcel source) {
            String type = source.readString();
            CollectionFinderResult mCollectionFinderResult = new CollectionFinderResult(type);
            List<IFinderResult> results = new ArrayList<>();
            // Any other type reads no list and leaves the results empty. The "ips" case is last,
            // so it needs no break.
            switch (type) {
                case "apps":
                    List<App> appList = source.createTypedArrayList(App.CREATOR);
                    for (App app : appList) {
                        results.add(app);
                    }
                    break;
                case "android_accounts":
                    List<Account> accountList = source.createTypedArrayList(Account.CREATOR);
                    for (Account account : accountList) {
                        results.add(account);
                    }
                    break;
                case "ips":
                    List<Ip> ipList = source.createTypedArrayList(Ip.CREATOR);
                    for (Ip ip : ipList) {
                        results.add(ip);
                    }
            }
            mCollectionFinderResult.setResults(results);
            return mCollectionFinderResult;
        }

        @Override
        public CollectionFinderResult[] newArray(int size) {
            return new CollectionFinderResult[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray content = new JSONArray();
            // Each element's JSON string is parsed back so it nests as an object, not an escaped
            // string. The type itself is not written.
            for (IFinderResult result : results) {
                JSONObject resultJSON = new JSONObject(result.toJson());
                content.put(resultJSON);
            }
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

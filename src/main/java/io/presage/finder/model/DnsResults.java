package io.presage.finder.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.presage.finder.IFinderResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of DnsResult entries, parcelled as a typed list and rendered under "tasks".
 */
public class DnsResults implements IFinderResult {

    private List<DnsResult> tasks;

    public DnsResults(List<DnsResult> tasks) {
        this.tasks = tasks;
    }

    /**
     * Reads what writeToParcel writes: a count, then each entry through DnsResult.CREATOR.
     */
    protected DnsResults(Parcel in) {
        this.tasks = in.createTypedArrayList(DnsResult.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tasks);
    }

    public static final Parcelable.Creator<DnsResults> CREATOR = new Parcelable.Creator<DnsResults>() {
        @Override
        public DnsResults createFromParcel(Parcel source) {
            return new DnsResults(source);
        }

        @Override
        public DnsResults[] newArray(int size) {
            return new DnsResults[size];
        }
    };

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray tasksJson = new JSONArray();
            // Writing at index i keeps the JSON array in list order. An empty list gives "tasks":
            // [].
            for (int i = 0; i < tasks.size(); i++) {
                tasksJson.put(i, new JSONObject(tasks.get(i).toJson()));
            }
            json.put("tasks", tasksJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}

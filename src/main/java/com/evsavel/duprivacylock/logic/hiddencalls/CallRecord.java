/*
 * Models one call as a date, duration and type, and converts to and from JSON with JsonFileStore.
 * Because it extends ContactInfo it also carries a name and path, which toJson does not write.
 * ContactCallLog sorts records by setup and files them by getType.
 */
package com.evsavel.duprivacylock.logic.hiddencalls;

import android.content.Context;

import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.json.JsonSerializable;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;
import com.evsavel.duprivacylock.logic.vault.model.FileItem;

import org.json.JSONObject;

public class CallRecord extends ContactInfo implements FileItem, JsonSerializable {
    private long date = 0;
    private Context context = null;
    private long duration = 0;
    private int type = 0;

    public CallRecord() {
        this.context = AppLogic.getContext();
        initRecord();
    }

    private void initRecord() {
    }

    /**
     * Returns the stored date; ContactCallLog sorts and trims by this value.
     */
    public long setup() {
        return this.date;
    }

    /**
     * Returns the duration field, not the date.
     */
    public long getDate() {
        return this.duration;
    }

    public int getType() {
        return this.type;
    }

    public JSONObject toJson() {
        JSONObject js = new JSONObject();
        JsonFileStore.putValue(js, "date", Long.valueOf(this.date));
        JsonFileStore.putValue(js, "duration", Long.valueOf(this.duration));
        JsonFileStore.putValue(js, "type", Integer.valueOf(this.type));
        return js;
    }

    /**
     * Each getValue call passes the current field as its default, and a null object leaves all
     * three fields unchanged.
     */
    public void fromJson(JSONObject js) {
        if (js != null) {
            this.date = JsonFileStore.getValue(js, "date", Long.valueOf(this.date)).longValue();
            this.duration = JsonFileStore.getValue(js, "duration", Long.valueOf(this.duration)).longValue();
            this.type = JsonFileStore.getValue(js, "type", Integer.valueOf(this.type)).intValue();
        }
    }

    /**
     * The parameter named setup is stored as the call date.
     */
    public void setDate(long setup) {
        this.date = setup;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setType(int type) {
        this.type = type;
    }
}

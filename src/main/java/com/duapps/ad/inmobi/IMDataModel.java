/*
 * Parses an ad response JSON into a list of IMData entries and carries the model across Android
 * parcels. The JSON constructor fills the list only when the response's sId equals the given sid
 * and the first element of "list" holds an "ads" array. writeToParcel and the Parcel constructor
 * must keep their fields in the same order.
 */
package com.duapps.ad.inmobi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMDataModel implements Parcelable{
	
	 public static final String LOGID = "logId";
	 public static final String SID = "sId";
	 public static final String STYPE = "sType";
	 public static final String LIST = "list";
	 public static final String ADS = "ads";
	
	public String license;
	public String logId;
	public int sid;
	public String sType;
	public long ts;

	public IMDataModel() {
		
	}
	
	public final List<IMData> list = new ArrayList<IMData>();

	public IMDataModel(String license, int sid, String sType, String jsonString, long ts) throws JSONException{
		this(license,sid,sType,new JSONObject(jsonString),ts);
	}
	
	/**
	 * <p>
	 *     将JSON数据解析成Data Model
	 * </p>
	 * @param json
	 * @param sid
	 */
	public IMDataModel(String license, int sid, String sType, JSONObject json, long ts){
		this.license = license;
		this.sid = sid;
		this.sType = sType;
		this.ts = ts;
		//检查数据的有效性
		if(json == null || sid != json.optInt(SID)){
			return;
		}

		logId = json.optString(LOGID);
		JSONArray jsonArray = json.optJSONArray(LIST);
		
		if(jsonArray == null || jsonArray.length() == 0){
			return;
		}
		JSONObject dataJson = jsonArray.optJSONObject(0);
		if(dataJson == null){
			return;
		}
		JSONArray adList = dataJson.optJSONArray(ADS);
		if(adList == null){
			return;
		}
		// With three ads, indexes 0, 1 and 2 are passed, each with the whole dataJson rather than
		// a single ad object.
		for (int i = 0; i < adList.length(); i++) {
			list.add(new IMData(license,sid,sType,logId,i,dataJson,ts));
		}
	}

	public static final Creator<IMDataModel> CREATOR = new IMDataModelCreator();

	IMDataModel(Parcel parcel) {
		license = parcel.readString();
		logId = parcel.readString();
		sid = parcel.readInt();
		sType = parcel.readString();
		ts = parcel.readLong();
		// Fills the final list in place, and the read order here mirrors writeToParcel.
		parcel.readTypedList(list, IMData.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(license);
		parcel.writeString(logId);
		parcel.writeInt(sid);
		parcel.writeString(sType);
		parcel.writeLong(ts);
		parcel.writeTypedList(list);
	}
}

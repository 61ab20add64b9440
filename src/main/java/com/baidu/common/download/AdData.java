/*
 * Holds one ad's fields, filled either from one item of a server JSON response or directly through
 * the local constructors, and moves it between components as a Parcel. The JSON constructor reads
 * the flat fields first and takes the first url and id from each image array. It then splits a
 * pipe-joined shortDesc. Last, it parses the defDescription and description strings as JSON, and
 * their description and materials entries overwrite the subtitle, provided text, click and media
 * fields. writeToParcel and the Parcel constructor must keep the same field order. isDefaultScreen
 * and isInstallShortCut derive display choices from the parsed media urls.
 */
package com.baidu.common.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both Parcelable and Serializable; a new field must be added to writeToParcel and the Parcel
 * constructor at the same position, while Java serialization picks up every non-static,
 * non-transient field by itself.
 */
public class AdData implements Parcelable, java.io.Serializable{
	public long id;
	public String logId;//请求广告时的logid
	public String title;
	public String shortDesc;
	public String description;
	public String defDescription;
	public String pkgName;
	public String source;
	public String adUrl;
	public int openType;//点击行为
	/**
	 * Defaults to 4.5 when the JSON item has no "pts"; the double read from JSON is narrowed to
	 * float.
	 */
	public float pts;
	public int adType;//样式
	public String contentRating;
	public int label;
	public int preClick;
	public String buttonDes;
	/**
	 * Defaults to 120 when the JSON item has no "cacheTime".
	 */
	public long cacheTime;
	public String imageUrl;//小图片
	public String iconUrl;//customIcons
	public String bigImageUrl;//大图URL
	/**
	 * Image ids come from the first object in their JSON array, or 0 when there is none; the
	 * matching urls default to an empty string in the same case.
	 */
	public long bigImageId;
	public String videoImageUrl;
	public long videoImageId;
	public String gifImageUrl;//动图URL
	public long gifImageId;
	/**
	 * First set from the second pipe part of shortDesc, then replaced by a "shortDescTitle"
	 * description entry when one exists.
	 */
	public String subDesc; //<shortDesc>shortTitle|shortDescTitle|providedText</shortDesc>;
	public int pageIndex;//广告页位置
	public int adPosition;//广告位置
	public int sid;
	/**
	 * Third pipe part of shortDesc, replaced by a "providedText" description entry when one
	 * exists.
	 */
	public String providedText;
	public String smallGifUrl;
	/**
	 * No constructor here fills this except the Parcel one, which carries it through unchanged.
	 */
	public String smallGifPath;
	public String smallVideoUrl;
	/** Media of the full-screen detail page and the desktop shortcut image (materials). */
	public String fullScreenImageUrl;
	public String fullScreenGifUrl;
	public String fullScreenVideoUrl;
	public String shortCutImageUrl;
	/** What a scenery popup's button opens ("usedefault": the recommended app) and its text's format. */
	public String clickUrl;
	public String contentFormat;

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(logId);
		out.writeString(title);
		out.writeString(shortDesc);
		out.writeString(description);
		out.writeString(defDescription);
		out.writeString(pkgName);
		out.writeString(source);
		out.writeString(adUrl);
		out.writeInt(openType);;
		out.writeFloat(pts);
		out.writeInt(adType);
		out.writeString(contentRating);
		out.writeInt(label);
		out.writeInt(preClick);
		out.writeString(buttonDes);
		out.writeLong(cacheTime);
		out.writeString(imageUrl);
		out.writeString(iconUrl);
		out.writeString(bigImageUrl);
		out.writeLong(bigImageId);
		out.writeString(videoImageUrl);
		out.writeLong(videoImageId);
		out.writeString(gifImageUrl);
		out.writeLong(gifImageId);
		out.writeByte((byte) (isLocal ? 1 : 0));
		out.writeInt(adPosition);
		out.writeString(subDesc);
		out.writeInt(sid);
		out.writeInt(pageIndex);
		out.writeString(providedText);
		out.writeString(smallGifUrl);
		out.writeString(smallGifPath);
		out.writeString(smallVideoUrl);
		out.writeString(fullScreenImageUrl);
		out.writeString(fullScreenGifUrl);
		out.writeString(fullScreenVideoUrl);
		out.writeString(shortCutImageUrl);
		out.writeString(clickUrl);
		out.writeString(contentFormat);
	}

	/**
	 * The JSON constructor never sets this, so only the local constructors and the Parcel can make
	 * it true.
	 */
	public boolean isLocal = false;
	/**
	 * Required by the Parcelable contract; the framework uses it to rebuild single AdData objects
	 * and arrays from a Parcel.
	 */
	public static final Creator<AdData> CREATOR = new Creator<AdData>() {
		@Override
		public AdData createFromParcel(Parcel in) {
			return new AdData(in);
		}

		@Override
		public AdData[] newArray(int size) {
			return new AdData[size];
		}
	};
	
	/**
	 * Mirrors writeToParcel read for read; a string written as null comes back as null.
	 */
	protected AdData(Parcel in) {
		id = in.readLong();
		logId = in.readString();
		title = in.readString();
		shortDesc = in.readString();
		description = in.readString();
		defDescription = in.readString();
		pkgName = in.readString();
		source = in.readString();
		adUrl = in.readString();
		openType = in.readInt();
		pts = in.readFloat();
		adType = in.readInt();
		contentRating = in.readString();
		label = in.readInt();
		preClick = in.readInt();
		buttonDes = in.readString();
		cacheTime = in.readLong();
		imageUrl = in.readString();
		iconUrl = in.readString();
		bigImageUrl = in.readString();
		bigImageId = in.readLong();
		videoImageUrl = in.readString();
		videoImageId = in.readLong();
		gifImageUrl = in.readString();
		gifImageId = in.readLong();
		// Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
		isLocal = in.readByte() != 0;
		adPosition = in.readInt();
		subDesc = in.readString();
		sid = in.readInt();
		pageIndex = in.readInt();
		providedText = in.readString();
		
		smallGifUrl = in.readString();
		smallGifPath = in.readString();
		smallVideoUrl = in.readString();
		fullScreenImageUrl = in.readString();
		fullScreenGifUrl = in.readString();
		fullScreenVideoUrl = in.readString();
		shortCutImageUrl = in.readString();
		clickUrl = in.readString();
		contentFormat = in.readString();
	}
	
	/**
	 * Builds an ad without a server response; logId is fixed to "directflow", and fields not
	 * passed keep Java defaults (null strings, zero numbers).
	 */
	public AdData(boolean isLocal, int pageIndex, int adPosition, String shortDesc, String subDesc, int sid, String pkgName, String title) {
		this.isLocal = isLocal;
		this.adPosition = adPosition;
		this.pageIndex = pageIndex;
		this.shortDesc = shortDesc;
		this.subDesc = subDesc;
		this.pkgName = pkgName;
		this.sid = sid;
		this.title = title;
		this.logId = "directflow";
	}
	
	/**
	 * Adds button text, provided text and id on top of the eight-argument constructor; the int id
	 * widens to the long field.
	 */
	public AdData(boolean isLocal, int pageIndex, int adPosition, String shortDesc, String subDesc, int sid, String pkgName, String title, String btnDesc, String providedText, int id) {
		this(isLocal, pageIndex, adPosition, shortDesc, subDesc, sid, pkgName, title);
		this.buttonDes = btnDesc;
		this.providedText = providedText;
		this.id = id;
	}
	/**
	 * Missing strings become empty strings and missing numbers become 0, except pts and cacheTime,
	 * which have their own defaults.
	 */
	public AdData(JSONObject res, String logId, int sid) {
		this.logId = logId;
		this.sid = sid;
		id = res.optLong("id");
		title = res.optString("title");
		shortDesc = res.optString("shortDesc");
        description = res.optString("description");
        pkgName = res.optString("pkg");
        source = res.optString("source");
        adUrl = res.optString("adUrl");
        openType = res.optInt("openType");;
        pts = (float) res.optDouble("pts", 4.5f);
        adType = res.optInt("adType");
        contentRating = res.optString("contentRating");
        label = res.optInt("label");
        preClick = res.optInt("preClick");
        buttonDes = res.optString("buttonDes");
        cacheTime = res.optLong("cacheTime", 120);

        // Each media array contributes only its first JSON object; "images" and "customIcons" give
        // a url but no id.
        JSONArray images = res.optJSONArray("images");
        imageUrl = firstUrl(images);

        JSONArray bigImages = res.optJSONArray("bigImages"); 
        bigImageUrl = firstUrl(bigImages);
  		bigImageId = firstId(bigImages);

		JSONArray videoImages = res.optJSONArray("videoImages");
		videoImageUrl = firstUrl(videoImages);
		videoImageId = firstId(videoImages);
		
		JSONArray gifImages = res.optJSONArray("gifImages");
		gifImageUrl = firstUrl(gifImages);
		gifImageId = firstId(gifImages);

        JSONArray icons = res.optJSONArray("customIcons");
        iconUrl = firstUrl(icons);
        // A pipe-joined shortDesc is split: "A|B|C" gives shortDesc A, subDesc B and providedText
        // C; "A|B" gives A and B; any other count, such as "A|B|C|D", leaves shortDesc whole.
        // String.split drops trailing empty parts, so "A|B|" is handled as two parts.
        if (!TextUtils.isEmpty(shortDesc) && shortDesc.contains("|")) {
        	String[] array = shortDesc.split("\\|");
        	if (array.length == 3) {
        		shortDesc = array[0];
        		subDesc = array[1];
        		providedText = array[2];
        	} else if (array.length == 2) {
        		shortDesc = array[0];
        		subDesc = array[1];
        	}
        }
        // defDescription is parsed before description, so when both define the same name, the
        // value from description wins; both override the values split from shortDesc.
        defDescription = res.optString("defDescription");
        // optString returns an empty string, not null, for a missing key, so an absent value
        // reaches the JSONObject constructor and throws; the exception is only printed, and fields
        // set by earlier steps stay as they were.
        if (defDescription != null){
        	try {
				JSONObject defDescriptionJson = new JSONObject(defDescription);
				parseDescription(defDescriptionJson);
				parseMaterials(defDescriptionJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        description = res.optString("description");
        if (description != null){
        	try {
				JSONObject descriptionJson = new JSONObject(description);
				parseDescription(descriptionJson);
				parseMaterials(descriptionJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}

	/** The detail page is the default half screen unless the ad has full-screen media. */
	public boolean isDefaultScreen() {
		return TextUtils.isEmpty(fullScreenImageUrl) && TextUtils.isEmpty(fullScreenGifUrl)
				&& TextUtils.isEmpty(fullScreenVideoUrl);
	}

	/** The ad offers a desktop shortcut (it has a shortcut image). */
	public boolean isInstallShortCut() {
		return !TextUtils.isEmpty(shortCutImageUrl);
	}

	/**
	 * Only entries named "shortDescTitle", "providedText", "clickUrl" and "contentFormat" are used; a later entry with the same
	 * name wins.
	 */
	private void parseDescription(JSONObject jsonObj) {
		if (jsonObj == null) {
			return;
		}
		// Expects a "description" array of {name, value} objects; a missing or empty array leaves
		// every field untouched.
		JSONArray descriptions = jsonObj.optJSONArray("description");
		if (descriptions == null || descriptions.length() == 0) {
			return;
		}
		int length = descriptions.length();
		for (int i = 0; i < length; i++) {
			// Elements that are not JSON objects, or whose name is empty, are skipped without
			// stopping the loop.
			JSONObject desc = descriptions.optJSONObject(i);
			if (desc == null) {
				continue;
			}

			String name = desc.optString("name");
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			if ("shortDescTitle".equals(name)) {
				// A matching entry without "value" sets the field to an empty string, replacing
				// any earlier value.
				subDesc = desc.optString("value");
			} else if ("providedText".equals(name)) {
				providedText = desc.optString("value");
			} else if ("clickUrl".equals(name)) {
				clickUrl = desc.optString("value");
			} else if ("contentFormat".equals(name)) {
				contentFormat = desc.optString("value");
			}
		}
	}
	
	/**
	 * Takes "fileFullUrl" from the value object of materials named "smallGifUrl",
	 * "smallVideoUrl", "fullScreenImageUrl", "fullScreenGifUrl", "fullScreenVideoUrl" or
	 * "shortCutImageUrl"; other names are ignored.
	 */
	private void parseMaterials(JSONObject jsonObj) {
		if (jsonObj == null) {
			return;
		}
		// Expects a "materials" array of objects shaped {name, value: {fileFullUrl}}; without it
		// nothing changes.
		JSONArray materials = jsonObj.optJSONArray("materials");
		if (materials == null || materials.length() == 0) {
			return;
		}
		int length = materials.length();
		for (int i = 0; i < length; i++) {
			JSONObject material = materials.optJSONObject(i);
			if (material == null) {
				continue;
			}
			String name = material.optString("name");
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			// For the two small media names, a missing value object keeps the previous url, while
			// the full-screen and shortcut names below reset theirs to null.
			if ("smallGifUrl".equals(name)) {
				JSONObject value = material.optJSONObject("value");
				if (value != null) {
					smallGifUrl = value.optString("fileFullUrl");
				}
			} else if ("smallVideoUrl".equals(name)) {
				JSONObject value = material.optJSONObject("value");
				if (value != null) {
					smallVideoUrl = value.optString("fileFullUrl");
				}
			} else if (name.equals("fullScreenImageUrl") || name.equals("fullScreenGifUrl")
					|| name.equals("fullScreenVideoUrl") || name.equals("shortCutImageUrl")) {
				JSONObject value = material.optJSONObject("value");
				// A null value object gives a null url, and an object without fileFullUrl gives an
				// empty string; isDefaultScreen and isInstallShortCut treat both as absent.
				String url = value == null ? null : value.optString("fileFullUrl");
				if ("fullScreenImageUrl".equals(name)) {
					fullScreenImageUrl = url;
				} else if ("fullScreenGifUrl".equals(name)) {
					fullScreenGifUrl = url;
				} else if ("fullScreenVideoUrl".equals(name)) {
					fullScreenVideoUrl = url;
				} else {
					shortCutImageUrl = url;
				}
			}
		}
	}

	/**
	 * Returns the "url" of the first element that is a JSON object, skipping other elements; a
	 * null array, an empty one or one without objects gives an empty string, as does a first
	 * object without "url".
	 */
	private String firstUrl(JSONArray images) {
		String value = "";
		if (images != null) {
			int len = images.length();
			for (int i = 0; i < len; ++i)  {
				JSONObject image = images.optJSONObject(i);
				if (image != null) {
					value = image.optString("url", "");
					break;
				}
			}
		}
		return value;
	}

	/**
	 * Same scan as firstUrl but returns that object's "id", or 0 when there is no such object or
	 * it has no id; for ["x", {"id":7,"url":"u"}] firstId gives 7 and firstUrl gives "u".
	 */
	private long firstId(JSONArray images) {
		long value = 0;
		if (images != null) {
			int len = images.length();
			for (int i = 0; i < len; ++i)  {
				JSONObject image = images.optJSONObject(i);
				if (image != null) {
					value = image.optLong("id", 0);
					break;
				}
			}
		}
		return value;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\tid=").append(id).append("\n");
		builder.append("\ttitle=").append(title).append("\n");
		builder.append("\tshortDesc=").append(shortDesc).append("\n");
		builder.append("\tdescription=").append(description).append("\n");
		builder.append("\tdefdescription=").append(defDescription).append("\n");
		builder.append("\tpkgName=").append(pkgName).append("\n");
		builder.append("\tsource=").append(source).append("\n");
		builder.append("\tadUrl=").append(adUrl).append("\n");
		builder.append("\topenType=").append(openType).append("\n");
		builder.append("\tpts=").append(pts).append("\n");
		builder.append("\tadType=").append(adType).append("\n");
		builder.append("\tcontentRating=").append(contentRating).append("\n");
		builder.append("\tlabel=").append(label).append("\n");
		builder.append("\tpreClick=").append(preClick).append("\n");
		builder.append("\tbuttonDes=").append(buttonDes).append("\n");
		builder.append("\tcacheTime=").append(cacheTime).append("\n");
		builder.append("\timageUrl=").append(imageUrl).append("\n");
		builder.append("\tbigImageUrl=").append(bigImageUrl).append("\n");
		builder.append("\tbigImageId=").append(bigImageId).append("\n");
		builder.append("\tvideoImageUrl=").append(videoImageUrl).append("\n");
		builder.append("\tvideoImageId=").append(videoImageId).append("\n");
		builder.append("\tsmallGifUrl=").append(smallGifUrl).append("\n");
		builder.append("\tsmallGifPath=").append(smallGifPath).append("\n");
		builder.append("\tsmallVideoUrl=").append(smallVideoUrl).append("\n");
		builder.append("\tgifImageId=").append(gifImageId).append("\n");
		builder.append("\ticonurl=").append(iconUrl).append("\n");
		builder.append("\tlogId=").append(logId).append("\n");
		builder.append("\tlocal=").append(isLocal).append("\n");
		return builder.toString();
	}
}

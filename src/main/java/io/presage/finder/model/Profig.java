package io.presage.finder.model;

import android.os.Parcel;

import io.presage.finder.IFinderResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and settings profile, parcelled and rendered as JSON. toJson calls device.toJson and,
 * through it, screen.toJson directly, so both must be set first.
 */
public class Profig implements IFinderResult {

    private boolean enabled;
    private String timezone;
    private String aaid;
    private String languageCode;
    private String countryCode;
    private boolean installUnknownSources;
    private Boolean aaidOptin;
    private Profig.Device device;
    private boolean fakeAaid;
    private boolean rooted;
    private String packageName;

    /**
     * aaidOptin starts null so that "not known" stays apart from true and false.
     */
    public Profig() {
        this.enabled = false;
        this.installUnknownSources = false;
        this.aaidOptin = null;
        this.fakeAaid = false;
        this.rooted = false;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setInstallUnknownSources(boolean installUnknownSources) {
        this.installUnknownSources = installUnknownSources;
    }

    public void setAaidOptin(Boolean aaidOptin) {
        this.aaidOptin = aaidOptin;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setFakeAaid(boolean fakeAaid) {
        this.fakeAaid = fakeAaid;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    /**
     * Sets the same defaults as the no-argument constructor, then overwrites every field but
     * enabled from the parcel.
     */
    protected Profig(Parcel in) {
        this.enabled = false;
        this.installUnknownSources = false;
        this.aaidOptin = null;
        this.fakeAaid = false;
        this.rooted = false;

        this.timezone = in.readString();
        this.aaid = in.readString();
        this.languageCode = in.readString();
        this.countryCode = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads as true. The field order
        // must match writeToParcel exactly.
        this.installUnknownSources = in.readByte() != 0;
        // readValue and writeValue keep a null Boolean as null, which a single byte could not.
        this.aaidOptin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // writeParcelable records the class name with the object, and the class loader lets that
        // class be found on read. A null device reads back as null.
        this.device = in.readParcelable(Device.class.getClassLoader());
        this.fakeAaid = in.readByte() != 0;
        this.rooted = in.readByte() != 0;
        this.packageName = in.readString();
    }

    public static final Creator<Profig> CREATOR = new Creator<Profig>() {
        @Override
        public Profig createFromParcel(Parcel in) {
            return new Profig(in);
        }

        @Override
        public Profig[] newArray(int size) {
            return new Profig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timezone);
        dest.writeString(this.aaid);
        dest.writeString(this.languageCode);
        dest.writeString(this.countryCode);
        dest.writeByte((byte) (this.installUnknownSources ? 1 : 0));
        dest.writeValue(this.aaidOptin);
        dest.writeParcelable(this.device, flags);
        dest.writeByte((byte) (this.fakeAaid ? 1 : 0));
        dest.writeByte((byte) (this.rooted ? 1 : 0));
        dest.writeString(this.packageName);
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("timezone", this.timezone);
            json.put("aaid", this.aaid);
            json.put("language_code", this.languageCode);
            json.put("country_code", this.countryCode);
            json.put("install_unknown_sources", this.installUnknownSources);
            // A null aaidOptin leaves this key out of the JSON.
            json.put("aaid_optin", this.aaidOptin);
            json.put("device", new JSONObject(this.device.toJson()));
            json.put("fake_aaid", this.fakeAaid);
            json.put("rooted", this.rooted);
            json.put("package", this.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Hardware and runtime details, nested under "device" in Profig's JSON.
     */
    public static class Device implements IFinderResult {
        private String name;
        private Profig.Screen screen;
        private String osVersion;
        private String vmName;
        private String phoneArch;
        private String vmVersion;

        public Device() {
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScreen(Screen screen) {
            this.screen = screen;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setVmName(String vmName) {
            this.vmName = vmName;
        }

        public void setPhoneArch(String phoneArch) {
            this.phoneArch = phoneArch;
        }

        public void setVmVersion(String vmVersion) {
            this.vmVersion = vmVersion;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // The screen is written with its class name, matching readParcelable in
            // Device(Parcel).
            dest.writeParcelable(this.screen, flags);
            dest.writeString(this.osVersion);
            dest.writeString(this.vmName);
            dest.writeString(this.phoneArch);
            dest.writeString(this.vmVersion);
        }

        protected Device(Parcel in) {
            this.name = in.readString();
            this.screen = in.readParcelable(Screen.class.getClassLoader());
            this.osVersion = in.readString();
            this.vmName = in.readString();
            this.phoneArch = in.readString();
            this.vmVersion = in.readString();
        }

        public static final Creator<Device> CREATOR = new Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel in) {
                return new Device(in);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };

        @Override
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("name", this.name);
                // Requires screen to be set.
                json.put("screen", new JSONObject(this.screen.toJson()));
                json.put("os_version", this.osVersion);
                json.put("vm_name", this.vmName);
                json.put("phone_arch", this.phoneArch);
                json.put("vm_version", this.vmVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    /**
     * Screen size and density. A value of -1 in every field marks a screen whose size was never
     * given.
     */
    public static class Screen implements IFinderResult{
        private int width;
        private int height;
        private float density;

        public Screen() {
            this.width = -1;
            this.height = -1;
            this.density = -1;
        }

        public Screen(int width, int height, float density) {
            this.width = width;
            this.height = height;
            this.density = density;
        }

        protected Screen(Parcel in) {
            this.width = in.readInt();
            this.height = in.readInt();
            this.density = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Width, height and density in this order, matching Screen(Parcel).
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeFloat(this.density);
        }

        public static final Creator<Screen> CREATOR = new Creator<Screen>() {
            @Override
            public Screen createFromParcel(Parcel in) {
                return new Screen(in);
            }

            @Override
            public Screen[] newArray(int size) {
                return new Screen[size];
            }
        };

        @Override
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("width", this.width);
                json.put("height", this.height);
                json.put("density", this.density);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }
}

/*
 * Describes one phone-state event (state code, number, flag and creation time) and carries it
 * between components as a Parcelable. Static state shared by all instances holds a filter switch,
 * an active package name and a list of number+state keys already seen. isFilteredCall reads and
 * grows that list; clearRecentCalls empties it and records the time, so that a ringing event
 * shortly after a clear is dropped. Parceling also writes and reads the two static values, so
 * unparceling any message overwrites them process-wide.
 */
package com.renrelix.fsdk.callmonitor.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.Config;

import java.util.Vector;

public class CallMessage implements Parcelable {
    /**
     * Rebuilds instances through the package-level constructor when a Parcel is read.
     */
    public static final Creator CREATOR = new CallMessageCreator();
    private static String activePkg = null;
    private static boolean callFilterEnabled;
    /**
     * Keys are formed by appending the state code to the number, e.g. number 555 in state 1 gives
     * "5551". The list grows until clearRecentCalls.
     */
    private static volatile Vector recentCalls = new Vector();
    /**
     * Set to 0 idle, 1 ringing or 2 off-hook when built from a telephony state string.
     * isFilteredCall also lets state 3 start a new sequence.
     */
    public int callState;
    public boolean flagged = false;
    /**
     * Time in ms of the last clearRecentCalls. 0 means never cleared, which turns off the
     * post-clear ringing suppression.
     */
    private static long lastClearTime;
    public String phoneNumber;
    private long timestamp;

    /**
     * Fields are read in exactly the order writeToParcel writes them, so any change must be
     * mirrored there. The last two reads assign static fields, so each unparcel replaces the
     * process-wide filter flag and active package.
     */
    private CallMessage(Parcel parcel) {
        this.timestamp = parcel.readLong();
        this.flagged = parcel.readByte() != 0;
        this.callState = parcel.readInt();
        this.phoneNumber = parcel.readString();
        callFilterEnabled = parcel.readByte() != 0;
        activePkg = parcel.readString();
    }

    /**
     * The extra byte only gives this constructor a distinct signature, so that CallMessageCreator
     * in the same package can reach the private one.
     */
    CallMessage(Parcel parcel, byte unused) {
        this(parcel);
    }

    public CallMessage() {
        this.timestamp = System.currentTimeMillis();
    }

    public CallMessage(int callState, String number, boolean callFlagged) {
        this.timestamp = System.currentTimeMillis();
        this.callState = callState;
        this.flagged = callFlagged;
        this.phoneNumber = number;
    }

    /**
     * Unrecognised state strings, including null, leave callState at its default 0, the same value
     * as idle.
     */
    public CallMessage(String state, String number) {
        this.timestamp = System.currentTimeMillis();
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            this.callState = 0;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            this.callState = 1;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            this.callState = 2;
        }
        this.phoneNumber = number;
    }

    public static void setActivePkg(String pkg) {
        activePkg = pkg;
    }

    public static void setCallFilterEnabled(boolean enabled) {
        callFilterEnabled = enabled;
    }

    // Returns true when the message should be ignored: no known number, a duplicate
    // number/state pair, or a ringing event arriving too soon after the list was cleared.
    public static boolean isFilteredCall(CallMessage callMessage) {
        boolean filtered;
        int i;
        // On this one device model an empty number is filtered at once, before the Config fallback
        // is tried.
        if (TextUtils.isEmpty(callMessage.phoneNumber) && Build.MODEL.equals("F3216")) {
            return true;
        }
        // i acts as a flag: 1 when a usable number exists, 0 when none does, and 0 leads to
        // filtering.
        if (!TextUtils.isEmpty(callMessage.phoneNumber)) {
            i = 1;
        } else {
            // An empty number is replaced on the message itself by Config.INSTANCE.text when that
            // text is non-empty, so the substituted number becomes part of the key.
            String text = Config.INSTANCE.text;
            if (TextUtils.isEmpty(text)) {
                i = 0;
            } else {
                callMessage.phoneNumber = text;
                i = 1;
            }
        }
        if (i != 0) {
            new StringBuilder(" isFilterCallMessage sFilterArray size ").append(recentCalls.size()).append(" callState : ").append(callMessage.callState);
            // With an empty list, only states 1 and 3 go on to keying; any other state returns
            // true. Example: empty list and state 2 gives filtered.
            if (recentCalls.size() != 0 || callMessage.callState == 1 || callMessage.callState == 3) {
                if (recentCalls.size() == 0 && callMessage.callState == 1) {
                    long abs = Math.abs(System.currentTimeMillis() - lastClearTime);
                    new StringBuilder("isFilterCallMessage sBeforeTime ").append(lastClearTime).append(" interval ").append(abs);
                    // Drops a ringing event that would start a new sequence within 7.5 s of the
                    // last clear; e.g. a ring 3000 ms after clearRecentCalls returns true. abs
                    // also covers a clock that moved backwards.
                    if (lastClearTime != 0 && abs < 7500) {
                        return true;
                    }
                }
                // The first time a number/state pair is seen, it is added and the call returns
                // false. Any repeat, such as a second ringing for the same number, returns true
                // until the list is cleared.
                String key = callMessage.phoneNumber + callMessage.callState;
                if (!recentCalls.contains(key)) {
                    recentCalls.add(key);
                    filtered = false;
                } else {
                    filtered = true;
                }
                return filtered;
            }
        } else {
            new StringBuilder(" !!! not is PhoneNumberNormal callState ").append(callMessage.callState);
        }
        return true;
    }

    public static String getActivePkg() {
        return activePkg;
    }

    public static boolean isCallFilterEnabled() {
        return callFilterEnabled;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the parcel constructor: timestamp, flag byte, state, number, then the
     * two static values.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.timestamp);
        parcel.writeByte(this.flagged ? (byte) 1 : 0);
        parcel.writeInt(this.callState);
        parcel.writeString(this.phoneNumber);
        parcel.writeByte(callFilterEnabled ? (byte) 1 : 0);
        parcel.writeString(activePkg);
    }

    /**
     * The recorded time drives the 7.5 s ringing suppression in isFilteredCall.
     */
    public static void clearRecentCalls() {
        recentCalls.clear();
        lastClearTime = System.currentTimeMillis();
    }
}

package com.rensaza.service;

import com.duapps.antivirus.R;

/**
 * View ids of the caller-ID SDK's screens.
 */
public final class ResIds {
    public static final int number = R.id.number;
    public static final int close = R.id.close;
    public static final int add_contact_action = R.id.add_contact_action;
    public static final int carrier_name = R.id.carrier_name;
    public static final int location = R.id.location;
    public static final int float_top = R.id.whosdk_float_top;
    public static final int phone_top = R.id.whosdk_phone_top;
    public static final int phone_number = R.id.whosdk_phone_number;
    public static final int head_icon = R.id.whosdk_head_icon;
    public static final int callerName = R.id.whosdk_caller_name;
    public static final int gencoder_info = R.id.whosdk_geocoder_info;
    public static final int carrierName = R.id.whosdk_carrier_name;
    public static final int number_type_container = R.id.whosdk_number_type_container;
    public static final int number_type = R.id.whosdk_number_type;
    public static final int number_type_icon = R.id.whosdk_number_type_icon;
    public static final int float_view_arrow = R.id.whosdk_float_view_arrow;
    public static final int float_view_tips = R.id.whosdk_float_view_tips;
    public static final int lastCallInfo = R.id.whosdk_last_call_info;

    private ResIds() {
    }
}

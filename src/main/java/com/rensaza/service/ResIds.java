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

    private ResIds() {
    }
}

package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.R;

import java.util.HashMap;

/**
 * Threat behaviour key (as the engine names it) to the string that describes it.
 */
public class ThreatLabels {
    public static final HashMap<String, Integer> labels = new HashMap<String, Integer>();

    static {
        labels.put("Privacy", R.string.privacy_theft);
        labels.put("Payment", R.string.malicious_payments);
        labels.put("Remote", R.string.remote_control);
        labels.put("Spread", R.string.malware_spreading);
        labels.put("Expense", R.string.usage_expense);
        labels.put("System", R.string.system_damage);
        labels.put("Fraud", R.string.deception_fraud);
        labels.put("Rogue", R.string.rogue_behavior);
    }
}

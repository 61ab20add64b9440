/*
 * Holds a call-history row's child views so CallHistoryAdapter looks them up only once per row.
 */
package com.evsavel.duprivacylock;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CallHistoryViewHolder {
    TextView number;
    TextView body;
    RelativeLayout model1Layout;
    TextView model2Text;
    CheckBox checkBox;
}

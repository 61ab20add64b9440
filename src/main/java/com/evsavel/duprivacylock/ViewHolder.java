/*
 * Holds one call-list row's child views so RensaZaCallAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.evsavel.duprivacylock;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    final RensaZaCallHistory history;
    TextView bodyText;
    TextView numberText;
    CheckBox checkBox;
    RelativeLayout primaryLayout;
    TextView secondaryText;


    ViewHolder(RensaZaCallHistory rensaZaCallHistory) {
		history = rensaZaCallHistory;
    }


}

/*
 * Caches the title, body and checkbox views of one call-history row for reuse.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.widget.CheckBox;
import android.widget.TextView;

class CallHistoryHolder {
   TextView titleView;
   TextView bodyView;
   CheckBox checkBox;

   CallHistoryHolder(CallHistoryActivity activity) {
   }
}

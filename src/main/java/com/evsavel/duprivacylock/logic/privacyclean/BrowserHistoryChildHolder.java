/*
 * Caches the title, content and checkbox views of one browser-history child row so a recycled row
 * skips its view lookups.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.widget.CheckBox;
import android.widget.TextView;

class BrowserHistoryChildHolder {
   TextView contentView;
   CheckBox checkBox;
   TextView titleView;

   BrowserHistoryChildHolder(BrowserHistoryAcitivity activity) {
   }
}

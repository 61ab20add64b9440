/*
 * Holds the title, subtitle, time and checkbox views of one list row, plus the owning
 * CallContactActivity.
 */
package com.evsavel.duprivacylock.call;

import android.widget.CheckBox;
import android.widget.TextView;

class CallItemHolder {
  TextView titleView;
  TextView subtitleView;
  TextView timeView;
  CheckBox checkBox;
  final CallContactActivity owner;

  CallItemHolder(CallContactActivity owner) {
    this.owner = owner;
  }
}

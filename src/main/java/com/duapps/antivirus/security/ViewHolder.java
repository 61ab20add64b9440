/*
 * Caches a permission row's icon, name and count views for reuse.
 */
package com.duapps.antivirus.security;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
  public ImageView icon;
  public TextView name;
  public TextView size;
}

/*
 * Views of one result row, looked up once by createHolder and kept as the row's tag so recycled
 * rows reuse them.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView icon;
    public TextView label;
    public TextView suggestion;
    public TextView dangerList;
    public View checkContainer;
    public CheckBox checkBox;
    public View topDivider;
    public View bottomDivider;
}

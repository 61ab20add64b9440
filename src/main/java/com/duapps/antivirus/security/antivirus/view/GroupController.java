/*
 * Contract for a grouped list: bind a group row view, count groups, map child positions, refresh.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.view.View;

public interface GroupController {

    void bindGroupView(View convertView, int groupPosition);

    int getGroupCount();

    int getChildPosition(int groupPosition, int childPosition);

    void refresh();
}

/*
 * Contract every settings row implements: enabled and active flags, a type number, title and
 * summary text, and a click handler that receives the list adapter.
 */
package com.daldato.lazyswipe.settings.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

public interface SettingItem {

    public boolean isEnabled();

    public boolean isActive();

    public int getType();

    public String getTitle();

    public String getSummary();

    public void onClick(Context context, BaseAdapter adapter, View view);

}

/*
 * Activity with a tab state that survives recreation. It removes the window title, inflates the
 * subclass's layout, and restores the selected tab from the saved Bundle or falls back to the
 * subclass default.
 */
package com.duapps.antivirus.base;

import android.os.Bundle;
import android.view.Window;

public abstract class TabbedActivity extends SingleInstanceActivity {

    protected String selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, so the order of these two
        // calls matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        if (savedInstanceState != null) {
            // A Bundle without the key gives null here, and getDefaultTab is not consulted.
            selectedTab = savedInstanceState.getString("select_tab");
        } else {
            selectedTab = getDefaultTab();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("select_tab", selectedTab);
    }

    protected abstract int getLayoutId();
    
    protected abstract String getDefaultTab();
}

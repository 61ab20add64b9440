/*
 * Supplies one fragment per TabInfo, choosing the fragment class by the tab's type. getItemId
 * returns that type, so FragmentPagerAdapter keys its fragments by type rather than position.
 * Types other than 0, 1 and 2 produce a null fragment.
 */
package com.duapps.antivirus.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duapps.antivirus.security.antivirus.fragment.CleanTrashTabFragment;
import com.duapps.antivirus.security.antivirus.fragment.VirusTabFragment;
import com.evsavel.duprivacylock.PrivacyFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<TabInfo> tabs;

    final MainActivity host;

    /**
     * The raw list is expected to hold TabInfo; getItem casts each element to it.
     */
    public TabPagerAdapter(MainActivity host, FragmentManager fm, List data) {
        super(fm);
        this.host = host;
        this.tabs = data;
    }


    @Override
    public Fragment getItem(int position) {
        TabInfo tabInfo = tabs.get(position);
        int type = tabInfo.getType();
        Fragment ret = null;
        if (0 == type) {
            ret = VirusTabFragment.newInstance();
        } else if (1 == type) {
            ret = PrivacyFragment.newInstance();
        } else if (2 == type) {
            ret = CleanTrashTabFragment.newInstance();
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        // With the type as the id, two tabs of the same type would share one cached fragment.
        return tabs.get(position).getType();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }


}

/*
 * Adapter that serves each tab's fragment from a shared TabInfo list. Whenever a page is
 * instantiated, it writes the fragment returned by the superclass back into that TabInfo, which is
 * where TabSwitchTask later reads it to resume it.
 */
package com.lemon.sweetcandy.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.z;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TabPagerAdapter extends z {

  ArrayList<TabInfo> tabs;
  Context context;
  final TabHostFragment host;
  public boolean awaitingLastItem;

  public TabPagerAdapter(TabHostFragment hostFragment, Context context,
      FragmentManager fragmentManager, ArrayList tabList) {
    super(fragmentManager);
    tabs = null;
    this.context = null;
    awaitingLastItem = false;
    host = hostFragment;
    tabs = tabList;
    this.context = context;
  }

  @Override
  public Fragment getItem(int i) {

    // Gives null for an index past the end, a null list or a null entry.
    return tabs == null || i >= tabs.size() ?
        null :
        !(tabs.get(i) != null) ?
            null :
            tabs.get(i).getFragment();

  }


  @Override
  public int getItemPosition(Object obj) {
    return -2;
  }

  @Override
  public int getCount() {
    return tabs == null || tabs.size() <= 0 ? 0 : tabs.size();
  }

  @Override
  public Object instantiateItem(ViewGroup viewgroup, int i) {


    if (awaitingLastItem && i == getCount() - 1) {
      awaitingLastItem = false;

    }
    final TabInfo tabInfo = tabs.get(i);

    // The cast requires every page to be a BaseFragment.
    tabInfo.fragment = (BaseFragment) super.instantiateItem(viewgroup, i);
    return tabInfo.fragment;
  }
}

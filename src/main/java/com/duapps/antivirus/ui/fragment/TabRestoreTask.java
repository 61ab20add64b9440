/*
 * Runnable that sets the pager adapter and then picks the starting tab. It holds the activity only
 * weakly, so a pending run does not keep a dead activity alive.
 */
package com.duapps.antivirus.ui.fragment;

import java.lang.ref.WeakReference;

class TabRestoreTask implements Runnable {
    private WeakReference<MainActivity> activityRef;
    final MainActivity host;
    private boolean showPrivacy = false;

    public TabRestoreTask(MainActivity host, MainActivity activity, boolean showPrivacy) {
        this.host = host;
        activityRef = new WeakReference<MainActivity>(activity);
        this.showPrivacy = showPrivacy;
    }

    @Override
    public void run() {
        MainActivity activity = activityRef.get();
        // Does nothing if the activity was collected or is finishing.
        if (activity != null && !activity.isFinishing()) {
            // The adapter is set first, so the tab selection below applies to the pages it
            // provides.
            activity.viewPager.setAdapter(activity.mPagerAdapter);
            if (!showPrivacy) {
                // Without the privacy flag, tab choice is left to host.jumpToToolsTabIfTrash.
                host.jumpToToolsTabIfTrash();
            } else {
                // Needs a "Privacy" entry in mapIndex, or unboxing a null position throws.
                Integer pos = (Integer) host.mapIndex.get("Privacy");
                activity.viewPager.setCurrentItem(pos);
            }
        }
    }
}

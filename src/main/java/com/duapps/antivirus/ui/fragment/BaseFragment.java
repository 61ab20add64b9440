/*
 * Keeps the Activity passed to onAttach in a protected field so subclasses can reach their host.
 */
package com.duapps.antivirus.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}

/*
 * Base for scan-screen fragments: it inflates the subclass's layout, has the subclass wire its
 * views and then load data, and offers helpers that cope with a missing or finishing activity.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.antivirus.ui.fragment.BaseFragment;

public abstract class BaseScanFragment extends BaseFragment {
    protected View rootView;

    public abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), null);
        // initViews runs before initData, so data setup can rely on views found in initViews.
        initViews();
        initData();
        return rootView;
    }

    protected abstract void initViews();

    protected View findView(int id) {
        // Returns null until onCreateView has inflated the layout.
        return rootView != null ? rootView.findViewById(id) : null;
    }


    public boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Gives the application context rather than the activity, or null when the activity is absent
     * or finishing.
     */
    public Context getSafeContext() {
        if (getActivity() == null || isActivityGone()) {
            return null;
        }
        return getActivity().getApplicationContext();
    }

    public abstract void initData();
}

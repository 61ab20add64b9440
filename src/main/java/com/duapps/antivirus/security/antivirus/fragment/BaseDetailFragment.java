package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the scan and detail pages: inflates getLayoutResId(), then calls initViews() and
 * onFragmentReady(); findView looks up a view of that layout.
 */
public abstract class BaseDetailFragment extends Fragment {
    private View rootView;
    private boolean destroyed;
    private Context appContext;

    public abstract int getLayoutResId();

    public abstract void initViews();

    protected abstract void onFragmentReady();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyed = false;
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initViews();
        onFragmentReady();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        super.onDestroyView();
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Context getAppContext() {
        return appContext;
    }

    /** True once the page's view is gone, or before it was made. */
    public boolean isPageDestroyed() {
        return destroyed || rootView == null || getActivity() == null;
    }
}

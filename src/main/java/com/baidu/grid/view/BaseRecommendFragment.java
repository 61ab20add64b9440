/*
 * Base fragment whose subclasses supply a layout id and view setup. findViewById searches inside
 * mRootView, which must be set before it is called.
 */
package com.baidu.grid.view;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 基类Fragment
 */
public abstract class BaseRecommendFragment extends Fragment {
    protected View mRootView;

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }
}

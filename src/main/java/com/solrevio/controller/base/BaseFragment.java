/*
 * Runs a fragment's setup inside onCreateView. The layout from bindLayout is inflated first so
 * that $ can find views, then initView, initListener, initData and onStartLoadData run in that
 * order before the view is returned. mContext holds the context passed to onAttach.
 */
package com.solrevio.controller.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：bindLayout 之后 initView、initListener、initData、onStartLoadData 依次执行
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private View mView;

    public abstract int bindLayout();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    protected abstract void onStartLoadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(bindLayout(), container, false);
        initView();
        initListener();
        initData();
        onStartLoadData();
        return mView;
    }

    public <T extends View> T $(@IdRes int resId) {
        // Works only after onCreateView has set mView; calls made earlier throw
        // NullPointerException.
        return mView.findViewById(resId);
    }
}

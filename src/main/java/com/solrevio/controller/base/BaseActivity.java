/*
 * Fixes the setup order for every page. onCreate passes the intent extras to initParms, then
 * builds the content view from bindView or, when that returns null, from the bindLayout resource.
 * It then calls initView, setListener and initData in that order. Clicks on views that use the
 * activity as their listener go to widgetClick. With setBackExit(true), the back key finishes
 * every open activity through MyApplication.appExit instead of doing the normal back handling.
 */
package com.solrevio.controller.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.solrevio.controller.app.MyApplication;

/**
 * 页面基类：initParms、bindView/bindLayout、initView、setListener、initData 依次执行，点击交给 widgetClick
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 为 true 时返回键退出应用
     */
    private boolean isBackExit = false;

    public abstract View bindView();

    public abstract int bindLayout();

    public abstract void initParms(Bundle parms);

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void widgetClick(View v);

    public abstract void initData(Context mContext);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Subclasses always get a Bundle, which is empty when the intent carries no extras.
        initParms(extras == null ? new Bundle() : extras);
        View view = bindView();
        if (view == null) {
            view = getLayoutInflater().inflate(bindLayout(), null);
        }
        setContentView(view);
        initView(view);
        setListener();
        initData(this);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public <T extends View> T $(@IdRes int resId) {
        return findViewById(resId);
    }

    public void setBackExit(boolean isBackExit) {
        this.isBackExit = isBackExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run.
        if (isBackExit && keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.getInstance().appExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

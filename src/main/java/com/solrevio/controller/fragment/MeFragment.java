/*
 * Shows the app version name and handles logout. The version text comes from
 * AppUtils.getVersionName, which returns an empty string on failure, so the label may show only
 * its prefix. Logout clears the stored token and login flag through SPUtils, opens LoginActivity
 * and finishes the hosting activity.
 */
package com.solrevio.controller.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrevio.controller.activity.LoginActivity;
import com.solrevio.controller.base.BaseFragment;
import com.telreza.solrevio.R;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.AppUtils;

/**
 * 我的：版本号与退出登录
 */
public class MeFragment extends BaseFragment {

    @Override
    public int bindLayout() {
        return R.layout.me_fragment;
    }

    @Override
    public void initView() {
        TextView tv_version = $(R.id.tv_version);
        tv_version.setText("版本 " + AppUtils.getVersionName(mContext));
    }

    @Override
    public void initListener() {
        $(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除登录状态，回到登录页（可在那里重新设置服务器）
                SPUtils.put(mContext, "TK-AUTH-TOKEN", "");
                // Stored as a Boolean, so reads of ISLOGININ must pass a Boolean default to
                // SPUtils.get.
                SPUtils.put(mContext, "ISLOGININ", false);
                startActivity(new Intent(mContext, LoginActivity.class));
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onStartLoadData() {
    }
}

/*
 * Login screen: it takes a username and password, refuses empty fields and devices below Android
 * 7.0, then posts both to the "mobilelogin" endpoint under ApiConfig.API_URL. On success it stores
 * the returned result as the auth token and sets the "ISLOGININ" flag that SplashActivity reads,
 * then opens MyFragmentActivity and closes itself. A second button opens SetipActivity to change
 * the server address that ApiConfig.API_URL points at.
 */
package com.solrevio.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telreza.network.ApiConfig;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.solrevio.R;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.solrevio.controller.app.MyApplication;
import com.solrevio.controller.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

//登录界面
public class LoginActivity extends BaseActivity {
    private static String TAG = "LoginActivity-";
    //定义登录按钮
    private TextView tv_login;
    //定义手机号密码编辑框
    private EditText et_username, et_password;
    private Button setip;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {
        //绑定控件
        tv_login = $(R.id.tv_login);
        et_username = $(R.id.et_username);
        et_password = $(R.id.et_password);
        setip = $(R.id.setip);
    }

    @Override
    public void setListener() {
        //给"登录"按钮添加点击监听事件
        tv_login.setOnClickListener(this);
        // Both buttons share one listener, so widgetClick tells them apart by view id.
        setip.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //通过点击事件来区分被点击的是哪个按钮
            case R.id.tv_login:
                //登录点击触发
                doLogin();
                break;
            case R.id.setip:
                // This screen is not finished here, so it is back on top once SetipActivity saves
                // an address and closes.
                startActivity(new Intent(LoginActivity.this,SetipActivity.class));
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initData(Context mContext) {
       // Here the version check only warns; doLogin repeats it and also stops the request.
       if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
           ToastUtils.showShort(LoginActivity.this, "请先升级系统，暂时只支持7.0以上版本");
       }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The saved server address "URIIP" is cleared whenever this activity is destroyed,
        // including after a successful login calls finish(), so SetipActivity shows its preset
        // address the next time it opens.
        SPUtils.put(LoginActivity.this, "URIIP", "");
    }

    private void doLogin() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            ToastUtils.showShort(LoginActivity.this, "请先升级系统，暂时只支持7.0以上版本");
            return;
        }
        // Both fields are trimmed, so input made only of spaces counts as empty and the password
        // is sent without leading or trailing spaces.
        String userName = et_username.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showShort(LoginActivity.this, "请输入用户名");
            return;
        }
        String passWord = et_password.getText().toString().trim();
        if (StringUtils.isEmpty(passWord)) {
            ToastUtils.showShort(LoginActivity.this, "请输入密码");
            return;
        }
        // The username field is sent under the key "mobile".
        Map<String, String> map = new HashMap<>();
        map.put("mobile", userName);
        map.put("password", passWord);
        // The URL is built from ApiConfig.API_URL at call time, so an address saved in
        // SetipActivity applies to the next login attempt.
        HttpNetWork.post(LoginActivity.this, ApiConfig.API_URL + "mobilelogin", true, "", true, true, new ResultCallback<ResponseData<String>>() {
            @Override
            public void onSuccess(ResponseData<String> response) {
                //SP保存token
                SPUtils.put(LoginActivity.this, "TK-AUTH-TOKEN", response.getResult());
                // SplashActivity checks this flag on later launches to skip the login screen.
                SPUtils.put(LoginActivity.this, "ISLOGININ", true);
                //进入首页
                startActivity(new Intent(LoginActivity.this, MyFragmentActivity.class));
                // Finishing means the back key on the home screen does not return here.
                finish();
            }

            // On failure nothing changes, and the screen keeps the entered values.
            @Override
            public void onFailure(Exception e) {
            }
        }, map);
    }

    /**
     * 退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app through MyApplication.appExit, and returning true consumes the
        // key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.getInstance().appExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

/*
 * Splash screen: it shows the app's version name and starts QbSdk X5 kernel initialization. After
 * a 3-second delayed message it opens MyFragmentActivity if the "ISLOGININ" flag set by
 * LoginActivity is true, or LoginActivity otherwise. onDestroy removes the pending message, so
 * leaving the screen early cancels the jump.
 */
package com.solrevio.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telreza.store.sp.SPUtils;
import com.telreza.solrevio.R;
import com.telreza.utils.AppUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

//欢迎页面
public class SplashActivity extends AppCompatActivity {
    private TextView publicity;
    /**
     * 延时后按登录状态跳转的handler
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The default false sends a first launch, with no flag stored yet, to the login
            // screen.
            boolean isLogin = (boolean) SPUtils.get(SplashActivity.this, "ISLOGININ", false);
            if (isLogin) {
                //进入首页
                startActivity(new Intent(SplashActivity.this, MyFragmentActivity.class));
                // Finishing in both branches means back never returns to the splash screen.
                finish();
            } else {
                //进入登录页面
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

        }
    };

    /**
     * Both callbacks are empty, so the 3-second timer never waits for the kernel to finish
     * loading.
     */
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished(boolean arg0) {
//             x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
        }

        @Override
        public void onCoreInitFinished() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();
        HashMap<String, Object> map = new HashMap<>();
        // The setting is passed to initTbsSettings before initX5Environment is called.
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);

        // x5内核初始化
        QbSdk.initX5Environment(this, cb);
        // handleMessage ignores the message contents, so only the 3000 ms delay matters.
        mHandler.sendEmptyMessageDelayed(0, 3000);

    }

    @Override
    protected void onDestroy() {
        // 离开欢迎页（如按返回键）后不再跳转
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void initViews() {
        publicity = findViewById(R.id.publicity);
        // The version name comes from AppUtils and is shown in the publicity text view.
        String versionName = AppUtils.getVersionName(this);
        publicity.setText(versionName);
    }
}

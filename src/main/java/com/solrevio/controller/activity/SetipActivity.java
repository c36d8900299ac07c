/*
 * Server address screen: the edit field is pre-filled with the saved "URIIP" value, or with a
 * preset address when nothing is saved. Two text views fill in preset addresses, and the confirm
 * button normalizes the input, saves it under "URIIP", copies it into the static ApiConfig.API_URL
 * that LoginActivity posts to, and closes. An empty field shows a toast instead.
 */
package com.solrevio.controller.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreza.network.ApiConfig;
import com.telreza.network.utils.MyUtils;
import com.telreza.store.sp.SPUtils;
import com.telreza.solrevio.R;

//设置服务器页面
public class SetipActivity extends AppCompatActivity implements View.OnClickListener {
    private Button buttonqr;
    private TextView xuanzcs;
    private TextView xuanzzs;
    private ImageView iva_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setip);
        initView();
    }

    private EditText editnameip;

    private void initView() {
        iva_finish = findViewById(R.id.iva_finish);
        editnameip = findViewById(R.id.editnameip);
        buttonqr = findViewById(R.id.buttonqr);
        xuanzcs = findViewById(R.id.xuanzcs);
        xuanzzs = findViewById(R.id.xuanzzs);
        buttonqr.setOnClickListener(this);
        xuanzcs.setOnClickListener(this);
        xuanzzs.setOnClickListener(this);
        iva_finish.setOnClickListener(this);
        // SPUtils.get returns an Object, and the "" default keeps the String cast valid when no
        // value is stored.
        String uriip = (String) SPUtils.get(SetipActivity.this, "URIIP", "");
        // The saved value is also empty after LoginActivity has cleared it in onDestroy.
        if (TextUtils.isEmpty(uriip)) {
            editnameip.setText("https://203.0.113.10:8443/");
        } else {
            editnameip.setText(uriip);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonqr:
                String strip = editnameip.getText().toString().trim();
                if(!TextUtils.isEmpty(strip)){
                    if(strip.contains("https")){
                        SPUtils.put(SetipActivity.this, "URIIP", strip);
                    }else {
                        strip="https://"+strip+":8443/";
                        SPUtils.put(SetipActivity.this, "URIIP", strip);
                    }
                    ApiConfig.API_URL="";
                    // API_URL is read back from storage, so it holds exactly the string just saved
                    // and replaces the "" set on the line before.
                    ApiConfig.API_URL=(String) SPUtils.get(SetipActivity.this, "URIIP", "");
                    // Closing returns to LoginActivity, whose next login uses the new address.
                    SetipActivity.this.finish();
                }else {
                    MyUtils.toastLong(SetipActivity.this,"服务IP不能为空");
                }

                break;
            case R.id.iva_finish:
                SetipActivity.this.finish();
                break;
            case R.id.xuanzcs:
                // The preset buttons only fill the field; nothing is saved until buttonqr is
                // pressed.
                editnameip.setText("https://203.0.113.20:8443/");
                break;
            case R.id.xuanzzs:
                editnameip.setText("https://203.0.113.10:8443/");
                break;
            default:
                break;
        }

    }
}

/*
 * Shows an update prompt as a full-screen popup over the activity, with the reason text taken from
 * AppVersionBean. The confirm button closes the popup and passes the bean's URL to onOkClick. The
 * close button only dismisses the popup, so the listener is not called.
 */
package com.telreza.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telreza.config.AppVersionBean;
import com.telreza.solrevio.R;

/**
 * 版本更新弹窗
 */
public class PpwUpdateAppUtils {
    /**
     * context须为Activity，弹窗显示在其decorView中央
     */
    public static void showPpw(Context context, final AppVersionBean bean, final OnUpdateAppClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.ppw_update_app, null);
        // The last argument makes the popup focusable, so it receives key events such as back.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(R.id.tv_update_reason)).setText(bean.getReason());
        view.findViewById(R.id.bt_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onOkClick(bean.getUrl());
            }
        });
        view.findViewById(R.id.bt_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The cast throws ClassCastException when the context is not an Activity.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public interface OnUpdateAppClickListener {
        void onOkClick(String url);
    }
}
